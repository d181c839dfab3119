/*
 * Handles one purchase-query answer for a single product type and hands each purchased item to the
 * manager's callback. Several listeners can share one counter and one deferred: each response
 * decrements the counter once, and the response that reaches zero completes the deferred.
 */
package app.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import billing.BillingManager
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import logging.BillingLogger
import purchases.ProductDetailsCallback

class PurchaseQueryListener(
    private val productType: String,
    private val pendingCount: AtomicInteger,
    private val continuation: CompletableDeferred<Unit>,
    private val holder: BillingManager
) : PurchasesResponseListener {

    override fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) {
        if (result.responseCode == 0) {
            val filtered = buildList {
                for (p in purchases) {
                    // State 1 is PurchaseState.PURCHASED, so pending purchases are skipped.
                    if (p.purchaseState == 1) {
                        add(p)
                    }
                }
            }
            BillingLogger.log("${filtered.size} $productType purchases found")
            filtered.forEach { purchase ->
                BillingLogger.log("$productType purchase = ${purchase.products.first()}")
                (holder.callback as ProductDetailsCallback).onPurchase(purchase, productType)
            }
        } else {
            BillingLogger.log("No $productType purchases found")
        }
        // Failed queries also decrement; for example with a count of 2, the first answer leaves 1
        // and the second reaches 0 and completes.
        if (pendingCount.decrementAndGet() == 0) {
            continuation.complete(Unit)
        }
    }
}
