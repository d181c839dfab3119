/*
 * Wraps one getCategories call in a Result: a successful status with a body succeeds, and a null
 * body, a non-successful status or a thrown exception each becomes a failure.
 */
package app.download2

import free.best.downlaoder.alldownloader.fast.downloader.data.repository.ShortsApiService
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.ShortsVideosModel

class ShortsRepository(private val api: ShortsApiService) {
    suspend fun getCategories(url: String, language: String): Result<ShortsVideosModel> {
        return try {
            val response = api.getCategories(url, language)
            if (response.isSuccessful) {
                response.body()?.let {
                    Result.success(it)
                } ?: Result.failure(Exception("Empty response body"))
            } else {
                // Only the status code goes into the message, and the error body is never read.
                Result.failure(Exception("Error: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
