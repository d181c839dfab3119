/*
 * Turns a Bilibili video page URL into downloadable stream options. It takes the id from the URL,
 * calls the playurl gateway through the activity's biliBiliServices, and turns each returned
 * stream plus the first audio resource into a VideoOption. Success reaches the listener as true
 * with a VideoApiData. A null response or any thrown error is reported as false with null. Only
 * the success callback is moved to the main dispatcher; failure callbacks run on whatever
 * dispatcher called fetch.
 */
package app.callbacks

import app.ui.compose.VideoOption
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BilibiliVideoFetcher(
    private val url: String,
    private val activity: MainActivity,
    private val listener: BannerCache
) {

    suspend fun fetch() {
        try {
            // Example: ".../video/2009?lang=en" gives "2009"; a URL without "/video/" is used
            // whole, minus any query.
            val videoId = url.substringAfter("/video/", url).substringBefore("?")
            val bilibiliUrls =
                "https://api.bilibili.tv/intl/gateway/web/playurl?s_locale=en_US&platform=html5_a&aid=$videoId&qn=64&type=0&device=wap&tf=0&spm_id=bstar-web.ugc-video-detail.0.0&from_spm_id="

            val response = activity.biliBiliServices.getVideos(bilibiliUrls)

            if (response == null) {
                listener(false, null)
                return
            }

            try {
                val videoArr = response.data.playurl.video
                val videoOptions = ArrayList<VideoOption>()
                var videoUrl = ""
                // Streams with an empty url are skipped, and videoUrl ends as the last non-empty
                // one; if none qualify it stays empty and success is still reported.
                for (d in videoArr) {
                    if (d.video_resource.url.isNotEmpty()) {
                        videoUrl = d.video_resource.url
                        videoOptions.add(
                            VideoOption(
                                d.stream_info.desc_words,
                                d.stream_info.desc_words,
                                "mp4",
                                d.video_resource.url,
                                false
                            )
                        )
                    }
                }
                try {
                    // first() throws on an empty audio list, which the catch below turns into
                    // simply having no Audio option.
                    val d = response.data.playurl.audio_resource.first()
                    if (d.url.isNotEmpty()) {
                        videoOptions.add(
                            VideoOption(
                                "Audio",
                                "Audio",
                                "mp3",
                                d.url,
                                false
                            )
                        )
                    }
                } catch (e: Exception) {
                    // Ignore audio parsing error
                }

                val res = VideoApiData(
                    "success",
                    "",
                    "bilibili",
                    "Bilibili-video",
                    videoUrl,
                    response.data.playurl.duration,
                    "",
                    videoOptions
                )

                // Deliver the result on the main thread
                withContext(Dispatchers.Main) {
                    listener(true, res)
                }

            } catch (e: Exception) {
                listener(false, null)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            listener(false, null)
        }
    }
}
