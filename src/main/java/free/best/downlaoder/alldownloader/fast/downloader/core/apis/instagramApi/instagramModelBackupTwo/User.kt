/*
 * Wraps only the timeline-media edge, EdgeOwnerToTimelineMedia, for a user.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupTwo

import androidx.annotation.Keep

@Keep
data class User(
    val edge_owner_to_timeline_media: EdgeOwnerToTimelineMedia
)
