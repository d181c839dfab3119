package free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap

import androidx.annotation.Keep

@Keep
data class SnapTikTokResponse(
    val audition_duration: Any?=null,
    val auth_avatar: String? = null,
    val auth_id: String? = null,
    val aweme_id: String? = null,
    val cache: String? = null,
    val create_time: String? = null,
    val des: String? = null,
    val dl: String? = null,
    val music: String? = null,
    val name: String? = null,
    val original_video_link: String? = null,
    val play_count: String? = null,
    val rapidcdn_link: String? = null,
    val snapxcdn: String? = null,
    val status: String?=null,
    val thumbnail: String? = null,
    val url: String? = null,
    val video_id: String? = null,
    val video_link: String? = null,
    val video_thumbnail: String? = null
)
