/*
 * Account details held in SnapInstagramData.owner; all three strings default to empty when absent.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap

import androidx.annotation.Keep

@Keep
data class SnapInstagramOwner(
    val avatar_url: String = "",
    val id: String = "",
    val username: String = ""
)
