/*
 * Wraps a related-profiles edge list whose elements are left as Any.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.instagramApi.instagramModelBackupThree

import androidx.annotation.Keep

@Keep
data class EdgeRelatedProfiles(
    val edges: List<Any>
)
