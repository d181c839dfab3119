/*
 * The top-level GraphQL tweet reply; the mapper returns null when data is missing.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter

import androidx.annotation.Keep

@Keep
data class TwitterGraphqlResponse(
    val data: TwitterGraphqlData? = null
)
