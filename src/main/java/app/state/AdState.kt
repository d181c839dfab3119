package app.state

/** Load state of the app-open ad: TIME_OUT when the load outlived its timer, so a late ad is not shown. */
enum class AdState {
    IDLE,
    LOADING,
    LOADED,
    FAILED,
    TIME_OUT
}
