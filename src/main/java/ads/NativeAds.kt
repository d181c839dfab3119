package ads

import android.app.Activity
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/** Compose entry points for native ad slots. */
object NativeAds {
    /** Requests one native ad for [adId]; [onLoaded] gets it, or [onFailed] runs when none is served. */
    @JvmStatic
    fun load(context: Context, adId: String, onFailed: () -> Unit, onLoaded: (NativeAd) -> Unit) {
        AdLoader.Builder(context, adId)
            .forNativeAd { ad -> onLoaded(ad) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    onFailed()
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /** Loads a native ad for [adId] and shows it; a failed load calls [onFailed] and shows nothing. */
    @Composable
    fun NativeAd(modifier: Modifier, adId: String, onFailed: () -> Unit) {
        val activity = LocalContext.current as Activity
        val ad = remember { mutableStateOf<NativeAd?>(null) }
        LaunchedEffect(adId) {
            load(activity, adId, onFailed) { ad.value = it }
        }
        val loaded = ad.value
        if (loaded != null) {
            NativeAdCard(modifier, loaded)
        }
    }

    /** The ad's headline, body and call to action in an ad view. */
    @Composable
    fun NativeAdCard(modifier: Modifier, ad: NativeAd) {
        AndroidView(
            factory = { context ->
                NativeAdView(context).apply {
                    val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
                    headlineView = TextView(context).also(column::addView)
                    bodyView = TextView(context).also(column::addView)
                    callToActionView = TextView(context).also(column::addView)
                    addView(column)
                }
            },
            modifier = modifier,
            update = { view ->
                (view.headlineView as TextView).text = ad.headline
                (view.bodyView as TextView).text = ad.body
                (view.callToActionView as TextView).text = ad.callToAction
                view.setNativeAd(ad)
            }
        )
    }
}
