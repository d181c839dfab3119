/*
 * Top-level reply, where the mapper accepts only status_code 0, so the default of -1 is rejected.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap

import androidx.annotation.Keep

@Keep
data class SnapTwitterResponse(
    val data: SnapTwitterData = SnapTwitterData(),
    val status_code: Int = -1
)
