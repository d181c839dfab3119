/*
 * Turns a Pinterest pin link into a list of downloadable MP4 options and hands them, with the
 * pin's title, image and a duration, to PinterestResultSender on the main thread. resolve first
 * derives the pin id, expanding pin.it short links by reading two redirect Location headers by
 * hand. It then queries the PinResource endpoint through the activity's pinterestApiServices and
 * classifies each returned video by markers in its URL. Every failure path ends in
 * errorCallback(false, null).
 */
package app.callbacks

import app.ui.compose.VideoOption
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.videoData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.net.HttpURLConnection
import java.net.URL
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PinterestVideoResolver(
    private val url: String,
    private val activity: MainActivity,
    private val errorCallback: MainActivityHandler
) {

    /**
     * Suspends only around the API call and the main-thread hand-off; the HttpURLConnection calls
     * for short links block whichever dispatcher runs this.
     */
    suspend fun resolve() {
        try {
            var videoAPI = ""
            if (url.contains("pin.it", ignoreCase = true)) {
                // Short links: follow two redirects by hand to reach the full pin URL
                var conUrl = (URL(url).openConnection() as HttpURLConnection)
                conUrl.instanceFollowRedirects = false
                // Reading the header performs the request, and with redirects off it returns the
                // first hop's Location; the finally disconnects even if the header is missing and
                // the URL constructor then throws into the outer catch.
                val redirectUrl = try { URL(conUrl.getHeaderField("Location")) } finally { conUrl.disconnect() }
                conUrl = (URL(redirectUrl.toString()).openConnection() as HttpURLConnection)
                conUrl.instanceFollowRedirects = false
                val s = try { conUrl.getHeaderField("Location") } finally { conUrl.disconnect() }
                var fir = URL(s).toString()
                fir = fir.substringAfter("/pin/", fir).substringBefore("/sent/?").replace("/", "")
                val json =
                    "{\"options\" : {\"field_set_key\" : \"unauth_react_main_pin\",\"id\" : \"$fir\"}}"
                videoAPI =
                    "https://www.pinterest.com/resource/PinResource/get/?source_url=/pin/$fir/&data=$json"
            } else {
                var fir = url
                fir = fir.substringAfter("/pin/", fir).substringBefore("?").replace("/", "")
                val json =
                    "{\"options\" : {\"field_set_key\" : \"unauth_react_main_pin\",\"id\" : \"$fir\"}}"
                videoAPI =
                    "https://www.pinterest.com/resource/PinResource/get/?source_url=/pin/$fir/&data=$json"
            }

            val r = activity.pinterestApiServices.getvideos(videoAPI)
            if (r != null) {
                try {
                    val ytFiles = ArrayList<VideoOption>()
                    // Holds one duration for the whole pin; it is overwritten on every non-null
                    // entry, so the last key iterated wins.
                    val vtag = Ref.ObjectRef<String>().apply { element = "" }
                    val title = r.resource_response.data.title
                    val videoInfo = r.resource_response.data.videos.video_list.keys
                    val image = r.resource_response.data.image_medium_url
                    for (info in videoInfo) {
                        val sts =
                            r.resource_response.data.videos.video_list.get(info) as videoData?
                        if (sts != null) {
                            // Set before the mp4 check, so entries skipped below still supply the
                            // duration.
                            vtag.element = sts.duration
                            if (sts.url.contains("mp4", ignoreCase = false)) {
                                // The first matching branch wins, so a URL containing both "720p"
                                // and a "_t" marker is labelled from its width; mp4 URLs matching
                                // none of the markers are dropped.
                                when {
                                    sts.url.contains("720p") -> {
                                        ytFiles.add(
                                            VideoOption(
                                                quality = "${sts.width} ",
                                                size = "${sts.width} ",
                                                format = ".mp4",
                                                url = sts.url,
                                                audioOnly = false
                                            )
                                        )
                                    }

                                    sts.url.contains("_t1") -> {
                                        ytFiles.add(
                                            VideoOption(
                                                quality = "144 ",
                                                size = "144 ",
                                                format = ".mp4",
                                                url = sts.url,
                                                audioOnly = false
                                            )
                                        )
                                    }

                                    sts.url.contains("_t2") -> {
                                        ytFiles.add(
                                            VideoOption(
                                                quality = "240 ",
                                                size = "240 ",
                                                format = ".mp4",
                                                url = sts.url,
                                                audioOnly = false
                                            )
                                        )
                                    }

                                    sts.url.contains("_t3") -> {
                                        ytFiles.add(
                                            VideoOption(
                                                quality = "380 ",
                                                size = "380 ",
                                                format = ".mp4",
                                                url = sts.url,
                                                audioOnly = false
                                            )
                                        )
                                    }

                                    sts.url.contains("_t4") -> {
                                        ytFiles.add(
                                            VideoOption(
                                                quality = "480 ",
                                                size = "480 ",
                                                format = ".mp4",
                                                url = sts.url,
                                                audioOnly = false
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // PinterestResultSender is built and sent on the main dispatcher; any
                    // exception it throws is caught by the catch below.
                    withContext(Dispatchers.Main) {
                        // A null image makes the non-null assertion throw, which is caught below
                        // and reported as an error instead of sending results; a null title
                        // becomes an empty string.
                        PinterestResultSender(
                            ytFiles,
                            (title ?: ""), image!!, vtag.element, errorCallback
                        ).send()
                    }
                } catch (e: Exception) {
                    // Covers failures while reading the response or sending results.
                    errorCallback(false, null)
                }
            } else {
                // A null API response is reported the same way as a thrown error.
                errorCallback(false, null)
            }
        } catch (e: Throwable) {
            // Catches Throwable, so failures in building the pin id, following redirects, or the
            // API call itself also reach the callback.
            errorCallback(false, null)
        }
    }
}
