package ads

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.ads2.NativeAdHelper
import app.ads2.NativeAdLayout
import com.google.android.gms.ads.nativead.NativeAd

/** Compose entry points for native ad slots. */
object NativeAds {
    /** Requests one native ad for [adId] (the home slot); [onLoaded] gets it, or [onFailed] runs when none is served. */
    @JvmStatic
    fun load(context: Context, adId: String, onFailed: () -> Unit, onLoaded: (NativeAd) -> Unit) {
        NativeAdHelper.loadNativeAd(context as Activity, adId, "home", onFailed, onLoaded)
    }

    /** Loads a native ad for [adId] and shows it full size; a failed load calls [onFailed] and shows nothing. */
    @Composable
    fun NativeAd(modifier: Modifier, adId: String, onFailed: () -> Unit) {
        val activity = LocalContext.current as Activity
        val ad = remember { mutableStateOf<NativeAd?>(null) }
        LaunchedEffect(adId) {
            NativeAdHelper.loadNativeAd(activity, adId, "language_screen", onFailed) { ad.value = it }
        }
        val loaded = ad.value
        if (loaded != null) {
            NativeAdHelper.NativeAdComposable(modifier, NativeAdLayout.FULL_SCREEN, loaded)
        }
    }

    /** The ad's headline, body, media and call to action in the medium ad layout. */
    @Composable
    fun NativeAdCard(modifier: Modifier, ad: NativeAd) {
        NativeAdHelper.NativeAdComposable(modifier, NativeAdLayout.MEDIUM_AD, ad)
    }
}
