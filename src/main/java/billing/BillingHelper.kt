package billing

import android.app.Activity
import catalog.ProductCache
import com.android.billingclient.api.BillingClient
import com.obbetor.iap.billing.model.ErrorType
import com.obbetor.iap.billing.model.ProductPriceInfo
import logging.BillingLogger

/**
 * The app's Play Billing state: the product ids to query, the shared client, the listeners the
 * screens set, and the weekly plan's price for the paywall.
 */
class BillingHelper(val activity: Activity) {

    companion object {
        @JvmStatic val inAppProductIds: MutableSet<String> = LinkedHashSet()
        @JvmStatic val subscriptionIds: MutableSet<String> = LinkedHashSet()
        @JvmStatic var isLogEnabled: Boolean = false
        @JvmStatic var billingClient: BillingClient? = null
        @JvmStatic var onBillingEvent: ((ErrorType) -> Unit)? = null
        @JvmStatic var onPurchaseStateChanged: (() -> Unit)? = null

        @JvmStatic
        fun log(message: String) = BillingLogger.log(message)

        /**
         * The first subscription offer on base plan "weekly-new" whose offer id equals [offerId]
         * (null picks the plain base plan), priced from its first pricing phase. Without such a
         * product it reports PRODUCT_NOT_EXIST and returns null.
         */
        @JvmStatic
        fun getProductPrice(offerId: String?): ProductPriceInfo? {
            val products = synchronized(ProductCache.products()) { ProductCache.products().toList() }
            for (product in products) {
                if (product.productType != BillingClient.ProductType.SUBS) continue
                for (offer in product.subscriptionOfferDetails ?: continue) {
                    if (offer.basePlanId == "weekly-new" && offer.offerId == offerId) {
                        val phase = offer.pricingPhases.pricingPhaseList.firstOrNull() ?: continue
                        return ProductPriceInfo(
                            title = product.title,
                            type = product.productType,
                            productId = product.productId,
                            basePlanId = offer.basePlanId,
                            offerId = offer.offerId ?: "",
                            price = phase.formattedPrice,
                            priceMicro = phase.priceAmountMicros,
                            currencyCode = phase.priceCurrencyCode,
                            duration = phase.billingPeriod,
                        )
                    }
                }
            }
            BillingLogger.log("SUBS Product Price not found for basePlanId = weekly-new, offerId = $offerId, because product is missing")
            onBillingEvent?.invoke(ErrorType.PRODUCT_NOT_EXIST)
            return null
        }
    }
}
