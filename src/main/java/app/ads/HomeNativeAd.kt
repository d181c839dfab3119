package app.ads

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import ads.NativeAds
import app.model.LoadState
import app.util.AdState
import com.google.android.gms.ads.nativead.NativeAd

// The home screen's native ad, loaded once and kept for the process.
private var homeAd: NativeAd? = null
private val homeLoadState = mutableStateOf(LoadState.IDLE)

/** Load state of the home native ad. */
fun nativeAdLoadState(): MutableState<LoadState> = homeLoadState

fun currentNativeAd(): NativeAd? = homeAd

/** The state a home ad view reports through; it starts IDLE for each screen visit. */
@Composable
fun nativeAdDisplayState(): MutableState<LoadState> = remember { mutableStateOf(LoadState.IDLE) }

/** Starts loading the home native ad. */
fun loadNativeAd(activity: Activity) {
    homeLoadState.value = LoadState.LOADING
    NativeAds.load(activity, AdState.MAIN, { homeLoadState.value = LoadState.FAILED }) { ad ->
        homeAd = ad
        homeLoadState.value = LoadState.LOADED
    }
}

/** Shows the home native ad once it is loaded, and reports LOADED or FAILED through [onState]. */
@Composable
fun NativeAdView(activity: Activity, modifier: Modifier?, state: LoadState, onState: (LoadState) -> Unit) {
    val loadState = homeLoadState.value
    LaunchedEffect(loadState) {
        if (loadState == LoadState.LOADED || loadState == LoadState.FAILED) onState(loadState)
    }
    val ad = homeAd
    if (ad != null && state != LoadState.FAILED) {
        NativeAds.NativeAdCard(modifier ?: Modifier.fillMaxWidth(), ad)
    }
}
