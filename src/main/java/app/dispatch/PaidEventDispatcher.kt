/*
 * Turns each paid-event callback of an ad into one analytics event that carries the ad unit, the
 * value in whole currency units, the currency code and the precision type.
 */
package app.dispatch

import android.app.Activity
import android.os.Bundle
import app.util.AnalyticsUtils
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

/** Logs the revenue an ad reports for [adUnitId] as a "paid_ad_impression" event. */
class PaidEventDispatcher(
    private val adUnitId: String,
    private val kind: Int,
    private val activity: Activity
) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        val params = Bundle().apply {
            putString("ad_unit_id", adUnitId)
            // valueMicros counts millionths of the currency unit, so 1_500_000 becomes 1.5;
            // dividing by a Double literal keeps the fraction.
            putDouble("value", adValue.valueMicros / 1_000_000.0)
            putString("currency", adValue.currencyCode)
            putInt("precision", adValue.precisionType)
        }
        // When analytics is null, the event is dropped without an error.
        AnalyticsUtils.analytics?.logEvent("paid_ad_impression", params)
    }
}
