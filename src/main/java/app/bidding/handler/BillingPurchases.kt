package app.bidding.handler

import android.app.Activity
import billing.PurchaseStore

/**
 * DelegatingCallback kind 10 (the rest of that class is ad-SDK glue that stays out of the build):
 * whether the purchase store holds a stored or cached purchase for [activity]'s user.
 */
fun hasBillingPurchases(activity: Activity): Boolean =
    PurchaseStore.storedPurchases.value.isNotEmpty() || PurchaseStore.cachedPurchases.value.isNotEmpty()
