package app.callbacks

import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.di.AppComponent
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
 * media: [kind] selects the site's own extractor. Sites with no extractor of their own (Aparat, TED,
 * IMDB, Playur, 9GAG, ShareChat) go on without a video, as the general link does.
 */
class ExtractorAction(
    val activity: MainActivity,
    val url: String,
    val kind: Int,
) : () -> Unit {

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
                extract().getOrNull() as? VideoApiData
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }?.takeIf { it.videoUrls.isNotEmpty() }
            when {
                handler != null -> handler.invoke(data != null, data)
                data != null -> activity.onDataSuccess(data)
                else -> activity.onErrorResult()
            }
        }
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                runLive(MainActivityHandler(activity, 1)) {
                    (component.pinterestScraper.get() as PinterestParser).fetchPinData(url)
                }
            }
            1 -> {
                // Aparat: no extractor of its own.
                MainActivityActions(activity, 5).invoke()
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
                // TED: no extractor of its own.
                Log.d("TED_EXTRACTOR", url)
                MainActivityActions(activity, 5).invoke()
            }
            5 -> {
                runLive {
                    (component.videoApiClient.get() as VideoApiClient).fetchFacebookVideo(url)
                }
            }
            6 -> {
                // IMDB: no extractor of its own.
                MainActivityActions(activity, 5).invoke()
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
                // 9GAG: no extractor of its own.
                Log.d("NineGagExtractor", "onResponse : CALLED " + url.substringBefore("?"))
                MainActivityActions(activity, 5).invoke()
            }
            13 -> {
                Log.i("TiktokExtractor", "getTiktokData: Method One Called")
                runLive {
                    (component.tikTokFetcher.get() as TikTokFetcher).fetchVideo(activity, url)
                }
            }
            else -> {
                // ShareChat: no extractor of its own.
                MainActivityActions(activity, 5).invoke()
            }
        }
    }
}
