/*
 * Account details where both counts are typed Any, so they accept a value of any type.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

@Keep
data class Details(
    val account_name: String,
    val comment_count: Any,
    val like_count: Any
)
