package utils

/** Settings of the older movie list: whether it asks the view model for fresh movies on every view (off). */
object AdSettings {
    @JvmField
    var refreshMoviesEnabled: Boolean = false
}
