/*
 * Requests play details for a subject, season and episode from a fixed play path under the given
 * base URL and turns the reply into a Result. The call succeeds only when the status is
 * successful, a body is present and its streams list is non-empty. Every other outcome becomes a
 * failure carrying the most specific message it can find.
 */
package app.download2

import android.util.Log
import free.best.downlaoder.alldownloader.fast.downloader.data.repository.StreamMoviesApiService
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.PlayMovieDetails

class StreamMoviesRepository(private val api: StreamMoviesApiService) {

    suspend fun getPlayMovieDetails(
        baseUrl: String,
        referer: String,
        detailPath: String,
        subjectId: Long,
        seasonNumber: Int,
        episodeNumber: Int
    ): Result<PlayMovieDetails> {
        return try {
            Log.d("StreamMoviesRepository", "getPlayMovieDetails: url=$baseUrl${"/wefeed-h5-bff/web/subject/play"} subjectId=$subjectId detailPath=$detailPath referer=$referer, seasonNumber=$seasonNumber, episodeNumber=$episodeNumber")
            val response = api.getPlayMovieDetails(
                url = baseUrl + "/wefeed-h5-bff/web/subject/play",
                referer = referer,
                subjectId = subjectId,
                detailPath = detailPath,
                se = seasonNumber,
                ep = episodeNumber
            )

            val body = response.body()
            Log.d("StreamMoviesRepository", "getPlayMovieDetails: body=$body")
            // A null anywhere in the safe-call chain yields null, which is not equal to true, so
            // hasStreams is false.
            val hasStreams = body?.data?.streams?.isNotEmpty() == true
            if (response.isSuccessful && body != null && hasStreams) {
                Result.success(body)
            } else if (response.isSuccessful && body != null) {
                // A successful reply without streams fails with the server's own message, or with
                // the default text when that message is blank.
                val message = body.message.ifBlank { "No streams available" }
                Result.failure(Exception(message))
            } else {
                val errorBody = response.errorBody()?.string().orEmpty()
                // The message is chosen in this order: the non-blank body message, then the
                // non-blank error body, then the HTTP status message. If all are blank, the status
                // code is used, e.g. "Request failed (500)".
                val extractedMessage = body?.message?.takeIf { it.isNotBlank() }
                    ?: errorBody.takeIf { it.isNotBlank() }
                    ?: response.message()
                Log.e("StreamMoviesRepository", "getPlayMovieDetails failed: code=${response.code()} message=$extractedMessage")
                Result.failure(Exception(extractedMessage.ifBlank { "Request failed (${response.code()})" }))
            }
        } catch (e: Exception) {
            Log.e("StreamMoviesRepository", "getPlayMovieDetails exception: ${e.message}", e)
            // Only the message is kept, so callers lose the original exception type and its stack
            // trace.
            Result.failure(Exception(e.message ?: "An error occurred"))
        }
    }
}
