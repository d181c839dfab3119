package billing

import catalog.ProductCache
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import kotlinx.coroutines.CompletableDeferred
import logging.BillingLogger

/**
 * Serves both product queries. Mode 0 logs in-app products and also lists the entries in
 * queryProductDetailsResult.unfetchedProductList. Any other mode logs subscription products.
 */
class ProductDetailsListener(
    private val callback: CompletableDeferred<Unit>,
    private val mode: Int
) : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        queryProductDetailsResult: QueryProductDetailsResult
    ) {
        when (mode) {
            0 -> {
                if (billingResult.responseCode == 0) {
                    // Products already in ProductCache.products() are skipped, so a repeated
                    // response neither duplicates cache entries nor logs them again.
                    val fetched = queryProductDetailsResult.productDetailsList
                        .filter { it !in ProductCache.products() }
                    synchronized(ProductCache.products()) {
                        ProductCache.products().addAll(fetched)
                    }
                    for (product in fetched) {
                        BillingLogger.log("In-App product details: $product")
                    }
                    for (product in queryProductDetailsResult.unfetchedProductList) {
                        BillingLogger.log(
                            "In-App product not fetched: " +
                                "id=${product.productId}, " +
                                "status=${product.statusCode}, " +
                                "type=${product.productType}"
                        )
                    }
                } else {
                    BillingLogger.log("Failed to retrieve In-APP prices: ${billingResult.debugMessage}")
                }
                // Runs whether or not the response code was 0, so the callback is released on
                // failure too.
                callback.complete(Unit)
            }
            else -> {
                if (billingResult.responseCode == 0) {
                    val fetched = queryProductDetailsResult.productDetailsList
                        .filter { it !in ProductCache.products() }
                    synchronized(ProductCache.products()) {
                        ProductCache.products().addAll(fetched)
                    }
                    for (product in fetched) {
                        BillingLogger.log("Subscription product details: $product")
                    }
                } else {
                    BillingLogger.log("Failed to retrieve SUBS prices: ${billingResult.debugMessage}")
                }
                callback.complete(Unit)
            }
        }
    }
}
