/*
 * Wraps a related-media edge list; @Keep keeps its names intact under shrinking.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.instagramApi.instagramModelBackupThree

import androidx.annotation.Keep

@Keep
data class EdgeWebMediaToRelatedMedia(
    val edges: List<Any>
)
