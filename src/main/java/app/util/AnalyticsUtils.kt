/*
 * Sends Firebase Analytics events through the instance in myFirebaseAnalytics, which must be
 * assigned elsewhere first. Calls made before that are dropped without error. logEvent turns free
 * text into an event name, and logApiStep emits two such events per step.
 */
package app.util

import android.annotation.SuppressLint
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

@SuppressLint("StaticFieldLeak")
object AnalyticsUtils {

    fun logEvent(event: String) {
        val params = Bundle()
        val cleanedName = event.replace(" ", "_")

        // Names over 40 characters lose all underscores and are then cut to 40. For example,
        // "Download video from web page now started ok" is 43 characters after underscoring and
        // becomes the 36-character "downloadvideofromwebpagenowstartedok".
        val eventName = if (cleanedName.length > 40) {
            val second = cleanedName.replace("_", "")
            if (second.length > 40) second.substring(0, second.length.coerceAtMost(40))
            else second
        } else {
            cleanedName
        }.lowercase()

        params.putString(eventName, eventName)
        if (::myFirebaseAnalytics.isInitialized) {
            myFirebaseAnalytics.logEvent(eventName, params)
        }
    }

    fun logAdLoaded() {
        val params = Bundle()
        params.putString("ad_source", "Admob")
        if (::myFirebaseAnalytics.isInitialized) {
            myFirebaseAnalytics.logEvent("ad_loaded", params)
        }
    }

    fun logApiStep(api: String, platform: String, step: String) {
        // ("search", "ig", "start") yields search_start and search_ig_start, each cleaned by
        // logEvent.
        logEvent(api + "_" + step)
        logEvent(api + "_" + platform + "_" + step)
    }

    lateinit var myFirebaseAnalytics: FirebaseAnalytics

    /** The instance set at launch, or null before that. */
    val firebaseAnalytics: FirebaseAnalytics? get() = if (::myFirebaseAnalytics.isInitialized) myFirebaseAnalytics else null

    /** [myFirebaseAnalytics] once it is assigned, else null. */
    val analytics: FirebaseAnalytics?
        get() = if (::myFirebaseAnalytics.isInitialized) myFirebaseAnalytics else null
}
