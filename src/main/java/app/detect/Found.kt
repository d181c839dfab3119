/*
 * An event carrying resolved media and the link it came from.
 */
package app.detect

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData

data class Found(val videoData: VideoApiData, val postUrl: String) : UiEvent
