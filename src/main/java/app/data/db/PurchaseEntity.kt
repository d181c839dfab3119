package app.data.db

/** One row of purchased_products. */
data class PurchaseEntity(
    val id: Int = 0,
    val orderId: String?,
    val productId: String?,
    val basePlanId: String?,
    val offerId: String?,
    val title: String?,
    val type: String?,
    val duration: String?,
    val price: String?,
    val priceMicro: Long?,
    val currencyCode: String?,
    val purchaseTime: Long,
)
