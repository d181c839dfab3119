/*
 * Bundles a named, suspendable video-data fetch with a flag marking Snap-backed providers.
 */
package tiktok

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData

data class Provider(
    val name: String,
    val snapApi: Boolean = false,
    val fetch: suspend () -> VideoApiData?
)
