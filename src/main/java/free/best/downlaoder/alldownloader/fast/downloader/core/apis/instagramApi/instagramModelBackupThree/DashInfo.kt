/*
 * Immutable value pairing DASH eligibility and a quality count with the manifest string.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupThree

import androidx.annotation.Keep

@Keep
data class DashInfo(
    val is_dash_eligible: Boolean,
    val number_of_qualities: Int,
    val video_dash_manifest: String
)
