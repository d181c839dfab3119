/*
 * Runs as a suspend function whose caseIndex picks either one of five native-ad loads or the
 * startup routing decision. Cases 0 to 4 call NativeAdHelper.loadNativeAd with an ad unit id and a
 * placement label, and pass in click listeners built from the same onRoute, with sessionFlow also
 * given to the sheet listener. Any other index routes only when sessionFlow is true and
 * loadingVisible is false. It sets loadingVisible before choosing among home, premium, language or
 * the navigator's default route. The scope argument is not read.
 */
package ads

import android.app.Activity
import android.content.Context
import app.ads2.NativeAdHelper
import app.config.AppConfig
import app.config.DeepLinkUtils
import app.config.MediaUtils
import app.navigation.Navigator
import app.ui2.loadingVisible
import g0.d0_2
import java.util.Locale

class StartupNavigationRoutine(private val caseIndex: Int, private val activity: Activity, private val onRoute: (String) -> Unit, private val sessionFlow: d0_2<Boolean>) : suspend (Any?) -> Unit {
    override suspend fun invoke(scope: Any?) {
        when (caseIndex) {
            0 -> {
                // The action listener indices used across these cases (0, 1, 3, 5, 6) differ from
                // the sheet listener indices (0 to 4), so each must be matched against its own
                // class.
                NativeAdHelper.loadNativeAd(activity, AppConfig.rewardedVideoAdUnitId, "download_completed", ActionClickListener(onRoute, 0), SheetClickListener(onRoute, sessionFlow, 0))
            }
            1 -> {
                NativeAdHelper.loadNativeAd(activity, AppConfig.rewardedVideoAdUnitId, "downloading", ActionClickListener(onRoute, 1), SheetClickListener(onRoute, sessionFlow, 1))
            }
            2 -> {
                NativeAdHelper.loadNativeAd(activity, AppConfig.splashAdUnitId, "language_screen", ActionClickListener(onRoute, 3), SheetClickListener(onRoute, sessionFlow, 2))
            }
            3 -> {
                NativeAdHelper.loadNativeAd(activity, AppConfig.nativeAdvancedAdUnitId, "splash", ActionClickListener(onRoute, 5), SheetClickListener(onRoute, sessionFlow, 3))
            }
            4 -> {
                NativeAdHelper.loadNativeAd(activity, AppConfig.rewardedVideoAdUnitId, "more", ActionClickListener(onRoute, 6), SheetClickListener(onRoute, sessionFlow, 4))
            }
            else -> {
                // When sessionFlow is false nothing happens and loadingVisible stays unchanged.
                if (sessionFlow.value) {
                    if (!loadingVisible.value) {
                        loadingVisible.value = true
                        // If storage is ready or the config has already been checked, the else
                        // branch routes straight to home.
                        if (!MediaUtils.isStorageReady(activity) && !DeepLinkUtils.configChecked) {
                            val src = MediaUtils.deepLinkData
                            val id = src?.subjectId
                            // A non-empty subjectId routes home. Null data, a null id or an empty
                            // id falls through to the plan check.
                            if (id != null && id.length > 0) {
                                onRoute("home")
                            } else {
                                val sharedPrefs = activity.getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE)
                                // A missing key defaults to true, so a first run with no stored
                                // preference counts as a first session.
                                val firstSession = sharedPrefs.getBoolean("isFirstSession", true)
                                // The first two plan states open the premium screen, the other two continue normally
                                val route = when (Navigator.currentPlan().ordinal) {
                                    // The premium flag is set as a side effect before the route
                                    // string is produced.
                                    0, 1 -> { Navigator.premiumEnabled = true; "premium" }
                                    // For example, a first session on a default locale with
                                    // language "en" gives "language/en/false".
                                    2, 3 -> if (firstSession) "language/${Locale.getDefault().language}/false" else Navigator.defaultRoute()
                                    else -> throw NoWhenBranchMatchedException()
                                }
                                onRoute(route)
                            }
                        } else {
                            onRoute("home")
                        }
                    }
                }
            }
        }
    }
}
