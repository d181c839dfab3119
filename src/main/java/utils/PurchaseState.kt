package utils

/** Whether the user bought the removal of ads (unpaid until billing reports the purchase). */
object PurchaseState {
    /** Ads are removed with premium (config.isPremiumUser). */
    val adsRemoved: Boolean get() = config.isPremiumUser
}
