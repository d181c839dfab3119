/*
 * Root holder that wraps one required tData value, with everything else nested below it.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelThree

import androidx.annotation.Keep

@Keep
data class TwitterDataBackupTwo(
    val data: tData
)
