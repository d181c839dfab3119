/*
 * Fetches a tweet's media as a backup step and turns it into a list of download options for the
 * UI. The injected service is called with the tweet id appended to a fixed base URL, and the reply
 * is read either directly or, for a quote tweet with no video of its own, from its quoted tweet.
 * Mp4 variants and photos become VideoOption entries that are sorted, wrapped in a VideoApiData
 * and posted on EventBus. Empty results, a null reply or any exception hand off to
 * startMethodThree instead. Both outcomes update the shared state on TwitterVideoFetcher: the done
 * flag, timeoutTimer and videoSource.
 */
package app.extractor

import android.content.Context
import android.util.Log
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.retrofitThree.CommonTwitterVideosBackupTwo
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.retrofitTwo.RetrofitServiceForTwitterBackup
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import app.ui.compose.VideoOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref

// Backup method: loads the tweet from the syndication CDN, builds the option list
// (mp4 video variants and photos) and falls back to method three when nothing is found
// or the request fails.
class TwitterBackupFetcher(
    private val serviceHolder: Ref.ObjectRef<*>,
    private val videoId: String,
    private val context: Context,
    private val videoUrl: String,
) {
    /**
     * Returns nothing; the result either reaches listeners as a VideoFoundEvent or passes to
     * method three, so each call ends in exactly one of those paths unless startMethodThree
     * returns early on busy.
     */
    suspend fun fetch() {
        try {
            val twitterAuth = videoId
            val baseUrl = "https://cdn.syndication.twimg.com/"
            val url = "$baseUrl$twitterAuth"
            // The cast is unchecked; if element is not a RetrofitServiceForTwitterBackup, the
            // ClassCastException is caught below and method three runs.
            val phase2Response = (serviceHolder.element as RetrofitServiceForTwitterBackup).getvideos(url)

            if (phase2Response != null) {
                // Takes the top-level media when there is no quoted tweet or when the tweet
                // carries its own video, even if it also quotes another.
                if (phase2Response!!.quoted_tweet == null || phase2Response!!.video != null) {
                    // The value holds no "http", so substringBefore("http") later returns it
                    // unchanged, e.g. "Twitter1700000000000".
                    TwitterVideoFetcher.videoSource = "Twitter${System.currentTimeMillis()}"
                    Log.i("twitterapi", "twitter backup not a qouted status")

                    val videoList = ArrayList<VideoOption>()

                    phase2Response!!.video?.variants?.forEach { variant ->
                        if (variant.type != null && variant.type.equals(
                                "mp4",
                                true
                            ) && variant.src != null
                        ) {
                            // For a src like ".../vid/1280x720/a.mp4" this yields "1280", giving
                            // the title "1280 ". Without "vid/", substringAfter returns the whole
                            // URL, which is why the label is replaced below.
                            var resolution = variant.src.substringAfter("vid/").substringBefore("x")
                            // No "vid/" in the source url: fall back to a default label
                            if (!variant.src.contains("vid/")) {
                                resolution = "360 "
                            }
                            // The trailing space is added to every label, so the fallback title
                            // becomes "360" followed by two spaces.
                            val title = "$resolution "
                            videoList.add(
                                VideoOption(
                                    title, title, ".mp4", variant.src, false
                                )
                            )
                        }
                    }

                    var imageThumbnail = ""
                    phase2Response!!.photos.forEach {
                        // Each photo overwrites the thumbnail, so the last photo's URL wins.
                        imageThumbnail = it.url
                        val title = "JPG"
                        videoList.add(
                            VideoOption(
                                title, title, "jpg", it.url, false
                            )
                        )
                    }

                    if (imageThumbnail.isEmpty()) {
                        if (videoList.isNotEmpty()) {
                            // With no photos, the thumbnail becomes the first option's URL, which
                            // is an mp4 link here.
                            imageThumbnail = videoList[0].url
                        }
                    }

                    if (videoList.isEmpty()) {
                        startMethodThree()
                    } else {
                        try {
                            // The sort is skipped for a single entry. The list is then reversed,
                            // flipping whatever order the comparator produced.
                            if(videoList.size > 1) {
                                videoList.sortWith(VideoQualityComparator(1))
                            }
                            videoList.reverse()
                        } catch (e: Exception) {
                        }

                        // A missing video or durationMs turns into the string "null" rather than
                        // failing.
                        val duration = phase2Response!!.video?.durationMs.toString()
                        val response = VideoApiData(
                            "success", "twitter", "twitter",
                            TwitterVideoFetcher.videoSource.substringBefore("http"), imageThumbnail,
                            duration, " ", videoList
                        )
                        // The done flag is set and the shared timer is cancelled and cleared
                        // before posting, so the timer is no longer pending once a result is
                        // delivered.
                        TwitterVideoFetcher.done = true
                        TwitterVideoFetcher.timeoutTimer?.cancel()
                        TwitterVideoFetcher.timeoutTimer = null
                        // Posting happens in a fresh Main-dispatcher coroutine, whatever
                        // dispatcher fetch runs on.
                        CoroutineScope(Dispatchers.Main).launch {
                            EventBus.getDefault().post(VideoFoundEvent(response))
                        }
                    }
                } else {
                    // A quoted status without a video of its own takes its media from the quoted
                    // tweet.
                    val phase2ResponseQouted = phase2Response!!.quoted_tweet!!
                    // This mirrors the top-level branch step by step, but reads only from the
                    // quoted tweet, so any change to one branch needs the same change in the
                    // other.
                    TwitterVideoFetcher.videoSource = "Twitter${System.currentTimeMillis()}"
                    Log.i("twitterapi", "twitter backup  is a qouted status")
                    val videoList = ArrayList<VideoOption>()
                    phase2ResponseQouted.video?.variants?.forEach { variant ->
                        if (variant.type != null && variant.type.equals(
                                "mp4",
                                true
                            ) && variant.src != null
                        ) {
                            var resolution = variant.src.substringAfter("vid/").substringBefore("x")
                            // No "vid/" in the source url: fall back to a default label
                            if (!variant.src.contains("vid/")) {
                                resolution = "360 "
                            }
                            val title = "$resolution "
                            videoList.add(
                                VideoOption(
                                    title, title, ".mp4", variant.src, false
                                )
                            )
                        }
                    }

                    var imageThumbnail = ""
                    phase2ResponseQouted.photos.forEach {
                        imageThumbnail = it.url
                        val title = "JPG"
                        videoList.add(
                            VideoOption(
                                title, title, "jpg", it.url, false
                            )
                        )
                    }

                    if (imageThumbnail.isEmpty()) {
                        if (videoList.isNotEmpty()) {
                            imageThumbnail = videoList[0].url
                        }
                    }

                    if (videoList.isEmpty()) {
                        startMethodThree()
                    } else {
                        try {
                            if(videoList.size > 1) {
                                videoList.sortWith(VideoQualityComparator(1))
                            }
                            videoList.reverse()
                        } catch (e: Exception) {
                        }

                        val duration = phase2ResponseQouted.video?.durationMs.toString()
                        val response = VideoApiData(
                            "success", "twitter", "twitter",
                            TwitterVideoFetcher.videoSource.substringBefore("http"), imageThumbnail,
                            duration, " ", videoList
                        )
                        TwitterVideoFetcher.done = true
                        TwitterVideoFetcher.timeoutTimer?.cancel()
                        TwitterVideoFetcher.timeoutTimer = null
                        CoroutineScope(Dispatchers.Main).launch {
                            EventBus.getDefault().post(VideoFoundEvent(response))
                        }
                    }
                }
            } else {
                // A null reply is treated like an empty result.
                startMethodThree()
            }
        } catch (e: Exception) {
            Log.i("twitterapi", "onError backup: ${e.message} ")
            Log.i("twitterapi", "onError backup: ${e.stackTrace} ")

            // Network, parsing and cast failures all end here and fall through to method three.
            startMethodThree()
        }
    }

    /**
     * Starts the next fallback without waiting for it; it is called from the empty, null and
     * exception paths above.
     */
    private fun startMethodThree() {
        // When the shared busy flag is set, nothing happens at all: done is not set and the timer
        // stays running.
        if (TwitterVideoFetcher.busy) return
        // The same shared-state updates as the success path are made before handing off.
        TwitterVideoFetcher.done = true
        TwitterVideoFetcher.timeoutTimer?.cancel()
        TwitterVideoFetcher.timeoutTimer = null
        Log.i("twitterapi", " Twitter Method 3 start")

        // An empty string is handed to TwitterMethodThreeFetcher through a Ref so that fetcher
        // receives a mutable holder.
        val data = Ref.ObjectRef<String>()
        data.element = ""
        val serviceObj = Ref.ObjectRef<Any?>()
        serviceObj.element = CommonTwitterVideosBackupTwo.getvideos()

        // The launch uses a new unscoped IO coroutine, so startMethodThree returns at once and
        // nothing cancels the method-three fetch along with this object.
        CoroutineScope(Dispatchers.IO).launch {
            val fetcher = TwitterMethodThreeFetcher(serviceObj, videoId, data)
            fetcher.fetch()
        }
    }
}
