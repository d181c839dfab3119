package app.browser

/** State of the in-app browser's floating download button. */
enum class DownloadState {
    READY,
    LOADING,
    DISABLED
}
