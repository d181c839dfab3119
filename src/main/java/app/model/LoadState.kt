package app.model

/** Load state of an ad slot or a screen's data. */
enum class LoadState {
    IDLE,
    LOADING,
    LOADED,
    FAILED
}
