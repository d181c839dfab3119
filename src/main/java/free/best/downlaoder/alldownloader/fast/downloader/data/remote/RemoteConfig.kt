/*
 * Loads in-app defaults from an XML resource into Firebase Remote Config, activates the stored
 * configuration and copies the resulting values into the shared AdState and DeepLinkUtils holders.
 * remoteConfig parses entry/key/value tags into a map and passes it to setDefaultsAsync, then
 * calls activate(). The completion listener runs handleFetchResult, which reads each key with its
 * typed getter and assigns it. Code that reads AdState before the callback fires still sees the
 * values it held before. The callback receives true once activation completes, whether or not it
 * succeeded.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import app.util.AdState
import app.util.DeepLinkUtils
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.core.currencyConverter.CurrencyRate
import java.io.IOException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class RemoteConfig {
    fun remoteConfig(context: Context, callback: (Boolean) -> Unit) {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val firebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
        // Fetches made within 3 seconds of the last successful one are served from the local
        // cache; any later fetch goes to the backend.
        firebaseRemoteConfigSettings.setMinimumFetchIntervalInSeconds(3L)
        firebaseRemoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings.build())
        // Every entry is stored as a string; the typed getters parse it later, so a value "30"
        // reads back through getLong as 30.
        val defaults = HashMap<String, Any>()

        try {
            // Parse the defaults XML resource
            val resources = context.resources
            if (resources == null) {
                Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.")
            } else {
                val parser = resources.getXml(R.xml.remote_config)
                try {
                // The parser works as a small state machine: xmlTag is the element whose text is
                // being read, and key and value hold the current entry's parts until its closing
                // tag.
                var xmlTag: String? = null
                var key: String? = null
                var value: String? = null

                var eventType = parser.eventType
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        xmlTag = parser.name
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // A closing entry tag commits the pair, so
                        // <entry><key>splash_flow</key><value>2</value></entry> gives
                        // defaults["splash_flow"] = "2". An entry missing either part is logged
                        // and dropped, and both parts are reset so nothing carries into the next
                        // entry.
                        if (parser.name == "entry") {
                            if (key != null && value != null) {
                                defaults[key] = value
                            } else {
                                Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.")
                            }
                            key = null
                            value = null
                        }
                        // Clearing the tag on every end tag keeps whitespace text between elements
                        // from being stored as a key or value.
                        xmlTag = null
                    } else if (eventType == XmlPullParser.TEXT && xmlTag != null) {
                        when {
                            xmlTag == "key" -> key = parser.text
                            xmlTag == "value" -> value = parser.text
                            else -> Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.")
                        }
                    }
                    eventType = parser.next()
                }
                } finally {
                    parser.close()
                }
            }
        } catch (e: XmlPullParserException) {
            // Entries collected before the error are still passed on as defaults.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        } catch (e: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        }

        // activate() makes the most recently fetched values visible to the getters, and its
        // completion triggers handleFetchResult.
        firebaseRemoteConfig.setDefaultsAsync(defaults)
        firebaseRemoteConfig.activate().addOnCompleteListener { task ->
            handleFetchResult(task, firebaseRemoteConfig, callback)
        }
    }


    private companion object {
        @SuppressLint("SuspiciousIndentation")
        private fun handleFetchResult(task: Task<*>, firebaseRemoteConfig: FirebaseRemoteConfig, callback: (Boolean) -> Unit) {
            // task.isSuccessful is also true when activate finds nothing new to apply. In that
            // case the current values are copied anyway. If activation fails, AdState keeps its
            // previous values. A key with no remote or default value reads as 0, false or an empty
            // string.
            if (task.isSuccessful) {
                // toInt keeps only the low 32 bits, so a value outside the Int range wraps.
                AdState.interstitialAdTime =
                    firebaseRemoteConfig.getLong("interstitial_ad_time").toInt()
                AdState.splashNativeCtaColor =
                    firebaseRemoteConfig.getString("splash_native_cta_color")
                AdState.showIntroInterstitial =
                    firebaseRemoteConfig.getBoolean("show_intro_interstitial")
                AdState.showIntroNative = firebaseRemoteConfig.getBoolean("show_intro_native")
                firebaseRemoteConfig.getBoolean("can_show_download_info_native")
                AdState.useDailymotionOldPlayer = firebaseRemoteConfig.getBoolean("use_dailymotion_old_player")
                firebaseRemoteConfig.getBoolean("is_obbetor_api")
                // Only take the filter when it comes from remote or the defaults, not the static fallback
                val adultrConfig =
                    firebaseRemoteConfig.getValue("adult_content_filter")
                        .takeIf { it.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC }
                // When the value would come only from the static fallback,
                // AdState.adultContentFilter keeps its existing value.
                if (adultrConfig != null) {
                    AdState.adultContentFilter = adultrConfig.asString()
                }
                AdState.isSplashNative = firebaseRemoteConfig.getLong("is_splash_native").toInt()
                AdState.currencyThreshold = firebaseRemoteConfig.getDouble("currency_threshold")
                AdState.adCountThreshold =
                    firebaseRemoteConfig.getLong("ad_count_threshold").toInt()
                // Malformed currency JSON is caught here, so AdState.currencyRates keeps its
                // previous value and the remaining keys are still read.
                try {
                    val myJson = firebaseRemoteConfig.getString("currency_rates_json")
                    AdState.currencyRates = Gson().fromJson(
                        myJson,
                        CurrencyRate::class.java
                    )
                } catch (_: Exception) {
                }
                AdState.obHomeBannerOn =
                    firebaseRemoteConfig.getBoolean("ob_home_banner_on")
                AdState.websiteBannerOn =
                    firebaseRemoteConfig.getBoolean("website_banner_on")
                AdState.websiteNativeOn =
                    firebaseRemoteConfig.getBoolean("website_native_on")
                AdState.canShowIntroNewScreen =
                    firebaseRemoteConfig.getBoolean("can_show_intro_new_screen")
                AdState.canShowPremiumNewScreen =
                    firebaseRemoteConfig.getBoolean("can_show_premium_new_screen")
                AdState.isFreeTrialEnabled =
                    firebaseRemoteConfig.getBoolean("is_free_trial_enabled")
                AdState.splashFlow = firebaseRemoteConfig.getLong("splash_flow").toInt()
                AdState.splashInterId =
                    firebaseRemoteConfig.getString("splash_inter_id")
                AdState.continueInterId =
                    firebaseRemoteConfig.getString("continue_inter_id")
                AdState.mmInterId = firebaseRemoteConfig.getString("mm_inter_id")
                AdState.splashNativeId =
                    firebaseRemoteConfig.getString("splash_native_id")
                AdState.fullScreenNativeId =
                    firebaseRemoteConfig.getString("full_screen_native_id")
                AdState.mmNativeId = firebaseRemoteConfig.getString("mm_native_id")
                AdState.obHomeNativeId =
                    firebaseRemoteConfig.getString("ob_home_native_id")
                AdState.appOpenId = firebaseRemoteConfig.getString("app_open_id")
                AdState.obHomeBannerId =
                    firebaseRemoteConfig.getString("ob_home_banner_id")
                AdState.bannerId = firebaseRemoteConfig.getString("banner_id")
                val notifTopicRaw =
                    firebaseRemoteConfig.getString("notif_topic_map")
                // A blank remote string, or one that is not valid JSON, falls back to
                // AdState.defaultNotifTopicMap.
                DeepLinkUtils.configJson = (try {
                    // parse remote JSON if present
                    if (notifTopicRaw.isNotBlank()) JSONObject(notifTopicRaw)
                    else JSONObject(AdState.defaultNotifTopicMap) // fallback local default
                } catch (e: Exception) {
                    JSONObject(AdState.defaultNotifTopicMap)
                })
                AdState.fcmAutoPlay =
                    firebaseRemoteConfig.getBoolean("fcm_auto_play")
            }
            // Both branches reach this call, so callers always continue with true.
            callback(true)
        }

    }
}
