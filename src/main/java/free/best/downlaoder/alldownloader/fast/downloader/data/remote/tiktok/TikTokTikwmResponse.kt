/*
 * Models a tikwm TikTok reply; every field is nullable and defaults to null.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.tiktok

import androidx.annotation.Keep

@Keep
data class TikTokTikwmResponse(
    val code: Int? = null,
    val msg: String? = null,
    val data: TikTokTikwmData? = null
)
