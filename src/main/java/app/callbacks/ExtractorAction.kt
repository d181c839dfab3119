/*
 * Routes a media link to one extraction path chosen by [kind] and reports the outcome to
 * MainActivity. Coroutine-based sites go through runLive, which reduces the result to VideoApiData
 * with at least one video URL, or to nothing. Callback-based sites start an ExtractorTimeoutTimer
 * and enqueue an HTTP request that a MultiSiteVideoExtractor built with a per-site mode number
 * parses. They then store a result listener on a static holder, so a new call of the same kind
 * replaces the previous timer and listener.
 */
package app.callbacks

import android.util.Log
import app.aparat.AparatExtractorState
import androidx.lifecycle.lifecycleScope
import app.di.AppComponent
import app.extractor.ExtractorTimeoutTimer
import app.extractor.MultiSiteVideoExtractor
import app.imdb.ImdbExtractorState
import app.network.HttpRequestFactory
import app.ted.TedExtractorState
import app.download.media.BilibiliTvParser
import app.download.media.DailymotionExtractor
import app.download.media.PinterestParser
import app.download.media.RedditVideoParser
import app.download.media.VimeoExtractor
import app.instagram.InstagramRepository
import app.video.TwitterVideoRepository
import free.best.downlaoder.alldownloader.fast.downloader.App
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import tiktok.TikTokFetcher
import videoapi.VideoApiClient

/**
 * The per-site fallback of MainActivity.fetchVideoData, run when the all-video resolver found no
 * media: [kind] selects the site's own extractor. Aparat, TED, IMDb, 9GAG and ShareChat pages are read
 * (HttpRequestFactory) and parsed by MultiSiteVideoExtractor (its TED branch builds no result and reports a
 * failure); Playur, with no extractor of its own, goes on without a video, as the general link does.
 */
