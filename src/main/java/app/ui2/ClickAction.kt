package app.ui2

import android.app.Activity
import android.content.Context
import android.util.Log
import app.config.WebsiteType
import app.ui.compose.VideoOption
import app.config.MediaUtils
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Shorts
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import java.util.Locale

/**
 * One click handler for several screens, chosen by kind. The meaning of target, payload and
 * callback differs per kind, and a mismatched type fails at the casts.
 */
@Suppress("UNCHECKED_CAST")
class ClickAction(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val payload: Any?, @JvmField val callback: Any?) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val pagerState = target as L.G_2
                // On the first page scroll on, otherwise hand over to the callback
                if ((pagerState.d.d as g0.j0_2).e() == 0) {
                    bf.C_2.z(payload as bf.z_2, null, null, L.r_2(5, null, pagerState), 3)
                } else {
                    (callback as Function0<*>).invoke()
                }
                return Unit
            }
            1 -> {
                val state = payload as g0.d0_2
                // The state is flipped before H0 is called, so the player receives the new value.
                // The callback state is set to TRUE every time.
                state.setValue(!(state.getValue() as Boolean))
                val player = target as m6.l
                val enabled = state.getValue() as Boolean
                (player as m6.u_2).H0(enabled)
                (callback as g0.d0_2).setValue(java.lang.Boolean.TRUE)
                return Unit
            }
            2 -> {
                val shorts = target as Shorts
                Log.d("ShortsDownload", "Download clicked for: " + shorts.url)
                // A blank url or no network only logs the message; nothing is downloaded and the
                // callback is never called.
                if (shorts.url.length > 0 && !shorts.url.isBlank() && MediaUtils.isNetworkAvailable(payload as Context)) {
                    // Wraps the short's url as the only option, labelled "480".
                    val data = VideoApiData(
                        "", "", "shorts", shorts.name, shorts.thumbnail, "", "",
                        mutableListOf(VideoOption("480", "480", "shorts", shorts.url, false))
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
                // Locale.ROOT keeps the event name the same on every device locale.
                val lowerCase = (payload as WebsiteType).name.lowercase(Locale.ROOT)
                com.bumptech.glide.c_2.B(activity, lowerCase + "_back", false, EmptyAction)
                (callback as Function1<Any?, Any?>).invoke("back")
                // The source url is cleared only after the callback has run.
                MediaUtils.sourceUrl = ""
                return Unit
            }
        }
    }
}
