/*
 * Holds one photo's url, width and height, all kept as strings.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelTwo

import androidx.annotation.Keep

@Keep
data class Photos(
    var url: String,
    var width:String,
    var height: String
)
