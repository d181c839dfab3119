package billing

import bf.q_2
import i4.g_2
import i4.m_2
import i4.r_2
import logging.AparatExtractorState
import productdetails.ProductDetailsCache

/**
 * Serves both product queries. Mode 0 logs in-app products and also lists the entries in
 * queryProductDetailsResult.b. Any other mode logs subscription products.
 */
class ProductDetailsListener(
    private val callback: q_2,
    private val mode: Int
) : m_2 {

    override fun onProductDetailsResponse(
        billingResult: g_2,
        queryProductDetailsResult: r_2
    ) {
        when (mode) {
            0 -> {
                if (billingResult.a == 0) {
                    // Products already in ProductDetailsCache.products are skipped, so a repeated
                    // response neither duplicates cache entries nor logs them again.
                    val fetched = queryProductDetailsResult.a
                        .filter { it !in ProductDetailsCache.products }
                    synchronized(ProductDetailsCache.products) {
                        ProductDetailsCache.products.addAll(fetched)
                    }
                    for (product in fetched) {
                        AparatExtractorState.log("In-App product details: $product")
                    }
                    for (product in queryProductDetailsResult.b) {
                        AparatExtractorState.log(
                            "In-App product not fetched: " +
                                "id=${product.b}, " +
                                "status=${product.d}, " +
                                "type=${product.c}"
                        )
                    }
                } else {
                    AparatExtractorState.log("Failed to retrieve In-APP prices: ${billingResult.c}")
                }
                // Runs whether or not billingResult.a was 0, so the callback is released on
                // failure too.
                callback.U(Unit)
            }
            else -> {
                if (billingResult.a == 0) {
                    val fetched = queryProductDetailsResult.a
                        .filter { it !in ProductDetailsCache.products }
                    synchronized(ProductDetailsCache.products) {
                        ProductDetailsCache.products.addAll(fetched)
                    }
                    for (product in fetched) {
                        AparatExtractorState.log("Subscription product details: $product")
                    }
                } else {
                    AparatExtractorState.log("Failed to retrieve SUBS prices: ${billingResult.c}")
                }
                callback.U(Unit)
            }
        }
    }
}
