/*
 * Top-level response model holding only its resource_response object.
 */
package video.downloader.fastdownloader.download.dataClasses.pinterestmodel

import androidx.annotation.Keep

@Keep
data class PinterestVideo(
    val resource_response: ResourceResponse
)
