/*
 * Holds a movie playback response: a numeric code, an optional MovieDate payload and a message,
 * each with a default value.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class PlayMovieDetails(
    val code: Int = 0,
    val data: MovieDate? = null,
    val message: String = ""
) {
    override fun toString(): String {
        return "PlayMovieDetails(code=$code, data=$data, message=$message)"
    }
}
