/*
 * Story pin content as a list of pages, each holding blocks.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.pinterestApi.pinterestModel

import androidx.annotation.Keep

@Keep
data class StoryPinData (
    val pages : List<PinPages>
)
