package app.extractor

import app.callbacks.VideoLoadListener
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData

/**
 * State of the older Instagram graphql resolve (InstagramExtractCoroutine, not built; the live
 * Instagram branch of ExtractorAction uses InstagramRepository): read by the shared timeout timer
 * (mode 4) and reporters.
 */
object ExtractorTimer {
    var timedOut = false
    var videoFound = false
    lateinit var foundListener: VideoLoadListener
    lateinit var dataResponse: VideoApiData
}
