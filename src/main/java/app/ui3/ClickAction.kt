/*
 * Runs one of several click handlers chosen by id, with the three untyped arguments cast to the
 * types that branch expects, so a wrong type for the id throws ClassCastException on click. Id 0
 * starts or defers a download task, 1 toggles video playback, 2 hands a short clip to a callback
 * as video data, and any other id records a back event for a platform.
 */
package app.ui3

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import app.ads.AdTimingStore
import app.download.media.ClickCallback
import app.download.media.DownloadTask
import app.player.VideoPlayer
import app.model.SocialPlatform
import app.util.MediaUtils
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Shorts
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ClickAction(
    val id: Int,
    val first: Any,
    val second: Any,
    val third: Any
) : () -> Unit {
    override fun invoke() {
        when (id) {
            0 -> {
                val me=first as DownloadTask
                // Only a task whose position index is 0 launches ClickCallback in the given scope;
                // every other position runs the third argument instead.
                if (me.state.position.index() == 0) {
                    (second as CoroutineScope).launch(
                        block = ClickCallback(5, me, null)
                    )
                } else {
                    (third as (() -> Unit)).invoke()
                }
            }
            1 -> {
                val ls=second as MutableState<Boolean>
                // The flipped value is what reaches the player, so false becomes true and
                // setPlaying(true) is called; the third state is then set to true whichever way
                // the toggle went.
                ls.value = !ls.value
                (first as VideoPlayer).setPlaying(ls.value)
                (third as MutableState<Boolean>).value = true
            }
            2 -> {
                val me = first as Shorts
                val ls= second as Context
                val cb=third as (VideoApiData) -> Unit
                // isNotBlank already rejects empty urls; with no network nothing is built and the
                // callback is not called.
                if (me.url.isNotEmpty() && me.url.isNotBlank() && MediaUtils.Companion.isNetworkAvailable(
                        ls
                    )
                ) {
                    // The clip is wrapped with a single 480p mp4 entry pointing at its url, with
                    // empty id, description and keywords.
                    val temp = VideoApiData(
                        videoId = "",
                        type = "shorts",
                        title = me.name,
                        thumbnail = me.thumbnail,
                        description = "", keywords ="",
                        videoUrls = listOf(
                            VideoUrls(
                                quality = "480p",
                                label = "480",
                                format = "mp4",
                                videoUrl = me.url
                            )
                        ),
                    )
                    cb.invoke(temp)
                }
            }
            else -> {
                val me=first as Activity
                val p=second as SocialPlatform
                val cb=third as (String) -> Unit
                // A platform named Video gives the event key video_back.
                val name = p.name.lowercase()
                AdTimingStore.track(me, "${name}_back", false, EmptyAction)
                cb.invoke("back")
                // The pending file path is cleared only after the callback has run with back.
                MediaUtils.pendingFilePath = ""
            }
        }
    }
}
