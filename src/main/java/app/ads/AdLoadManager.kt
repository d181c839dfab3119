package app.ads

import androidx.compose.runtime.mutableStateOf
import app.model.LoadState
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The shared ad slots the splash resets on every start: the splash and general interstitials, the
 * native ad, and the callback run when a full-screen ad closes.
 */
object AdLoadManager {
    val splashAdState = mutableStateOf(LoadState.IDLE)
    var splashAd: InterstitialAd? = null
    val interstitialAdState = mutableStateOf(LoadState.IDLE)
    var interstitialAd: InterstitialAd? = null
    val nativeAdState = mutableStateOf(LoadState.IDLE)
    var nativeAd: NativeAd? = null
    var onAdClosed: (() -> Unit)? = null
}
