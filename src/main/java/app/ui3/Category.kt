package app.ui3

/** Tabs of the main screen, in bottom-bar order. */
enum class Category {
    HOME,
    SHORTS,
    MOVIES,
    DOWNLOADS
}
