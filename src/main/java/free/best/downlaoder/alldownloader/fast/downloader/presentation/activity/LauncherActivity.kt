/*
 * Runs as a short-lived entry point that sets up Firebase, remote config and messaging, then hands
 * off to MainActivity. It derives a country from the time zone, SIM, network or locale and uses it
 * to pick a notification topic from a JSON config. The topic is re-subscribed only when it differs
 * from the one stored in AppPreferences. Shared text and a deep-link payload from the launch
 * intent are parsed into static fields on MediaUtils, and those extras are then removed from the
 * intent. It always starts MainActivity and finishes itself.
 */
package free.best.downlaoder.alldownloader.fast.downloader.presentation.activity

import app.compose.helpers.FirebaseInitializer
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import com.obbetor.fcm.FcmTokenManager
import com.obbetor.fcm.FunFCM
import com.obbetor.fcm.NotifAnalytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import app.util.AnalyticsUtils
import app.util.AdState
import app.util.DeepLinkUtils
import app.util.MediaUtils
import data.repository.AppPreferences
import free.best.downlaoder.alldownloader.fast.downloader.App
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.RemoteConfig
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.FcmDeepLinkData
import androidx.core.content.PermissionChecker
import org.json.JSONObject
import java.util.Locale
import java.util.TimeZone

