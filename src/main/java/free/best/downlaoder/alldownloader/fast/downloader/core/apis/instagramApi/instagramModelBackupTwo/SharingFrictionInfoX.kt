/*
 * Pairs an untyped bloks_app_url value with a sharing-friction flag.
 */
package free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.instagramModelBackupTwo

import androidx.annotation.Keep

@Keep
data class SharingFrictionInfoX(
    val bloks_app_url: Any,
    val should_have_sharing_friction: Boolean
)
