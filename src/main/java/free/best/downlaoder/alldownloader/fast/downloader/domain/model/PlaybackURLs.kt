/*
 * Describes one playback link by its URL, MIME type, DisplayName label and __typename, and
 * toString lists all four properties.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class PlaybackURLs(
    val mimeType: String,
    val url: String,
    val displayName: DisplayName,
    val __typename: String
) {
    override fun toString(): String {
        return "PlaybackURLs(mimeType=$mimeType, url=$url, displayName=$displayName, __typename=$__typename)"
    }
}
