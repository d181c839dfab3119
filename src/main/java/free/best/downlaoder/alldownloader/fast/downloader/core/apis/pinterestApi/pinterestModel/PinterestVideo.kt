/*
 * Top-level reply of the service, wrapping ResourceResponse in resource_response.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.pinterestApi.pinterestModel

import androidx.annotation.Keep

@Keep
data class PinterestVideo (
    val resource_response : ResourceResponse
)
