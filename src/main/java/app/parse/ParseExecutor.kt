package app.parse

import app.download.web.VideoPageParser
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData

/** Runs a page parser on the calling (background) thread. */
object ParseExecutor {
    fun execute(parser: VideoPageParser): VideoApiData? = parser.parse()
}
