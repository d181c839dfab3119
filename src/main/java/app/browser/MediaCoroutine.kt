/*
 * Holds two suspending helpers. The first resolves a typed url into video data through the browser
 * view model's repository and publishes its progress and result through Compose state. The second
 * finds the rectangle of content inside a bitmap region by searching its four edges concurrently,
 * rows first, then columns.
 */
package app.browser

import android.graphics.Bitmap
import android.graphics.Rect
import androidx.compose.runtime.MutableState
import app.crop.Edge
import app.crop.EdgeSettings
import app.crop.PixelReader
import app.crop.findColumnEdge
import app.crop.findRowEdge
import com.google.firebase.messaging.s_2
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.coroutines.CoroutineContext

/** Resolves the entered url into video data when the browser's repository supports it. */
internal suspend fun fetchVideoData(
    activity: MainActivity?,
    skipFetch: Boolean,
    videoData: MutableState<VideoApiData?>,
    isFetching: MutableState<Boolean>,
    urlInput: MutableState<String>
) {
    // The previous result and the flag are cleared first, so every early return below still leaves
    // no stale data.
    videoData.value = null
    isFetching.value = false
    val url = urlInput.value.trim()
    val repository = activity?.browserViewModel()?.videoRepository ?: return
    if (url.isEmpty() || skipFetch) return
    if (repository.canHandle(url)) {
        isFetching.value = true
        try {
            // Both a thrown exception and a failed Result leave videoData null.
            runCatching { repository.fetchVideo(url) }
                .getOrNull()
                ?.onSuccess { videoData.value = it }
        } finally {
            // Clears the flag even when the coroutine is cancelled in the middle of a fetch.
            isFetching.value = false
        }
    }
}

/**
 * Finds the bounds of the content inside [rect]: top and bottom edges first, then left and right.
 * Returns null when an edge is missing or the result is smaller than the minimum size.
 */
internal suspend fun CoroutineScope.detectContentBounds(detector: s_2, bitmap: Bitmap, rect: Rect): Rect? {
    val context = detector.e as CoroutineContext
    // The pixels are read once and shared by all four edge searches.
    val pixels = (detector.d as PixelReader).readPixels(bitmap, rect)
    val hasAlpha = bitmap.hasAlpha()

    val rows = arrayOf(Edge.Top, Edge.Bottom)
        .map { edge -> async(context) { findRowEdge(detector, edge, rect, pixels, hasAlpha) } }
        .awaitAll()
        .filterNotNull()
    // If the top or bottom search finds nothing, no column search is run.
    if (rows.size != 2) {
        return null
    }

    val columns = arrayOf(Edge.Left, Edge.Right)
        .map { edge -> async(context) { findColumnEdge(detector, edge, rect, pixels, hasAlpha, rows) } }
        .awaitAll()
        .filterNotNull()
    if (columns.size != 2) {
        return null
    }

    val settings = detector.b as EdgeSettings
    val minSize = settings.sizes.minimumSize(rect.width(), rect.height(), 35)
    // Edges are inclusive pixel indices, while Rect's right and bottom are exclusive, so left 10
    // and right 49 give width 40.
    val bounds = Rect(columns[0], rows[0], columns[1] + 1, rows[1] + 1)
    if (bounds.width() < minSize || bounds.height() < minSize) {
        return null
    }
    return bounds
}
