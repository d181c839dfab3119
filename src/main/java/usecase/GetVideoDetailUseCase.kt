/*
 * A one-call use case: invoking it with a video id returns the repository's getVideoDetail Result
 * as is, adding no caching or checks.
 */
package usecase

import data.repository.VideoDetailsRepository
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.GetVideoDetails

/** Loads the player metadata of one video. */
class GetVideoDetailUseCase(private val repository: VideoDetailsRepository) {
    suspend operator fun invoke(videoId: String): Result<GetVideoDetails> = repository.getVideoDetail(videoId)
}
