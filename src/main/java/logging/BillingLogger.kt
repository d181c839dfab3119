package logging

import android.util.Log
import billing.BillingHelper

/** Billing log lines (tag "BillingHelper"), written while [BillingHelper.isLogEnabled] is set. */
object BillingLogger {
    fun log(message: String) {
        if (BillingHelper.isLogEnabled) Log.d("BillingHelper", message)
    }

    fun logError(message: String) {
        if (BillingHelper.isLogEnabled) Log.e("BillingHelper", message)
    }
}
