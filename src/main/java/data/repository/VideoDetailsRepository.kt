/*
 * Loads details for one video id and wraps the outcome in a Result. A 2xx reply with a body
 * succeeds. A null body, a non-2xx code or a thrown exception becomes a failure, and each of these
 * three paths writes an error log under the VideoDetailsRepo tag.
 */
package data.repository

import android.util.Log
import free.best.downlaoder.alldownloader.fast.downloader.data.repository.VideoDetailsApiService
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.GetVideoDetails

class VideoDetailsRepository(private val apiService: VideoDetailsApiService) {

    suspend fun getVideoDetail(videoId: String): Result<GetVideoDetails> {
        return try {
            val response = apiService.getVideoDetail(videoId)

            val responseCode = response.code()
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    body.toString()
                    Result.success(body)
                } else {
                    Log.e("VideoDetailsRepo", "getVideoDetail: Empty response body received")
                    Result.failure(Exception("Empty response body"))
                }
            } else {
                // The error body is read only for the log. The returned failure carries just the
                // code, for example "Error: 404".
                Log.e("VideoDetailsRepo", "getVideoDetail: API request failed with code: $responseCode, error body: ${response.errorBody()?.string()}")
                Result.failure(Exception("Error: $responseCode"))
            }
        } catch (e: Exception) {
            Log.e("VideoDetailsRepo", "getVideoDetail: Exception occurred during request: ${e.message}", e)
            // The caught exception is returned unchanged, including a coroutine
            // CancellationException.
            Result.failure(e)
        }
    }
}
