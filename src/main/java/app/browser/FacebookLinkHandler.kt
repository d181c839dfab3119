/*
 * Handles a video reported by a Facebook page, checking three cases in order. HLS playlist paths
 * are refused with a toast. A non-empty video id becomes a watch url fetched through the view
 * model. Otherwise a non-empty path is offered to the activity as a single download option.
 */
package app.browser

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.facebook.FacebookViewModel
import app.util.MediaUtils.isNetworkAvailable
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlinx.coroutines.launch

/**
 * Handles a video found on a Facebook page: HLS playlists are rejected, video ids are resolved
 * through the view model and direct media paths are handed to the activity.
 */
internal fun facebookVideoHandler(
    context: Context,
    viewModel: FacebookViewModel,
    activity: MainActivity?
): (String, String, String, String, String) -> Unit = { postUrl: String, path: String, _: String, title: String, videoId: String ->
    if (path.contains("playlist.m3u8", ignoreCase = true)) {
        Toast.makeText(context, context.getString(R.string.select_one_or_more), Toast.LENGTH_SHORT).show()
    } else if (videoId.isNotEmpty()) {
        // The trailing slash is removed, so the id "123/" ends the url with "?v=123".
        val watchUrl = "https://www.facebook.com/watch/?v=" + videoId.removeSuffix("/")
        val url = watchUrl.trim()
        // Taps that arrive while a fetch is running are dropped, not queued.
        if (url.isNotEmpty() && !viewModel.isLoading.value) {
            if (!isNetworkAvailable(viewModel.appContext)) {
                viewModel.noInternetTrigger.tryEmit(Unit)
            } else {
                // The fetch is launched in the view model's scope, so it is not tied to the
                // lifetime of the caller.
                viewModel.viewModelScope.launch {
                    viewModel.fetchVideo(url, path, title)
                }
            }
        }
    } else if (path.isNotEmpty()) {
        // A null activity makes this a no-op. The path is passed both as the fourth field and as
        // the only url entry.
        activity?.showDownloadOptions(
            VideoApiData(
                "",
                "facebook",
                title,
                path,
                "",
                "",
                listOf(VideoUrls("jpg", "jpg", "jpg", path))
            ),
            postUrl
        )
    } else {
        // When both the id and the path are empty, the same toast as for playlists is shown.
        Toast.makeText(context, context.getString(R.string.select_one_or_more), Toast.LENGTH_SHORT).show()
    }
}
