package free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Body of AllVideoApiService.getVideoData; the page URL goes out under url_to_download.
 */
@Keep
data class AllVideoRequest(
    @SerializedName("url_to_download")
    val url: String
)
