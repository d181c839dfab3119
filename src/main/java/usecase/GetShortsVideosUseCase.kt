package usecase

import data.repository.ShortsRepository
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.ShortsVideosModel

/** Loads the shorts feed for a language and a category type. */
class GetShortsVideosUseCase(private val repository: ShortsRepository) {
    suspend operator fun invoke(language: String, type: String): Result<ShortsVideosModel> =
        repository.getCategories(language, type)
}
