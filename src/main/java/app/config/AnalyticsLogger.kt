/*
 * Sends named events and an ad-loaded event to Firebase Analytics, using this class's instance or
 * else the one in AnalyticsUtils. Each call checks for an instance first and only logs a line to
 * Logcat when there is none.
 */
package app.config

import android.os.Bundle
import android.util.Log
import app.util.AnalyticsUtils
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsLogger {
    companion object {
        // Falls back to the instance that the launcher sets in AnalyticsUtils.
        var myFirebaseAnalytics: FirebaseAnalytics? = null
            get() = field ?: AnalyticsUtils.firebaseAnalytics
        // The same instance under the name the ad listeners read.
        val firebaseAnalytics: FirebaseAnalytics? get() = myFirebaseAnalytics
        /**
         * Normalises the name before sending, e.g. "Open Settings" becomes "open_settings". The
         * same text is both the event name and the one bundle key and value.
         */
        fun logEvent(event: String) {
            val bundle = Bundle()
            var myEvent = event.replace(" ", "_")
            // Names over 40 characters lose their underscores first, and are cut to 40 only if
            // still too long.
            if (myEvent.length > 40) {
                myEvent = myEvent.replace("_", "")
                if (myEvent.length > 40) myEvent = myEvent.substring(
                    0,
                    Math.min(myEvent.length, 40)
                )
            }
            myEvent = myEvent.lowercase()
            bundle.putString(myEvent, myEvent)
            if (myFirebaseAnalytics != null) {
                Log.i("FirebaseAnalytics", "postAnalytic: $myEvent")
                myFirebaseAnalytics!!.logEvent(myEvent, bundle)
            } else Log.i("FirebaseAnalytics", "Not initialised")
        }

        /**
         * Sends "ad_loaded" with ad_source "Admob", and does nothing at all when no instance is
         * available.
         */
        fun logAdLoaded() {
            val bundle = Bundle()
            bundle.putString("ad_source", "Admob")
            if (myFirebaseAnalytics != null) myFirebaseAnalytics!!.logEvent("ad_loaded", bundle)
        }
    }
}
