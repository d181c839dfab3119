package app.ui.compose

import android.app.Activity
import android.content.Context
import android.widget.TextView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.ads.AdLoadManager
import app.config.AdConfig
import app.config.AppConfig
import app.model.LoadState
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAdView

/** Paints the status bar with [statusBarColor] and the navigation bar with [navigationBarColor] (colour resources). */
@Composable
fun SetSystemBarColors(statusBarColor: Int, navigationBarColor: Int) {
    val status = colorResource(statusBarColor).toArgb()
    val navigation = colorResource(navigationBarColor).toArgb()
    val activity = LocalContext.current as? Activity
    SideEffect {
        activity?.window?.statusBarColor = status
        activity?.window?.navigationBarColor = navigation
    }
}

/** Ads are requested only for a user without premium, online, with native ads switched on. */
fun canLoadAds(context: Context): Boolean =
    AppConfig.showNativeAds && !AdConfig.isPremium(context) && AdConfig.isNetworkAvailable(context)

/**
 * A native ad card: in [state] LOADING it requests the ad and reports LOADED or FAILED through
 * [onStateChange]; once LOADED it shows the ad. [placement] is unused: one ad unit serves every slot.
 */
@Composable
fun NativeAdCard(activity: Activity, placement: String?, state: LoadState, onStateChange: (LoadState) -> Unit) {
    when (state) {
        LoadState.LOADING -> LaunchedEffect(Unit) {
            AdLoader.Builder(activity, AppConfig.nativeAdUnitId)
                .forNativeAd { ad ->
                    AdLoadManager.nativeAd = ad
                    onStateChange(LoadState.LOADED)
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(error: LoadAdError) = onStateChange(LoadState.FAILED)
                })
                .build()
                .loadAd(AdRequest.Builder().build())
        }
        LoadState.LOADED -> AdLoadManager.nativeAd?.let { ad ->
            AndroidView(
                factory = { context ->
                    NativeAdView(context).apply {
                        val headline = TextView(context).apply { text = ad.headline }
                        addView(headline)
                        headlineView = headline
                        setNativeAd(ad)
                    }
                },
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)
            )
        }
        else -> Unit
    }
}
