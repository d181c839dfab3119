package state

/** Where the older splash goes next: the paywall first, else past the welcome screen when told to. */
object NavigationState {
    @JvmField var showPaywall: Boolean = false
    @JvmField var skipWelcome: Boolean = false
    @JvmField var isComingFromSettings: Boolean = false
}
