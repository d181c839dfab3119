/*
 * Holds height and width as Strings, so arithmetic on them needs explicit parsing first.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelTwo

import androidx.annotation.Keep

@Keep
data class Original_info(
    val height: String,
    val width: String
)
