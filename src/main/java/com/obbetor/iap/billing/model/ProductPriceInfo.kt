package com.obbetor.iap.billing.model

import androidx.annotation.Keep

/**
 * The price of one product offer, read from its first pricing phase; the paywall shows [price].
 */
@Keep
data class ProductPriceInfo(
    var title: String = "",
    var type: String = "",
    var productId: String = "",
    var basePlanId: String = "",
    var offerId: String = "",
    var price: String = "",
    var priceMicro: Long = 0,
    var currencyCode: String = "",
    var duration: String = "",
)
