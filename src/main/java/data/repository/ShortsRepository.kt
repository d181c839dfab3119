/*
 * Fetches short-video categories for a language and type and turns every outcome into a Result. A
 * 2xx reply with a body succeeds, a null body fails with "Empty response body" and a non-2xx code
 * fails with "Error: <code>".
 */
package data.repository

import free.best.downlaoder.alldownloader.fast.downloader.data.repository.ShortsApiService
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.ShortsVideosModel

class ShortsRepository(private val api: ShortsApiService) {

    suspend fun getCategories(language: String, type: String): Result<ShortsVideosModel> {
        return try {
            val response = api.getCategories(language, type)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    Result.success(body)
                } else {
                    Result.failure(Exception("Empty response body"))
                }
            } else {
                Result.failure(Exception("Error: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
