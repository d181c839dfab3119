package shared

import com.google.android.gms.ads.interstitial.InterstitialAd

/** The backup interstitial of the older splash (its "backup ads" flow); none until one loads. */
object AppGlobals {
    @JvmField var backupAd: InterstitialAd? = null
}
