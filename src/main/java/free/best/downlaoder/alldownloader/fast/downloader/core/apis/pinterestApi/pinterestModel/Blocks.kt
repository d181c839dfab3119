/*
 * One entry in a story page's block list, carrying its Videos.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.pinterestApi.pinterestModel

import androidx.annotation.Keep

@Keep
data class Blocks (
    val video : Videos
)
