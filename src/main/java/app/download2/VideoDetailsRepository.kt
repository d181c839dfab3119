/*
 * Fetches video details from one URL and wraps them in a Result, logging each stage. A successful
 * status with a body succeeds, and a null body, a non-successful status or a thrown exception
 * becomes a failure.
 */
package app.download2

import android.util.Log
import free.best.downlaoder.alldownloader.fast.downloader.data.repository.VideoDetailsApiService
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.GetVideoDetails

class VideoDetailsRepository(private val api: VideoDetailsApiService) {


    suspend fun getVideoDetail(url: String): Result<GetVideoDetails> {
        Log.d("VideoDetailsRepo", "getVideoDetail: Starting request to URL: $url")
        return try {
            val response = api.getVideoDetail(url)
            Log.d("VideoDetailsRepo", "getVideoDetail: Response received with code: ${response.code()}")
            
            if (response.isSuccessful) {
                response.body()?.let {
                    Log.d("VideoDetailsRepo", "getVideoDetail: Successfully retrieved data: $it")
                    Result.success(it)
                } ?: run {
                    Log.e("VideoDetailsRepo", "getVideoDetail: Empty response body received")
                    Result.failure(Exception("Empty response body"))
                }
            } else {
                // The error body is read only for the log. The returned failure carries just the
                // status code, e.g. "Error: 404".
                val errorBody = response.errorBody()?.string()
                Log.e("VideoDetailsRepo", "getVideoDetail: API request failed with code: ${response.code()}, error body: $errorBody")
                Result.failure(Exception("Error: ${response.code()}"))
            }
        } catch (e: Exception) {
            Log.e("VideoDetailsRepo", "getVideoDetail: Exception occurred during request: ${e.message}", e)
            // Unlike the other failure paths, this one returns the caught exception itself, so its
            // type is kept.
            Result.failure(e)
        }
    }
}
