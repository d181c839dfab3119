package app.extractor

import app.callbacks.VideoResultListener

/**
 * State of the older hidden-WebView Dailymotion resolve (MediaWebViewClient, not built; the live
 * Dailymotion branch of ExtractorAction uses DailymotionExtractor): read by the shared timeout
 * timer (mode 1) and reporters.
 */
object WebViewExtractorState {
    var timedOut = false
    var videoFound = false
    lateinit var videoFoundListener: VideoResultListener
}
