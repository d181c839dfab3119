package app.download.media

import androidx.annotation.StringRes
import free.best.downlaoder.alldownloader.fast.downloader.R

/** Kind of a media URL found on a page; label is the name shown when it has no resolution. */
enum class MediaFormat(@StringRes val label: Int) {
    HLS_VARIANT(R.string.media_format_hls),
    MP4(R.string.media_format_mp4),
    WEBM(R.string.media_format_webm),
    OTHER_VIDEO(R.string.media_format_video),
    AUDIO(R.string.media_format_audio),
    IMAGE(R.string.media_format_image)
}