class LauncherActivity : Activity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FirebaseInitializer.initialize(this)

        // The cast throws ClassCastException unless the application object is an App.
        val app = applicationContext as App
        AnalyticsUtils.myFirebaseAnalytics = (FirebaseAnalytics.getInstance(app))

        // Initialize Remote Config
        RemoteConfig().remoteConfig(this, callback = {})

        FunFCM().setup(this, "com.movies.latest")

        val ti = DeepLinkUtils.configJson
        // When DeepLinkUtils has no loaded config, the built-in default topics JSON is parsed
        // instead.
        val json = ti ?: JSONObject(AdState.defaultTopicsJson)

        // Determine current country: TimeZone first, then SIM/network fallback
        val countryFromTz: String? = run {
            val tz = TimeZone.getDefault().id

            // Only use TimeZone if it is a valid region ID and not pure GMT/UTC
            if (tz.isNotBlank() && !tz.equals("GMT", ignoreCase = true)) {
                android.icu.util.TimeZone.getRegion(tz)
                    ?.takeIf { it.isNotBlank() }
                    ?.uppercase()
                    ?.let { DeepLinkUtils.normalizeCountryCode(it) }
            } else {
                null
            }
        }

        val tzCountryLower = countryFromTz?.lowercase()
        // A SecurityException from either TelephonyManager query gives null rather than failing,
        // so the precedence chain moves to the next source.
        val simCountry: String? = try {
            val tm = applicationContext.getSystemService("phone") as? TelephonyManager
            tm?.let { DeepLinkUtils.normalizeCountryCode(it.simCountryIso) }
        } catch (e: SecurityException) { null }

        val networkCountry: String? = try {
            val tm = applicationContext.getSystemService("phone") as? TelephonyManager
            tm?.let { DeepLinkUtils.normalizeCountryCode(it.networkCountryIso) }
        } catch (e: SecurityException) { null }

        val localeCountry = DeepLinkUtils.normalizeCountryCode(Locale.getDefault().country)

        // Decide country with consistent precedence:
        // TimeZone → SIM ISO → Network ISO → Locale
        val country = tzCountryLower ?: simCountry ?: networkCountry ?: localeCountry

        if (country != null) {
            // Topic lookup: the country key first, then the config's "default", then
            // "notif_en_global". For example, a config without the current country's key gives its
            // "default" entry.
            // The map keys are lower case; SIM, network and locale codes come upper case.
            val topicCode = json.optString(country.lowercase(Locale.ROOT), json.optString("default", "notif_en_global"))
            val prefs = AppPreferences(this)
            // The stored topic is compared with the new one, so unsubscribe and subscribe calls
            // happen only when the topic changes.
            val currentTopic = prefs.getString("notif_topic", "")

            // Log country for analytics
            val analytics = FirebaseAnalytics.getInstance(this)
            analytics.setUserProperty("app_country", country)

            if (currentTopic != topicCode) {
                // Unsubscribe old topic and subscribe new one
                FirebaseMessaging.getInstance().unsubscribeFromTopic(currentTopic)
                FirebaseMessaging.getInstance().subscribeToTopic(topicCode)

                // The subscribe Task is not awaited, so the new topic is saved whether or not the
                // subscription succeeds.
                prefs.prefs.edit().putString("notif_topic", topicCode).apply()
                analytics.setUserProperty("notif_topic", topicCode)
            }
        }

        val config = AppPreferences(this)
        val configJsonFirst = DeepLinkUtils.configJson ?: JSONObject(AdState.defaultTopicsJson)
        val fallbackTopic = configJsonFirst.optString("default", "notif_en_global")
        // This reads the saved topic back. If nothing has been saved, for example because no
        // country was found, the config's "default" entry is used for logging.
        val topic         = config.getString("notif_topic", fallbackTopic)

        // Check notification permission
        val isPermGranted = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33. Older versions count as
            // granted.
            PermissionChecker.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED
        } else true

        NotifAnalytics.logPermState(this, isPermGranted, topic)

        // Handle text shared via SEND intent
        if (intent.action == Intent.ACTION_SEND) {
            val sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
            if (sharedText != null) {
                // The text is left in a static field for later code to read, because this activity
                // finishes at once.
                MediaUtils.pendingFilePath = sharedText
            }
        }

        // Handle deep link navigation payload
        val payloadJsonStr = intent.getStringExtra(FcmTokenManager.ARG_PAYLOAD)
        intent.extras?.keySet()?.joinToString()
        val parsedDeepLink: FcmDeepLinkData? = if (!payloadJsonStr.isNullOrBlank()) {
            try {
                var resolvedObj = JSONObject(payloadJsonStr)
                
                // If it's a nested payload structure (e.g. contains a "data" key), resolve it
                if (!resolvedObj.has("subject_id") && !resolvedObj.has("subjectId") && resolvedObj.has("data")) {
                    resolvedObj = resolvedObj.optJSONObject("data") ?: resolvedObj
                }

                // Each field is taken from the JSON first, then from a same-named intent extra. A
                // blank subject id drops the JSON path and parses from the intent extras alone.
                val sId = DeepLinkUtils.optFirstString(resolvedObj, "subject_id", "subjectId") ?: intent.getStringExtra("subject_id") ?: ""
                if (sId.isBlank()) {
                    Log.w("FCM_DEEP_LINK", "subject_id missing in payload. Falling back to intent extras.")
                    DeepLinkUtils.parseDeepLinkData(intent)
                } else {
                    // Defaults to 1 when no source gives an integer. For example, "2" gives 2,
                    // while "abc" or a missing value gives 1.
                    val rawSubjectType = DeepLinkUtils.optFirstString(resolvedObj, "subjectType", "subject_type")?.toIntOrNull() 
                        ?: intent.getStringExtra("subjectType")?.toIntOrNull() 
                        ?: intent.getStringExtra("subject_type")?.toIntOrNull() ?: 1
                    FcmDeepLinkData(
                        subjectId      = sId,
                        subjectTypeInt = rawSubjectType,
                        detailPath     = DeepLinkUtils.optFirstString(resolvedObj, "detail_path", "detailPath") ?: intent.getStringExtra("detail_path") ?: "",
                        title          = DeepLinkUtils.optFirstString(resolvedObj, "title") ?: intent.getStringExtra("title") ?: "",
                        body           = DeepLinkUtils.optFirstString(resolvedObj, "body", "short_desc", "shortDesc") ?: intent.getStringExtra("body") ?: "",
                        imdbRating     = DeepLinkUtils.optFirstString(resolvedObj, "imdb_rating", "imdbRating") ?: intent.getStringExtra("imdb_rating") ?: "",
                        duration       = DeepLinkUtils.optFirstString(resolvedObj, "duration")?.toLongOrNull() ?: intent.getStringExtra("duration")?.toLongOrNull() ?: 0L,
                        posterUrl      = DeepLinkUtils.optFirstString(resolvedObj, "poster_url", "posterUrl") ?: intent.getStringExtra("poster_url") ?: "",
                        genres         = DeepLinkUtils.splitCommaList(
                            DeepLinkUtils.optFirstString(resolvedObj, "genre", "genres") ?: intent.getStringExtra("genre")
                        ),
                        playSeason     = if (rawSubjectType == 1) 0 else (DeepLinkUtils.optFirstString(resolvedObj, "play_season", "playSeason")?.toIntOrNull() ?: intent.getStringExtra("play_season")?.toIntOrNull() ?: 1),
                        playEpisode    = if (rawSubjectType == 1) 0 else (DeepLinkUtils.optFirstString(resolvedObj, "play_epi", "playEpisode")?.toIntOrNull() ?: intent.getStringExtra("play_epi")?.toIntOrNull() ?: 1),
                        topic          = DeepLinkUtils.optFirstString(resolvedObj, "topic") ?: intent.getStringExtra("topic") ?: "",
                        sendSlot       = DeepLinkUtils.optFirstString(resolvedObj, "send_slot", "sendSlot") ?: intent.getStringExtra("send_slot") ?: "",
                        hookVariant    = DeepLinkUtils.optFirstString(resolvedObj, "hook_variant", "hookVariant") ?: intent.getStringExtra("hook_variant") ?: "",
                        audioLang      = DeepLinkUtils.optFirstString(resolvedObj, "audio_lang", "audioLang") ?: intent.getStringExtra("audio_lang") ?: "",
                        layout         = DeepLinkUtils.optFirstString(resolvedObj, "notification_layout_option", "layout") ?: intent.getStringExtra("notification_layout_option") ?: ""
                    )
                }
            } catch (e: Exception) {
                // Any exception while parsing, such as malformed JSON, falls back to parsing the
                // intent extras alone.
                Log.e("FCM_DEEP_LINK", "Failed to parse FCM payload", e)
                DeepLinkUtils.parseDeepLinkData(intent)
            }
        } else {
            DeepLinkUtils.parseDeepLinkData(intent)
        }
        // The result is published in a static field for MainActivity to read, since no deep-link
        // data is put on the outgoing intent.
        MediaUtils.currentDeepLink = parsedDeepLink
        
        // Clear the deep link extras from the launch intent
        val allKeysToClear = listOf(
            FcmTokenManager.ARG_PAYLOAD, "subject_id", "subjectType", "subject_type", "detail_path", "detailPath", 
            "title", "body", "short_desc", "shortDesc", "imdb_rating", "imdbRating", "duration", "poster_url", 
            "posterUrl", "genre", "genres", "play_season", "playSeason", "play_epi", "playEpisode", "topic", 
            "send_slot", "sendSlot", "hook_variant", "hookVariant", "audio_lang", "audioLang", 
            "notification_layout_option", "layout"
        )
        // Both snake_case and camelCase keys are removed, so this activity's intent no longer
        // carries the deep-link values after parsing.
        allKeysToClear.forEach { intent.removeExtra(it) }
        
        val i = Intent(this, MainActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and delivers the
        // intent to onNewIntent, instead of stacking a second instance.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        
        MediaUtils.currentDeepLink?.let { data ->
            if (data.subjectId.isNotEmpty()) {
                // An open is logged only when the deep link has a subject id.
                NotifAnalytics.logOpen(this, data.toSendNotificationAnalyticsDataContext())
            }
            
            if (data.subjectId.isNotEmpty() && data.detailPath.isNotEmpty()) {
                // downloadState is set to true only when both a subject id and a detail path are
                // present.
                MediaUtils.downloadState.value = true
            }
        }
        
        startActivity(i)
        // Finishing removes this activity from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }
}
