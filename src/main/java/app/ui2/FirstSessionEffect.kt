package app.ui2

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import ads.NativeAdComposables
import app.config.AppConfig
import app.config.MediaUtils

/**
 * First-session behavior: once the checks pass and the session is still
 * marked as the first one, runs the actions enabled in [AppConfig] and
 * clears [sessionState].
 */
class FirstSessionEffect(
    private val sessionState: MutableState<Boolean>,
    private val skipCheck: Boolean,
    private val activity: Activity
) {
    fun invoke() {
        // Does nothing once the state has been cleared or when the caller asks to skip, so
        // repeated calls after the first run have no effect.
        if (!sessionState.value || skipCheck) return

        if (!MediaUtils.isStorageReady(activity) &&
            MediaUtils.isNetworkAvailable(activity) &&
            AppConfig.notificationsEnabled
        ) {

            val pref = activity.getSharedPreferences(
                "vidmyVideoDownloaderPreference", Context.MODE_PRIVATE
            )
            // A missing key reads as true, so a fresh install counts as a first session.
            val firstSession = pref.getBoolean("isFirstSession", true)

            if (firstSession) {
                if (AppConfig.showRewardedAds) {
                    com.bumptech.glide.c_2.t(activity)
                }
                if (AppConfig.showNativeAds) {
                    NativeAdComposables.loadFullScreenNativeAd(activity)
                }
                // Cleared only inside this branch; if any check fails, the state stays true and
                // the next call checks again.
                sessionState.value = false
            }
        }
    }
}
