package billing

import android.app.Activity
import catalog.ProductCache
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.obbetor.iap.billing.model.ErrorType

/** A plan's price as the older premium screen shows it. */
data class PlanPriceInfo(val price: String, val productPriceMicros: Long, val priceCurrencyCode: String)

/**
 * Prices and purchases of the older premium screen's two plans: the yearly subscription (a base
 * plan billed every year, "P1Y") and the lifetime one-time product, from the products Play listed.
 */
class PurchaseHelper(private val activity: Activity) {

    /** Runs when the listed prices have changed (one for all screens). */
    var priceListener: (() -> Unit)?
        get() = listener
        set(value) { listener = value }

    fun getYearlyPriceInfo(): PlanPriceInfo? {
        val (_, offer) = yearlyOffer() ?: return null
        val phase = offer.pricingPhases.pricingPhaseList.lastOrNull() ?: return null
        return PlanPriceInfo(phase.formattedPrice, phase.priceAmountMicros, phase.priceCurrencyCode)
    }

    fun getLifetimePriceInfo(): PlanPriceInfo? {
        val offer = lifetimeProduct()?.oneTimePurchaseOfferDetails ?: return null
        return PlanPriceInfo(offer.formattedPrice, offer.priceAmountMicros, offer.priceCurrencyCode)
    }

    /**
     * Starts Play's purchase flow for [planType] ("yearly" or "lifetime"). Without a billing client
     * or the product it reports the error to BillingHelper.onBillingEvent and starts nothing.
     */
    fun launchPurchase(planType: String) {
        val client = BillingHelper.billingClient
        if (client == null) {
            BillingHelper.log("Billing client cannot launch billing flow because it is null")
            BillingHelper.onBillingEvent?.invoke(ErrorType.BILLING_UNAVAILABLE)
            return
        }
        val params = if (planType == "yearly") {
            val (product, offer) = yearlyOffer() ?: return productMissing(planType)
            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product).setOfferToken(offer.offerToken).build()
        } else {
            val product = lifetimeProduct() ?: return productMissing(planType)
            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product).build()
        }
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build())
    }

    private fun productMissing(planType: String) {
        BillingHelper.log("Billing client cannot launch billing flow because the $planType product is missing")
        BillingHelper.onBillingEvent?.invoke(ErrorType.PRODUCT_NOT_EXIST)
    }

    private fun products(): List<ProductDetails> = synchronized(ProductCache.products()) { ProductCache.products().toList() }

    private fun yearlyOffer(): Pair<ProductDetails, ProductDetails.SubscriptionOfferDetails>? {
        for (product in products()) {
            if (product.productType != BillingClient.ProductType.SUBS) continue
            val offer = product.subscriptionOfferDetails
                ?.firstOrNull { it.pricingPhases.pricingPhaseList.lastOrNull()?.billingPeriod == "P1Y" } ?: continue
            return product to offer
        }
        return null
    }

    private fun lifetimeProduct(): ProductDetails? =
        products().firstOrNull { it.productType == BillingClient.ProductType.INAPP && it.oneTimePurchaseOfferDetails != null }

    companion object {
        private var listener: (() -> Unit)? = null
    }
}
