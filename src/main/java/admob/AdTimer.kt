package admob

/** When the older premium screen was last shown from a push (its time keeps other full-screen ads back). */
object AdTimer {
    @JvmField var lastPremiumShownTime: Long = 0L
}
