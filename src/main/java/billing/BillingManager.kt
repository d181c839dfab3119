package billing

import android.app.Activity
import com.android.billingclient.api.Purchase
import logging.BillingLogger
import purchases.ProductDetailsCallback

/**
 * One billing session of [activity]: collects the owned purchases that the purchases queries
 * report and is marked ready once setup and those queries are done.
 */
class BillingManager(val activity: Activity) : ProductDetailsCallback {

    /** Gets every owned purchase; this manager by default. */
    var callback: ProductDetailsCallback = this

    @Volatile
    var isReady: Boolean = false
        private set

    /** Owned purchases by product type ("inapp", "subs"). */
    val purchases: MutableMap<String, MutableList<Purchase>> = HashMap()

    fun markReady() {
        isReady = true
        BillingHelper.onPurchaseStateChanged?.invoke()
    }

    override fun onPurchase(purchase: Purchase, productType: String) {
        synchronized(purchases) {
            val list = purchases.getOrPut(productType) { ArrayList() }
            if (list.none { it.purchaseToken == purchase.purchaseToken }) list.add(purchase)
        }
        BillingLogger.log("Owned $productType purchase: ${purchase.products}")
        BillingHelper.onPurchaseStateChanged?.invoke()
    }

    fun hasPurchase(): Boolean = synchronized(purchases) { purchases.values.any { it.isNotEmpty() } }
}
