/*
 * Holds a status string with data and extensions; @Keep stops code shrinkers from renaming these
 * fields.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupTwo

import androidx.annotation.Keep

@Keep
data class InstagramModelBackupTwo(
    val data: Data,
    val extensions: Extensions,
    val status: String
)
