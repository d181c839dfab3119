/*
 * Holds a related-profiles edge list whose items stay untyped as Any.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupThree

import androidx.annotation.Keep

@Keep
data class EdgeRelatedProfiles(
    val edges: List<Any>
)
