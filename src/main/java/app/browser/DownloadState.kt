package app.browser

/**
 * State of the in-app browser's floating download button. The button's colour is picked by
 * ordinal (DownloadButtonContent): grey, white, then the primary colour when ready.
 */
enum class DownloadState {
    DISABLED,
    LOADING,
    READY
}
