/*
 * Listens for AppsFlyer start results and for billing outcomes on behalf of MainActivity. A
 * successful AppsFlyer start sets up AppsFlyer's PurchaseClient for the Google store. A billing
 * error is logged and forwarded to the activity's billingErrorEvents, and a successful purchase is
 * first handled by the activity, after which the app is restarted.
 */
package app.main.callbacks

import android.content.Context
import android.content.Intent
import android.util.Log
import app.lambdas.PurchaseDataSource
import com.appsflyer.api.PurchaseClient
import com.appsflyer.api.Store
import com.appsflyer.share.attribution.AppsFlyerRequestListener
import com.obbetor.iap.billing.model.ErrorType
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.util.Objects
import kotlin.system.exitProcess

class PurchaseListener(
    val activity: MainActivity) : AppsFlyerRequestListener {
    fun onBillingError(error: ErrorType) {
        Log.e ("BillingHelper", "onBillingError: $error")
        (activity )
            .billingErrorEvents.U (Unit )

    }

    fun onPurchaseSuccess(purchase: P4.a_2) {
        Objects.toString(purchase)
        activity.handlePurchaseSuccess()
        // Relaunch the app in a fresh task and end the current process
        val intent = Intent(activity, MainActivity::class.java)
        // CLEAR_TASK only takes effect together with NEW_TASK; overridePendingTransition(0, 0)
        // suppresses the animation, and no code after exitProcess runs.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.overridePendingTransition(0, 0)
        exitProcess(0)
    }

    override fun onSuccess() {
        val context: Context = activity
        // Any exception while building or starting the PurchaseClient is printed and swallowed, so
        // a failure leaves transactions unobserved without crashing the app.
        try {
            val applicationContext = context.applicationContext
            val store = Store.GOOGLE
            PurchaseClient.Builder(applicationContext, store).logSubscriptions(true).autoLogInApps(true)
                .setSandbox(false).setSubscriptionPurchaseEventDataSource(PurchaseDataSource(10))
                .setInAppPurchaseEventDataSource(PurchaseDataSource(11)).build().startObservingTransactions()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onError (number: Int, desc: String) {
        // A failed start is only logged with its code and description; no client is set up in that
        // case.
        Log.e ("Apps_flyer_tag", "AppsFlyer launch failed: $number $desc" )

    }
}
