package banner

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import app.ads2.AdmobBannerLanguage
import app.ads2.languageAdView
import app.config.AppConfig
import app.model.LoadState
import com.google.android.gms.ads.AdView

/** The language screen's banner slot, over the language banner of app/ads2/AdmobBannerComposables. */
object BannerAds {
    private val state: MutableState<LoadState> = mutableStateOf(LoadState.IDLE)

    @JvmStatic
    fun loadState(): State<LoadState> = state

    @JvmStatic
    fun currentAd(): AdView? = languageAdView

    /** The banner for [adId] (the configured banner unit when null); its load reports LOADED or FAILED through [onState]. */
    @Composable
    fun BannerAd(activity: Activity, adId: String?, loadState: LoadState, onState: (LoadState) -> Unit) {
        if (loadState == LoadState.FAILED) return
        val report = { s: LoadState -> state.value = s; onState(s) }
        AdmobBannerLanguage(Modifier.fillMaxWidth(), adId ?: AppConfig.bannerAdUnitId, { report(LoadState.FAILED) }) { report(LoadState.LOADED) }
    }
}
