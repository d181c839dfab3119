/*
 * Wraps a sponsor-user edge list; @Keep stops code shrinking from removing or renaming it.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.instagramApi.instagramModelBackupThree

import androidx.annotation.Keep

@Keep
data class EdgeMediaToSponsorUser(
    val edges: List<Any>
)