class ExtractorAction(
    val activity: MainActivity,
    val url: String,
    val kind: Int,
) : () -> Unit {

    /**
     * Builds the same object as the primary constructor but takes url first. The arguments are
     * only reordered.
     */
    constructor(url: String, activity: MainActivity, kind: Int) : this(activity, url, kind)

    /** The application's component, which holds the live extractors. */
    private val component: AppComponent
        get() = (activity.application as App).generatedComponent() as AppComponent

    /**
     * Runs [extract] in the activity's scope, as fetchVideoData runs the resolver. Media with rows
     * go to [handler] (openVideo) or else to onDataSuccess; a failure or no rows go to [handler]
     * (continueFlow) or else to onErrorResult, as the site's result listener did.
     */
    private fun runLive(handler: MainActivityHandler? = null, extract: suspend () -> Result<Any?>) {
        activity.lifecycleScope.launch {
            val data = try {
                // getOrNull turns a failed Result into null, and as? turns any value that is not
                // VideoApiData into null as well.
                extract().getOrNull() as? VideoApiData
            } catch (e: CancellationException) {
                // Rethrown so that cancelling lifecycleScope, as when the activity is destroyed,
                // ends the coroutine instead of being reported through onErrorResult.
                throw e
            } catch (e: Exception) {
                // Any other thrown error counts as an empty result. For example, a VideoApiData
                // whose videoUrls is empty also becomes null through takeIf, so both cases reach
                // handler(false, null) or onErrorResult.
                null
            }?.takeIf { it.videoUrls.isNotEmpty() }
            when {
                // A handler takes precedence over both activity callbacks. It gets the success
                // flag together with the data, which is null when the flag is false.
                handler != null -> handler.invoke(data != null, data)
                data != null -> activity.onDataSuccess(data)
                else -> activity.onErrorResult()
            }
        }
    }

    override fun invoke() {
        // Kinds 0, 2, 3, 5, 7, 8, 9, 11 and 13 launch a coroutine and return at once. Kinds 1, 4,
        // 6 and 12, and every unmatched kind, enqueue an HTTP call, and kind 10 acts
        // synchronously.
        when (kind) {
            0 -> {
                // Only kinds 0, 3 and 11 pass a MainActivityHandler, each with its own number. The
                // other runLive kinds fall back to onDataSuccess or onErrorResult.
                runLive(MainActivityHandler(activity, 1)) {
                    (component.pinterestScraper.get() as PinterestParser).fetchPinData(url)
                }
            }
            1 -> {
                AparatExtractorState.timer = ExtractorTimeoutTimer(10000L, 1000L, 0)
                    .start()
                AparatExtractorState.cancelled = false
                AparatExtractorState.finished = false
                AparatExtractorState.videoSource = "Aparat_Video"
                // The video hash is the text between "/v/" and the first "?": for
                // ".../v/abc123?ref=x" the request ends in "abc123". If "/v/" is missing,
                // substringAfter keeps the whole url.
                HttpRequestFactory.create(
                    "http://www.aparat.com/video/video/embed/vt/frame/showvideo/yes/videohash/" +
                            url.substringAfter("/v/").substringBefore("?")
                ).apply {
                    method = 4
                }.newCall().enqueue(MultiSiteVideoExtractor(4))
                AparatExtractorState.listener = VideoResultHandler(activity)
            }
            2 -> {
                runLive {
                    (component.twitterVideoRepository.get() as TwitterVideoRepository).resolveVideo(url)
                }
            }
            3 -> {
                runLive(MainActivityHandler(activity, 2)) {
                    (component.bilibiliTvScraper.get() as BilibiliTvParser).fetchVideoData(url)
                }
            }
            4 -> {
                val finialURL =
                    "https://www.ted.com/" + url.substringAfter("https://www.ted.com/")
                Log.d("TED_EXTRACTOR", finialURL)
                TedExtractorState.timer = ExtractorTimeoutTimer(10000L, 1000L, 8).start()
                HttpRequestFactory.create(finialURL).apply {
                    method = 4
                }.newCall().enqueue(MultiSiteVideoExtractor(9))
                TedExtractorState.listener = VideoResultListener(activity, 1)
            }
            5 -> {
                runLive {
                    (component.videoApiClient.get() as VideoApiClient).fetchFacebookVideo(url)
                }
            }
            6 -> {
                ImdbExtractorState.timer = ExtractorTimeoutTimer(10000L, 1000L, 3).start()
                ImdbExtractorState.cancelled = false
                ImdbExtractorState.finished = false
                ImdbExtractorState.videoSource = "IMDB_Video"

                HttpRequestFactory.create(url).apply {
                    // getOrPut creates the header's value list when it is absent. The contains
                    // check keeps the same user-agent from being added twice if the list already
                    // holds it.
                    headers.getOrPut("User-agent") { ArrayList() }
                        .apply {
                            val userAgent =
                                "Mozilla/5.0 (Windows NT 6.3; Win64; x64; rv:76.0) Gecko/20100101 Firefox/76.0"
                            if (!contains(userAgent)) {
                                add(userAgent)
                            }
                        }
                    method = 4
                }.newCall().enqueue(MultiSiteVideoExtractor(5))

                ImdbExtractorState.listener = VideoResultListener(activity, 0)
            }
            7 -> {
                Log.i("InstagramExtractor", "getDirectInstagramData url: $url")
                runLive {
                    (component.instagramRepository.get() as InstagramRepository)
                        .resolveInstagramVideo(activity, url)
                }
            }
            8 -> {
                Log.d("RedditExtractor", "onResponse : CALLED ")
                runLive {
                    (component.redditScraper.get() as RedditVideoParser).parsePost(url)
                }
            }
            9 -> {
                runLive {
                    (component.dailymotionScraper.get() as DailymotionExtractor).extractVideo(activity, url)
                }
            }
            // Runs MainActivityActions(activity, 5) directly on the calling thread, with no
            // request or timer.
            10 -> {
                // Playur: no extractor of its own.
                MainActivityActions(activity, 5).invoke()
            }
            11 -> {
                runLive(MainActivityHandler(activity, 3)) {
                    (component.vimeoScraper.get() as VimeoExtractor).resolveVideo(activity, url)
                }
            }
            12 -> {
                // Drops the query string, so ".../item/abc?ref=share" becomes ".../item/abc", and
                // a url without "?" is used whole.
                val finalShare = url.substringBefore("?")
                Log.d("NineGagExtractor", "onResponse : CALLED $finalShare")
                MultiSiteVideoExtractor.timer =
                    ExtractorTimeoutTimer(10000L, 1000L, 5).start()
                HttpRequestFactory.create(finalShare).apply {
                    method = 3
                }.newCall().enqueue(MultiSiteVideoExtractor(6))
                MultiSiteVideoExtractor.shareChatListener = VideoResultHandler(activity)
            }
            13 -> {
                Log.i("TiktokExtractor", "getTiktokData: Method One Called")
                runLive {
                    (component.tikTokFetcher.get() as TikTokFetcher).fetchVideo(activity, url)
                }
            }
            else -> {
                // Reached by any kind outside 0 to 13, negative numbers included. This path uses
                // MultiSiteVideoExtractor's shareChatTimer and shareChatVideoExtractor fields
                // rather than a per-site state object.
                MultiSiteVideoExtractor.shareChatTimer = ExtractorTimeoutTimer(10000L, 1000L, 7).start()
                HttpRequestFactory.create(url).apply {
                    method = 4
                }.newCall().enqueue(MultiSiteVideoExtractor(8))
                MultiSiteVideoExtractor.shareChatVideoExtractor = BillingListener(activity)
            }
        }
    }
}
