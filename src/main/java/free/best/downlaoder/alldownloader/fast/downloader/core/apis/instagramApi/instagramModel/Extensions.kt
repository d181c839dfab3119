/*
 * Carries a single non-null is_final flag; @Keep keeps it through shrinking.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModel

import androidx.annotation.Keep

@Keep
data class Extensions(
    val is_final: Boolean
)
