/*
 * Adds up per-ad revenue in shared preferences and logs summary events through Firebase Analytics
 * once running totals cross limits read from AppConfig. recordAdRevenue keeps two float totals and
 * an ad counter. One total is posted as "taichi_one" when it reaches AppConfig.sampleRate. The
 * other is posted as "taichi_two" once the counter reaches AppConfig.maxRetries. Both events go
 * through postEvent, which does nothing while AnalyticsLogger has no analytics instance.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import app.config.AnalyticsLogger
import app.config.AppConfig
import kotlin.math.abs

object AdRevenueTracker {

    /**
     * Guards the read, add and write of the stored totals, so calls that overlap in this process
     * don't lose an increment.
     */
    val lock = Any()

    /**
     * Any exception from logging is swallowed, so a reporting failure never reaches the ad code
     * that called it.
     */
    fun postEvent(bundle: Bundle, eventName: String) {
        try {
            AnalyticsLogger.myFirebaseAnalytics?.let { analytics ->
                Log.i("FirebaseAnalytics", "postEventWithKeyAndBundle: $eventName")
                analytics.logEvent(eventName, bundle)
            }
        } catch (ignored: Exception) {
        }
    }

    fun recordAdRevenue(activity: Activity, revenue: Double) {
        val prefs = activity.getSharedPreferences(
            "vidmyVideoDownloaderPreference",
            Context.MODE_PRIVATE
        )

        // Only finite, positive revenue is recorded
        if (!(abs(revenue) <= Double.MAX_VALUE) || revenue <= 0.0) return

        synchronized(lock) {
            // The totals are stored as floats, so each sum is widened to Double here and narrowed
            // again on write; for example, a stored 0.9 plus 0.2 gives about 1.1.
            val targetCost = prefs.getFloat("TAICHI_TROAS_CACHE", 0f.toFloat()) + revenue
            val targetCost2 = prefs.getFloat("TAICHI_TROAS_CACHE_Ad", 0f.toFloat()) + revenue
            val download = prefs.getInt("TAICHI_AD_COUNT", 0) + 1

            prefs.edit().putFloat("TAICHI_TROAS_CACHE", targetCost.toFloat()).apply()
            prefs.edit().putFloat("TAICHI_TROAS_CACHE_Ad", targetCost2.toFloat()).apply()

            // Example: with sampleRate 1.0, two ads of 0.6 reach 1.2 on the second call, which
            // posts value 1.2 and resets only this total.
            if (targetCost >= AppConfig.sampleRate) {
                val bundle = Bundle().apply {
                    putDouble("value", targetCost)
                    putString("currency", "USD")
                }
                postEvent(bundle, "taichi_one")
                prefs.edit().putFloat("TAICHI_TROAS_CACHE", 0f).apply()
            }

            // The counter is written back only while it is below the limit; once it reaches the
            // limit, both the counter and the second total go back to zero after posting.
            if (download >= AppConfig.maxRetries) {
                val bundle = Bundle().apply {
                    putDouble("value", targetCost2.toDouble())
                    putString("currency", "USD")
                }
                postEvent(bundle, "taichi_two")
                prefs.edit().putInt("TAICHI_AD_COUNT", 0).apply()
                prefs.edit().putFloat("TAICHI_TROAS_CACHE_Ad", 0f).apply()
            } else {
                prefs.edit().putInt("TAICHI_AD_COUNT", download).apply()
            }
        }
    }
}
