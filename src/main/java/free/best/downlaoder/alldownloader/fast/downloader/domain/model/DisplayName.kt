/*
 * Wraps one non-null display name string in value.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class DisplayName(
    val value: String
)
