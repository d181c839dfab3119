package utils

/** Whether the user bought the removal of ads (unpaid until billing reports the purchase). */
object PurchaseState {
    @JvmField var adsRemoved: Boolean = false
}
