/*
 * Requests playback details for one subject, season and episode and turns the reply into a Result.
 * Success needs a 2xx code, a parsed body and at least one stream. Every other outcome is a
 * failure carrying a message, and all failures except the no-streams case are also logged.
 */
package data.repository

import android.util.Log
import free.best.downlaoder.alldownloader.fast.downloader.data.repository.StreamMoviesApiService
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.PlayMovieDetails

class StreamMoviesRepository(private val streamMoviesApi: StreamMoviesApiService) {

    suspend fun getPlayMovieDetails(
        baseUrl: String,
        referer: String,
        detailPath: String,
        subjectId: Long,
        season:Int,
        episode:Int
    ): Result<PlayMovieDetails> {
        return try {
            // The fixed path is appended to baseUrl with no separator added, so a baseUrl ending
            // in a slash gives a double slash.
            val response = streamMoviesApi.getPlayMovieDetails(
                url = baseUrl + "/wefeed-h5-bff/web/subject/play",
                referer = referer,
                subjectId = subjectId,
                detailPath = detailPath,
                se = season,
                ep = episode
            )
            val parsedBody = response.body()
            val responseCode = response.code()
            val isOkResponse = response.isSuccessful

            parsedBody.toString()

            if (isOkResponse && parsedBody != null && parsedBody.data?.streams?.isNotEmpty() == true) {
                Result.success(parsedBody)
            } else if (response.isSuccessful && parsedBody != null) {
                Result.failure(Exception(parsedBody.message.ifBlank { "No streams available" }))
            } else {
                // An absent error body becomes the empty string, so the fallback chain below skips
                // it as blank.
                val errorPayload = response.errorBody()?.string() ?: ""
                // Prefer the body's message, then the raw error body, then the HTTP status message.
                val failureMessage = parsedBody?.message?.takeIf { it.isNotBlank() }
                    ?: errorPayload.takeIf { it.isNotBlank() }
                    ?: response.message()

                Log.e(
                    "StreamMoviesRepository",
                    "getPlayMovieDetails failed: code=$responseCode message=$failureMessage"
                )
                // If all three sources are blank, for example code 500 with an empty status
                // message, the text becomes "Request failed (500)".
                Result.failure(Exception(failureMessage.ifBlank { "Request failed ($responseCode)" }))
            }
        } catch (e: Exception) {
            Log.e("StreamMoviesRepository", "getPlayMovieDetails exception: ${e.message}", e)
            // Only the message is kept, so the original exception type reaches the log but not the
            // caller.
            Result.failure(Exception(e.message ?: "An error occurred"))
        }
    }
}
