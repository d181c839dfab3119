/*
 * StateUpdater is a function whose kind picks its behavior, with the d0_2 holder as shared state:
 * kinds 0–4 store a NativeAd and report LOADED, kind 5 throttles routes using a timestamp kept in
 * the holder, and other kinds store a v_2 and pass the parsed URL on.
 */
package ads

import adstate.LoadState
import app.config.MediaUtils
import com.google.android.gms.ads.nativead.NativeAd
import g0.d0_2
import m1.v_2

/**
 * Stores the received value in [nativeAd] and forwards a result to [onLoaded];
 * [kind] selects how the value is handled.
 */
class StateUpdater(
    val onLoaded: (Any?) -> Unit,
    val nativeAd: d0_2<Any?>,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0, 1, 2, 3, 4 -> {
                val ad = p1 as NativeAd?
                nativeAd.value = ad
                // The callback gets the load state, not the ad, even when p1 is null.
                onLoaded(LoadState.LOADED)
            }
            5 -> {
                val route = p1 as String
                val currentTimeMillis = System.currentTimeMillis()
                // Ignore repeated navigation within 500 ms.
                if (currentTimeMillis - (nativeAd.value as Number).toLong() > 500L) {
                    // Only an accepted call moves the stored time, so calls at 0, 300 and 600 ms
                    // fire at 0 and 600 only.
                    nativeAd.value = currentTimeMillis
                    onLoaded(route)
                }
            }
            6 -> {
                val value = p1 as v_2
                nativeAd.value = value
                onLoaded(MediaUtils.parseUrl((nativeAd.value as v_2).a.b))
            }
            else -> {
                val url = p1 as String
                // An empty string leaves the holder unchanged and skips the callback.
                if (url.length > 0) {
                    nativeAd.value = v_2(url, 0L, 6)
                    onLoaded(MediaUtils.parseUrl(url))
                }
            }
        }
    }
}
