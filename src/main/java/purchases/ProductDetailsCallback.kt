package purchases

import com.android.billingclient.api.Purchase

/** Told each owned purchase that a purchases query returns, with its product type ("inapp"/"subs"). */
fun interface ProductDetailsCallback {
    fun onPurchase(purchase: Purchase, productType: String)
}
