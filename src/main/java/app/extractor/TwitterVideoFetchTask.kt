/*
 * Looks up one tweet through the retrofit service, turns its media into download options, and
 * either publishes them or hands off to a backup path. run() sends the bearer token and the guest
 * token held on TwitterVideoFetcher, so the guest token must be set before it runs. Non-quote
 * tweets, and quote tweets with extended media of their own, read their own media; other quote
 * tweets read the quoted status. Every exit first checks TwitterVideoFetcher.busy. When busy is
 * clear, it sets done and cancels and nulls the shared timeout timer before launching the next
 * coroutine. Exceptions end in logAndFallback.
 */
package app.extractor

import android.content.Context
import android.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.ui.compose.VideoOption

import free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelOne.Media
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelOne.Qouted_status
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelOne.Variants
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.retrofitOne.RetrofitServiceForTwitter
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.retrofitTwo.CommonTwitterVideosBackup
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData

import java.util.ArrayList

import kotlin.collections.reverse

/**
 * videoId is typed Any and is used only through string templates and toString(). videosRef
 * supplies the primary lookup call.
 */
class TwitterVideoFetchTask(
    private val videoId: Any,
    private val videosRef: RetrofitServiceForTwitter,
    private val context: Context,
    private val videoUrl: String
) {
    suspend fun run() {
        // Local fallback for the paths that find nothing usable. Callers pass the API request url
        // built below, whereas logAndFallback passes the original videoUrl. It repeats the busy
        // check, so it does nothing while busy is set.
        fun startBackup(url: String, id: String) {
            if (!TwitterVideoFetcher.busy) {
                TwitterVideoFetcher.done = true
                TwitterVideoFetcher.timeoutTimer?.cancel()
                TwitterVideoFetcher.timeoutTimer = null
                Log.i("twitterapi", " Twitter Method 2 start")
                val method2Interface = CommonTwitterVideosBackup.getvideos()
                CoroutineScope(Dispatchers.IO).launch(
                    block = DownloadHelper(id, method2Interface, context, url)
                )
            }
        }

        // Everything below sits in one try, so a failed request or an unexpected empty list ends
        // in logAndFallback.
        try {

            // videoId is interpolated straight into the query. The same string is later passed to
            // the fallbacks as their url argument.
            val url =
                "https://api.twitter.com/1.1/statuses/show.json?id=$videoId&cards_platform=Web-12&include_cards=1&include_reply_count=1&include_user_entities=0&tweet_mode=extended"
            // The bearer value gets its "Bearer " prefix here, while the guest token is sent
            // exactly as stored by TwitterGuestTokenCallback.
            val data =
                videosRef.getvideos(
                    url,
                    "Bearer " + TwitterVideoFetcher.bearerToken,
                    TwitterVideoFetcher.guestToken

                )
            Log.i("twitterapi", "data ")

            // A null body leaves nothing to parse, so the backup starts and run returns.
            if (data == null) {
                if (!TwitterVideoFetcher.busy) {
                    startBackup(url, videoId.toString())
                }
                return
            }

            // Takes the own-media branch for any non-quote tweet and for a quote tweet carrying
            // extended media itself. Only a quote tweet without its own extended media goes to the
            // quoted-status branch.
            if (!data.is_quote_status || data.extended_entities?.media?.isNotEmpty() == true) {
                // The title is "Twitter" followed by the current time in milliseconds, so the
                // result's title is time-based rather than taken from the tweet.
                TwitterVideoFetcher.videoSource = "Twitter" + System.currentTimeMillis()
                Log.i("twitterapi", "not a qouted status")

                if (data.extended_entities.media.isNotEmpty()) {

                    val commonList: MutableList<VideoOption> = ArrayList()
                    // Only the first media item is considered. With video_info, its variants
                    // become options; without it, the first entities photo becomes a single JPG
                    // option.
                    if ((data.extended_entities.media[0] as Media).video_info != null) {
                        val video_info = (data.extended_entities.media[0] as Media).video_info!!
                        val Vlist: List<Variants>? = video_info.variants
                        if (Vlist!!.isNotEmpty()) {
                            for (vr in Vlist) {
                                if (vr.content_type != null) {
                                    // Variants with a null type, a non-mp4 type or a null url are
                                    // skipped, so the list can end up empty and trigger the backup
                                    // below.
                                    if (vr.content_type!!.contains("mp4", ignoreCase = true)) {
                                        if (vr.url != null) {
                                            // Label rule: take the url's tail after "vid/", cut a
                                            // trailing x, and add a space, so a tail of
                                            // 720x1280/clip.mp4 gives "720x1280/clip.mp4 ". If the
                                            // url has no "vid/", the tail equals the url and the
                                            // label becomes "360 " plus a space. The same text
                                            // fills both of the first two VideoOption fields.
                                            commonList.add(
                                                VideoOption(
                                                    vr.url.substringAfter("vid/", vr.url)
                                                        .removeSuffix("x").let {
                                                            if (it.equals(vr.url))
                                                                "360 "
                                                            else
                                                                it
                                                        } + " ",
                                                    vr.url.substringAfter("vid/", vr.url)
                                                        .removeSuffix("x").let {
                                                            if (it.equals(vr.url))
                                                                "360 "
                                                            else
                                                                it
                                                        } + " ",
                                                    ".mp4",
                                                    vr.url,
                                                    false
                                                )
                                            )
                                        }
                                    }
                                }

                            }
                        }
                    } else {
                        // first() throws on an empty entities list, which the outer catch turns
                        // into logAndFallback. A null media_url_https adds nothing.
                        data.entities.media.first().media_url_https?.let {
                            commonList.add(
                                VideoOption(
                                    "JPG",
                                    "JPG",
                                    "jpg",
                                    it,
                                    false
                                )
                            )
                        }
                    }
                    if (commonList.isNotEmpty()) {
                        try {
                            // Sorting is skipped for a single option, and reverse then flips the
                            // comparator's order. An exception in either is swallowed, leaving the
                            // list in whatever order it reached.
                            if (commonList.size > 1) {
                                val comparator =
                                    VideoQualityComparator(1)
                                commonList.sortWith(comparator)
                            }
                            commonList.reverse()
                        } catch (ignore: Exception) {

                        }
                        // Prefers the first entities media url, then the first option's url after
                        // the reorder. A null url maps to the empty string.
                        val thumbnail =
                            (if (data.entities.media.isNotEmpty())
                                data.entities.media[0].media_url_https
                            else if (commonList.isNotEmpty())
                                commonList[0].url
                            else
                                "") ?: ""



                        // duration becomes the empty string when the first extended media has no
                        // video_info, as with a photo. filesize is a single space.
                        val videoApiData = VideoApiData(
                            status = "success",
                            media = "twitter",
                            provider = "twitter",
                            title = TwitterVideoFetcher.videoSource,
                            thumbnail = thumbnail,
                            duration = data.extended_entities.media.first().video_info?.duration_millis
                                ?: "",
                            filesize = " ",
                            videoOption = commonList

                        )

                        // The result is launched on the Main dispatcher only if busy is still
                        // clear; otherwise the built data is dropped.
                        if (!TwitterVideoFetcher.busy) {
                            TwitterVideoFetcher.done = true
                            TwitterVideoFetcher.timeoutTimer?.cancel()
                            TwitterVideoFetcher.timeoutTimer = null
                            CoroutineScope(Dispatchers.Main).launch(
                                block = VideoFoundCoroutine(videoApiData, 5)
                            )
                        }
                    } else {

                        // Own media that yielded no usable option, such as only non-mp4 variants,
                        // switches to the backup.
                        if (!TwitterVideoFetcher.busy) {
                            startBackup(url, videoId.toString())
                        }
                    }
                } else {

                    // A non-quote tweet whose extended media list is empty lands here and goes to
                    // the backup.
                    if (!TwitterVideoFetcher.busy) {
                        startBackup(url, videoId.toString())
                    }
                }

            } else {


                // For a quote tweet without media of its own, the quoted status's media is used.
                val qd: Qouted_status? = data.quoted_status
                TwitterVideoFetcher.videoSource = "Twitter" + System.currentTimeMillis()

                Log.i("twitterapi", "is a qouted status")

                // A quote tweet with no quoted_status, or a quoted status with no extended media,
                // hands off through TwitterVideoFetcher.startMethodTwo. The same busy check and
                // timer cleanup run first, in place of the local startBackup.
                if (qd == null) {
                    if (!TwitterVideoFetcher.busy) {
                        TwitterVideoFetcher.done = true
                        TwitterVideoFetcher.timeoutTimer?.cancel()
                        TwitterVideoFetcher.timeoutTimer = null
                        TwitterVideoFetcher.startMethodTwo(
                            context, url, videoId.toString()
                        )
                    }
                    return
                }


                // The media[0] lookups below rely on this check having returned for an empty list.
                if (qd.extended_entities.media.isEmpty()) {

                    if (!TwitterVideoFetcher.busy) {
                        TwitterVideoFetcher.done = true
                        TwitterVideoFetcher.timeoutTimer?.cancel()
                        TwitterVideoFetcher.timeoutTimer = null
                        TwitterVideoFetcher.startMethodTwo(
                            context, url, videoId.toString()
                        )

                    }
                    return
                }
                val commonList: MutableList<VideoOption> = ArrayList()
                // Repeats the own-media extraction on qd: it keeps the mp4 variants of the first
                // media item, or uses the first entities photo when video_info is absent.
                if ((qd.extended_entities.media[0] as Media).video_info != null) {
                    val video_info =
                        (qd.extended_entities.media[0] as Media).video_info!!
                    val Vlist: List<Variants>? = video_info.variants

                    if (Vlist!!.isNotEmpty()) {
                        for (vr in Vlist) {
                            if (vr.content_type != null) {
                                if (vr.content_type!!.contains(
                                        "mp4",
                                        ignoreCase = true
                                    )
                                ) {
                                    if (vr.url != null) {
                                        // Same label rule as the own-media branch: the tail after
                                        // "vid/" plus a space, or "360 " plus a space when the url
                                        // has no "vid/".
                                        commonList.add(
                                            VideoOption(
                                                vr.url.substringAfter("vid/", vr.url)
                                                    .removeSuffix("x").let {
                                                        if (it.equals(vr.url))
                                                            "360 "
                                                        else
                                                            it
                                                    } + " ",
                                                vr.url.substringAfter("vid/", vr.url)
                                                    .removeSuffix("x").let {
                                                        if (it.equals(vr.url))
                                                            "360 "
                                                        else
                                                            it
                                                    } + " ",
                                                ".mp4",
                                                vr.url,
                                                false
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // first() throws on an empty entities list; that reaches the outer catch and
                    // logAndFallback.
                    qd.entities.media.first().media_url_https?.let {
                        commonList.add(
                            VideoOption(
                                "JPG",
                                "JPG",
                                "jpg",
                                it,
                                false
                            )
                        )
                    }
                }

                // Unlike the own-media branch, the empty check here comes before sorting and
                // returns early through startBackup.
                if (commonList.isEmpty()) {
                    if (!TwitterVideoFetcher.busy) {
                        startBackup(url, videoId.toString())
                    }
                    return
                }
                try {
                    if (commonList.size > 1) {
                        val comparator =
                            VideoQualityComparator(1)
                        commonList.sortWith(comparator)
                    }
                    commonList.reverse()
                } catch (ignore: Exception) {

                }

                // This separate try sends a failure while building or launching the result
                // straight to logAndFallback, the same handler the outer catch uses.
                try {
                    val thumbnail =
                        (if (qd.entities.media.isNotEmpty())
                            qd.entities.media[0].media_url_https
                        else if (commonList.isNotEmpty())
                            commonList[0].url
                        else
                            "") ?: ""
                    // duration reads the first quoted media's video_info, so a quoted photo gets
                    // the empty string.
                    val videoApiData = VideoApiData(
                        status = "success",
                        media = "twitter",
                        provider = "twitter",
                        title = TwitterVideoFetcher.videoSource,
                        thumbnail = thumbnail,
                        duration = (qd.extended_entities.media[0] as Media).video_info?.duration_millis
                            ?: "",
                        filesize = " ",
                        videoOption = commonList
                    )

                    // Same publish step as the own-media branch, differing only in the second
                    // argument to VideoFoundCoroutine.
                    if (!TwitterVideoFetcher.busy) {
                        TwitterVideoFetcher.done = true
                        TwitterVideoFetcher.timeoutTimer?.cancel()
                        TwitterVideoFetcher.timeoutTimer = null
                        CoroutineScope(Dispatchers.Main).launch(
                            block = VideoFoundCoroutine(videoApiData, 6)
                        )
                    }

                } catch (expce: Exception) {
                    logAndFallback(expce)
                }
            }

        } catch (ex: Exception) {
            // Catches failures from the request and from either branch, including first() on an
            // empty entities list.
            logAndFallback(ex)

        }
    }

    /**
     * Logs the exception's message and stack trace. If busy is clear, it marks done, cancels and
     * nulls the timer, and starts DownloadHelper with the original videoUrl on an IO coroutine.
     * With busy set it only logs.
     */
    private fun logAndFallback(ex: Exception) {
        Log.i("twitterapi", "onError: ${ex.message} ${""}")
        Log.i("twitterapi", "onError: ${ex.stackTrace} ${""}")
        if (!TwitterVideoFetcher.busy) {
            TwitterVideoFetcher.done = true
            TwitterVideoFetcher.timeoutTimer?.cancel()
            TwitterVideoFetcher.timeoutTimer = null
            Log.i("twitterapi", " Twitter Method 2 start")
            val method2Interface = CommonTwitterVideosBackup.getvideos()
            CoroutineScope(Dispatchers.IO).launch(
                block = DownloadHelper(videoId.toString(), method2Interface, context, videoUrl)
            )
        }
    }

}
