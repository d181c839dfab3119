/*
 * Holds the guest token string from a token response, null when absent.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter

import androidx.annotation.Keep

@Keep
data class TwitterGuestTokenResponse(
    val guest_token: String? = null
)
