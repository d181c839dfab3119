/*
 * Forwards its six arguments, in order, to getPlayMovieDetails and returns that Result unchanged.
 */
package usecase

import data.repository.StreamMoviesRepository
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.PlayMovieDetails

/** Loads the stream list of a movie or an episode. */
class StreamMoviesUseCase(private val repository: StreamMoviesRepository) {
    /**
     * A change to the repository's parameters must be mirrored here.
     */
    suspend operator fun invoke(
        baseUrl: String,
        referer: String,
        detailPath: String,
        subjectId: Long,
        season: Int,
        episode: Int
    ): Result<PlayMovieDetails> = repository.getPlayMovieDetails(baseUrl, referer, detailPath, subjectId, season, episode)
}
