/*
 * Lays out one download card row inside a column: a fixed-width thumbnail on the left, an 8 dp
 * gap, and a ConstraintLayout filling the rest with DownloadItemContent. The state holders and
 * callbacks passed to the constructor go unchanged to DownloadItemContent. task also supplies the
 * thumbnail's picture URL, page URL and headers.
 */
package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.thumbnail.MediaThumbnail
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import ir.kaaveh.sdpcompose.sdp

/**
 * Card content for a download task: a row with the thumbnail on the left and
 * an inline ConstraintLayout holding the task details on the right.
 */
class TaskCardContent(
    @JvmField val task: DownloadTaskEntity,
    @JvmField val showBytes: Boolean,
    @JvmField val progress: State<Float>,
    @JvmField val onCancel: (Any?) -> Unit,
    @JvmField val mode: Boolean,
    @JvmField val failed: MutableState<Boolean>,
    @JvmField val onToggle: (Boolean, Boolean) -> Unit,
    @JvmField val paused: MutableState<Boolean>,
    @JvmField val percent: State<Long>,
    @JvmField val speed: MutableState<String>,
    @JvmField val errorText: String,
    @JvmField val onRetry: (Any?) -> Unit,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(p1: ColumnScope) {
        // weight exists only inside ColumnScope, so the modifier is built with p1 as receiver. The
        // row takes the column's leftover height, and its children are centred vertically.
        Row(with(p1) { Modifier.fillMaxSize().weight(1.0f) }.padding(horizontal = 6.sdp), verticalAlignment = Alignment.CenterVertically) {
            // ---- thumbnail pinned to start, on the card colour until it loads ----
            Box(Modifier.width(80.sdp).fillMaxHeight().padding(vertical = 9.sdp).clip(RoundedCornerShape(6.sdp))
                .background(colorResource(R.color.movie_card_bg), RectangleShape)) {
                // The box is clipped to a 6.sdp rounded shape before its background is drawn.
                // Because of that order, both the rectangle fill and the thumbnail show rounded
                // corners.
                MediaThumbnail.Thumbnail(task.picUrl, Modifier.fillMaxSize(), task.url, task.headers)
            }

            // ---- spacing between image and title column ------------------
            Spacer(Modifier.width(8.dp))

            // ---- title column: the ConstraintLayout with DownloadItemContent ----
            val remeasureTrigger = remember { mutableStateOf(Unit) }
            // weight(1f, true) fills, so the layout takes all the row width left after the 80.sdp
            // thumbnail, the spacer and the row padding.
            ConstraintLayout(Modifier.weight(1.0f, true).fillMaxHeight().fillMaxWidth().padding(vertical = 8.sdp)) {
                // A new DownloadItemContent is built on every recomposition and invoked at once
                // with this layout's scope and a no-op third argument. The arguments are
                // positional, so their order must match its constructor. remeasureTrigger survives
                // recomposition through remember.
                DownloadItemContent(remeasureTrigger, this, {}, showBytes, progress, task, onCancel, mode, failed, onToggle, paused, percent, speed,
                    errorText, onRetry).invoke()
            }
        }
    }
}
