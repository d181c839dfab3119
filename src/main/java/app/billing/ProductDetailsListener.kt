/*
 * Receives a Play Billing product-details result and merges any details not already present into
 * the shared ProductCache list, then logs what was added. The kind value picks the branch: 0 is
 * handled as in-app products, any other value as subscriptions. The branches differ only in log
 * text and in the in-app branch also logging products the query could not fetch. Whatever the
 * response code, the deferred is completed at the end of the call, so a coroutine awaiting it
 * resumes only after the cache update or the failure log.
 */
package app.billing

import catalog.ProductCache
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import kotlinx.coroutines.CompletableDeferred
import logging.BillingLogger

class ProductDetailsListener(
    private val continuation: CompletableDeferred<Unit>,
    private val kind: Int
) : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(
        result: BillingResult,
        queryResult: QueryProductDetailsResult
    ) {
        // Response code 0 is BillingResponseCode.OK; any other code only logs the debug message.
        when (kind) {
            0 -> {
                // In-App products
                if (result.responseCode == 0) {
                    // The duplicate check reads the cache outside the lock, and items in the same
                    // result list are not checked against each other, only against the cache.
                    val newProducts = buildList {
                        for (pd in queryResult.productDetailsList) {
                            if (!ProductCache.products().contains(pd)) {
                                add(pd)
                            }
                        }
                    }
                    // Only the addAll holds the cache's monitor.
                    synchronized(ProductCache.products()) {
                        ProductCache.products().addAll(newProducts)
                    }
                    newProducts.forEach { pd ->
                        BillingLogger.log("In-App product details: $pd")
                    }
                    queryResult.unfetchedProductList.forEach { unfetched ->
                        BillingLogger.log(
                            "In-App product not fetched: " +
                                "id=${unfetched.productId}, " +
                                "status=${unfetched.statusCode}, " +
                                "type=${unfetched.productType}"
                        )
                    }
                } else {
                    BillingLogger.log("Failed to retrieve In-APP prices: ${result.debugMessage}")
                }
                // Completing on failure too means the awaiting side never hangs on a rejected
                // query; completing an already completed deferred returns false and changes
                // nothing.
                continuation.complete(Unit)
            }
            else -> {
                // Subscription products
                if (result.responseCode == 0) {
                    val newProducts = buildList {
                        for (pd in queryResult.productDetailsList) {
                            if (!ProductCache.products().contains(pd)) {
                                add(pd)
                            }
                        }
                    }
                    synchronized(ProductCache.products()) {
                        ProductCache.products().addAll(newProducts)
                    }
                    newProducts.forEach { pd ->
                        BillingLogger.log("Subscription product details: $pd")
                    }
                } else {
                    BillingLogger.log("Failed to retrieve SUBS prices: ${result.debugMessage}")
                }
                continuation.complete(Unit)
            }
        }
    }
}
