package app.extractor

import app.callbacks.BillingListener
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData

/**
 * State of the older Facebook page resolve (FacebookPageClient, not built; the live Facebook branch
 * of ExtractorAction uses VideoApiClient): read by the shared timeout timer (mode 2) and reporters.
 */
object FacebookExtractorState {
    var timedOut = false
    var videoFound = false
    lateinit var videoFoundListener: BillingListener
    lateinit var apiResponse: VideoApiData
}
