/*
 * Describes one PlayUr video: its text details, duration in an Int, status, resolution, preview
 * and cover images with colors, plus nested per-resolution video links and audio links.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.playUrApi.playurModel

import androidx.annotation.Keep

@Keep
data class PlayUrVideoData(
    val title: String,
    val description: String,
    val duration: Int,
    val type: String,
    val video_status: String,
    val video_resolution: String,
    val preview_image_url: String,
    val preview_image_color: String,
    val preview_image_360p_url: String,
    val preview_image_avif_url: String,
    val preview_image_avif_360p_url: String,
    val preview_video_url: String,
    val cover_image_url: String,
    val cover_image_color: String,
    val cover_image_360p_url: String,
    val videos: PlayurVideos,
    val audio: Audio,
)
