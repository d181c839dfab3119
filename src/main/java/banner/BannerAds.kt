package banner

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import app.ads2.BannerAdWithState
import app.config.AppConfig
import app.model.LoadState

/** The banner slot of the language and intro screens. */
object BannerAds {
    private val state: MutableState<LoadState> = mutableStateOf(LoadState.IDLE)
    private var ad: Any? = null

    @JvmStatic
    fun loadState(): State<LoadState> = state

    @JvmStatic
    fun currentAd(): Any? = ad

    /** The banner for [adId] (the configured banner unit when null); a failed load reports FAILED through [onState]. */
    @Composable
    fun BannerAd(activity: Activity, adId: String?, loadState: LoadState, onState: (LoadState) -> Unit) {
        if (loadState == LoadState.FAILED) return
        BannerAdWithState(Modifier.fillMaxWidth(), adId ?: AppConfig.bannerAdUnitId) {
            state.value = LoadState.FAILED
            onState(LoadState.FAILED)
        }
    }
}
