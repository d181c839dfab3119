package states

/** How the first run continues after the language screen: paywall first (PREMIUM, IAP) or the intro pages (INTRO, NOTIFICATION). */
enum class FlowType {
    PREMIUM,
    IAP,
    INTRO,
    NOTIFICATION
}
