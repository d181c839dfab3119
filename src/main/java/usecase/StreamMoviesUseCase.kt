package usecase

import data.repository.StreamMoviesRepository
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.PlayMovieDetails

/** Loads the stream list of a movie or an episode. */
class StreamMoviesUseCase(private val repository: StreamMoviesRepository) {
    suspend operator fun invoke(
        baseUrl: String,
        subjectId: String,
        token: String,
        id: Long,
        season: Int,
        episode: Int
    ): Result<PlayMovieDetails> = repository.getPlayMovieDetails(baseUrl, subjectId, token, id, season, episode)
}
