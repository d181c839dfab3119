/*
 * Story pin data, holding its pages as a List of PinPages.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.pinterestApi.pinterestModel

import androidx.annotation.Keep

@Keep
data class StoryPinData(
    val pages: List<PinPages>,
)
