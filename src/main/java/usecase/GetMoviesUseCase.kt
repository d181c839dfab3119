/*
 * A one-call use case: invoking it with a url returns the repository's getNewReleases Result
 * unchanged.
 */
package usecase

import data.repository.MovieRepository
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.MoviesModel

/** Loads one movie list from [url]. */
class GetMoviesUseCase(private val repository: MovieRepository) {
    suspend operator fun invoke(url: String): Result<MoviesModel> = repository.getNewReleases(url)
}
