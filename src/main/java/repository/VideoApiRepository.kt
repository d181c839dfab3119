package repository

import free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo.AllVideoApiResponseMapper
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo.AllVideoRequest
import free.best.downlaoder.alldownloader.fast.downloader.models.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.models.Video_urls
import kotlinx.coroutines.CancellationException
import network.RetrofitClient

/**
 * Resolves a link through the all-video API for the older screens and hands the result, or the
 * error, to the one [listener] (a newer request's listener replaces an older one's).
 */
object VideoApiRepository {
    var listener: ((VideoApiData?, Exception?) -> Unit)? = null

    suspend fun requestVideoData(link: String) {
        val result: VideoApiData? = try {
            val api = RetrofitClient.allVideoApi ?: throw IllegalStateException("RetrofitClient.init was not called")
            val headers = RetrofitClient.headersProvider?.getHeaders()
            val response = api.getVideoData(headers, AllVideoRequest(url = link))
            if (!response.isSuccessful) throw IllegalStateException("All video API HTTP ${response.code()}")
            val data = AllVideoApiResponseMapper.toVideoApiData(response.body())
                ?: throw IllegalStateException("All video API found no video")
            VideoApiData(
                status = "success",
                description = data.description,
                extractor = data.platform,
                title = data.title,
                video_image_url = data.videoImageUrl,
                duration = data.duration,
                cookie = data.cookie,
                video_urls = data.videoUrls.mapTo(ArrayList()) { Video_urls(it.quality, it.resolution, it.ext, it.url) },
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            listener?.invoke(null, e)
            return
        }
        listener?.invoke(result, null)
    }
}
