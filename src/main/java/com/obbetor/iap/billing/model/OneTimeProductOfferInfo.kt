/*
 * Holds one purchasable one-time product offer as an immutable value, with every field defaulted
 * so it can be built empty. Optional parts are null when absent, and the derived flags read only
 * those nullable parts.
 */
package com.obbetor.iap.billing.model

import androidx.annotation.Keep

import ads.NativeAdLoaderListener

/**
 * A single purchasable one-time product offer
 */
@Keep
data class OneTimeProductOfferInfo(
    val productId: String = "",
    val title: String = "",
    val offerId: String = "",
    val purchaseOptionId: String = "",
    val offerToken: String = "",
    val price: String = "",
    val priceMicro: Long = 0,
    val currencyCode: String = "",
    val offerTags: List<String> = emptyList(),
    val offerKinds: Set<OneTimeOfferKind> = emptySet(),
    val rental: RentalOfferInfo? = null,
    val preorder: PreorderOfferInfo? = null,
    val discount: DiscountOfferInfo? = null,
    val validTimeWindow: OfferValidTimeWindow? = null,
    val limitedQuantity: OfferLimitedQuantity? = null,
    val productCompleteInfo: NativeAdLoaderListener? = null
) {
    val isRental: Boolean
        get() = rental != null

    val isPreorder: Boolean
        get() = preorder != null

    val isDiscount: Boolean
        get() = discount != null

    /**
     * A discounted offer still counts as a standard buy; only a rental or preorder part excludes
     * it.
     */
    val isStandardBuy: Boolean
        get() = !isRental && !isPreorder

    /**
     * This is an exact, case-sensitive match against the tag list, and it returns false when the
     * list is empty.
     */
    fun hasOfferTag(tag: String): Boolean = tag in offerTags
}
