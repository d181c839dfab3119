/*
 * Bundles four click handlers into one Function0, picked by kind, with target, payload and
 * callback cast to whatever that kind needs. Kind 0 moves a pager off its first page or else runs
 * the callback. Kind 1 flips a boolean state and applies it to a player's playWhenReady. Kind 2
 * turns a Shorts item into a download request. Any other kind shows an interstitial and reports a
 * back action. An argument of the wrong type for the chosen kind throws a ClassCastException only
 * when invoke runs, not when the object is built.
 */
package app.ui2

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import app.model.SocialPlatform as WebsiteType
import app.config.MediaUtils
import app.interstitial.showInterstitialAd
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Shorts
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
class ClickAction(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val payload: Any?, @JvmField val callback: Any?) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val pagerState = target as PagerState
                // On the first page scroll on, otherwise hand over to the callback
                if (pagerState.currentPage == 0) {
                    (payload as CoroutineScope).launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                } else {
                    (callback as Function0<*>).invoke()
                }
                return Unit
            }
            1 -> {
                val state = payload as MutableState<Boolean>
                // The state is flipped before the player is told, so the player receives the new value.
                // The callback state is set to TRUE every time.
                state.value = !state.value
                val player = target as Player
                val enabled = state.value
                player.playWhenReady = enabled
                (callback as MutableState<Boolean>).value = true
                return Unit
            }
            2 -> {
                val shorts = target as Shorts
                Log.d("ShortsDownload", "Download clicked for: " + shorts.url)
                // An empty or whitespace-only URL, or no network per MediaUtils, only logs, and
                // the callback is not called.
                if (shorts.url.length > 0 && !shorts.url.isBlank() && MediaUtils.isNetworkAvailable(payload as Context)) {
                    // The request has a single VideoUrls entry labelled 480 that points at the
                    // shorts URL, and its other string fields are empty.
                    val data = VideoApiData(
                        "", "shorts", shorts.name, shorts.thumbnail, "", "",
                        mutableListOf(VideoUrls("480", "480", url = shorts.url))
                    )
                    Log.d("ShortsDownload", "Triggering onDownloadClicked immediately")
                    (callback as Function1<Any?, Any?>).invoke(data)
                } else {
                    Log.d("ShortsDownload", "Download conditions not met")
                }
                return Unit
            }
            else -> {
                val activity = target as Activity
                // The ad key is the enum name in lower case plus _back, so a constant REDDIT would
                // give reddit_back. Locale.ROOT keeps the lowering the same whatever the device
                // language is.
                val websiteName = (payload as WebsiteType).name.lowercase(Locale.ROOT)
                showInterstitialAd(activity, websiteName + "_back", false) {}
                (callback as Function1<Any?, Any?>).invoke("back")
                // sourceUrl is cleared only after the callback has returned, so code run by the
                // callback can still read the previous value.
                MediaUtils.sourceUrl = ""
                return Unit
            }
        }
    }
}
