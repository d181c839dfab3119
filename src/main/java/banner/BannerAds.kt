package banner

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.config.AppConfig
import app.model.LoadState
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/** Banner ad slots of the Compose screens. */
object BannerAds {
    private val state: MutableState<LoadState> = mutableStateOf(LoadState.IDLE)
    private var ad: AdView? = null

    @JvmStatic
    fun loadState(): State<LoadState> = state

    @JvmStatic
    fun currentAd(): AdView? = ad

    /** The banner for [adId] (the configured banner unit when null); a failed load reports FAILED through [onState]. */
    @Composable
    fun BannerAd(activity: Activity, adId: String?, loadState: LoadState, onState: (LoadState) -> Unit) {
        if (loadState == LoadState.FAILED) return
        Banner(Modifier.fillMaxWidth(), adId ?: AppConfig.bannerAdUnitId) {
            state.value = LoadState.FAILED
            onState(LoadState.FAILED)
        }
    }

    /** A standard banner for [adId]; [onFailed] runs when none is served. */
    @Composable
    fun Banner(modifier: Modifier, adId: String, onFailed: () -> Unit) {
        AndroidView(
            factory = { context ->
                AdView(context).apply {
                    setAdSize(AdSize.BANNER)
                    adUnitId = adId
                    adListener = object : AdListener() {
                        override fun onAdLoaded() {
                            state.value = LoadState.LOADED
                        }

                        override fun onAdFailedToLoad(error: LoadAdError) {
                            onFailed()
                        }
                    }
                    ad = this
                    loadAd(AdRequest.Builder().build())
                }
            },
            modifier = modifier
        )
    }
}
