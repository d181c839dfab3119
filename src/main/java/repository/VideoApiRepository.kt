package repository

import android.content.Context
import app.di.AppComponent
import free.best.downlaoder.alldownloader.fast.downloader.App
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo.AllVideoApiResponseMapper
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo.AllVideoApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo.AllVideoRequest
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo.EncryptedHeadersProvider
import free.best.downlaoder.alldownloader.fast.downloader.models.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.models.Video_urls
import kotlinx.coroutines.CancellationException

/**
 * Resolves a link through the all-video API (the app graph's service and headers) for the older
 * screens and hands the result, or the error, to the one [listener] (a newer request's listener
 * replaces an older one's).
 */
object VideoApiRepository {
    var listener: ((VideoApiData?, Exception?) -> Unit)? = null

    suspend fun requestVideoData(context: Context, link: String) {
        val result: VideoApiData? = try {
            val graph = (context.applicationContext as App).generatedComponent() as AppComponent
            val api = graph.allVideoApiService.get() as AllVideoApiService
            val headers = (graph.encryptedHeadersProvider.get() as EncryptedHeadersProvider).getHeaders()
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
