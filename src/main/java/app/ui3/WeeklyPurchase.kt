package app.ui3

import android.app.Activity
import app.util.AdState
import billing.BillingHelper
import catalog.ProductCache
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.obbetor.iap.billing.model.ErrorType

/**
 * The paywall's "Continue": starts Play's purchase flow for the weekly plan (base plan "weekly-new",
 * offer "3day-trial" when the trial is on, else the plain plan). Without a billing client or the
 * product it reports the error to BillingHelper.onBillingEvent and starts nothing. (The same steps
 * stand decompiled in app/dispatch/TaskInvoker kind 18 and app/coroutines/DispatchLambda.)
 */
fun startWeeklyPurchase(activity: Activity) {
    val client = BillingHelper.billingClient
    if (client == null) {
        BillingHelper.log("Billing client cannot launch billing flow because it is null")
        BillingHelper.onBillingEvent?.invoke(ErrorType.BILLING_UNAVAILABLE)
        return
    }
    val products = synchronized(ProductCache.products()) { ProductCache.products().toList() }
    fun offerOf(product: ProductDetails, offerId: String?) =
        product.subscriptionOfferDetails?.firstOrNull { it.basePlanId == "weekly-new" && it.offerId == offerId }
    fun find(offerId: String?) =
        products.firstOrNull { it.productType == BillingClient.ProductType.SUBS && offerOf(it, offerId) != null }

    var offerId: String? = if (AdState.isFreeTrialEnabled) "3day-trial" else null
    var product = find(offerId)
    if (product == null && offerId != null) {
        BillingHelper.onBillingEvent?.invoke(ErrorType.OFFER_NOT_EXIST)
        BillingHelper.log("The offer id: $offerId doesn't exist for basePlanId: weekly-new on Play Console")
        offerId = null
        product = find(null)
    }
    if (product == null) {
        BillingHelper.log("Billing client cannot launch billing flow because product details for basePlanId: weekly-new are missing")
        BillingHelper.onBillingEvent?.invoke(ErrorType.PRODUCT_NOT_EXIST)
        return
    }
    val offer = offerOf(product, offerId) ?: return
    val params = BillingFlowParams.newBuilder()
        .setProductDetailsParamsList(
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(product)
                    .setOfferToken(offer.offerToken)
                    .build()
            )
        )
        .build()
    client.launchBillingFlow(activity, params)
}
