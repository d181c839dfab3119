/*
 * Carries only a timeline media count, with no edge list.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupThree

import androidx.annotation.Keep

@Keep
data class EdgeOwnerToTimelineMedia(
    val count: Int
)
