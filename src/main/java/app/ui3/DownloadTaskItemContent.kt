/*
 * Draws one download-task row inside a caller's ConstraintLayout scope: a thumbnail card at the
 * start, the file name and a formatted size in the middle, and an overflow-menu icon at the end.
 * The icon reports its root position and size into two caller-owned states after each layout pass,
 * and a tap sets a third state to true, so the caller can place and open a popup next to it.
 * TaskThumbnail shows the task's cover when present and otherwise its picUrl.
 */
package app.ui3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import app.util.MediaUtils
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import ir.kaaveh.sdpcompose.sdp

/**
 * Each MutableState here belongs to the caller, which reads back what this content writes; only
 * the menu states are filled with layout and tap data.
 */
class DownloadTaskItemContent(
    private val visibleState: MutableState<Unit>,
    private val layoutState: ConstraintLayoutScope,
    private val onDownload: () -> Unit,

    private val task: DownloadTaskEntity,
    private val fileSizeBytes: Long,

    private val expandedState: MutableState<Offset>,
    private val selectedState: MutableState<IntSize>,
    private val menuOpenState: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Written on every composition before the layout is rebuilt; whether this write notifies
        // readers depends on the equality policy chosen where the state is created.
        visibleState.value = Unit
        // Clears the references handed out on the previous pass, so that createRefs below starts
        // again instead of adding to them.
        layoutState.reset()
        with(layoutState) {
            // The three references are linked to each other below, so the title's constraints
            // depend on both of the others existing.
            val (thumbnailDownload, titleDownload, menuDownload) = createRefs()

            // Card container
            Card(
                modifier = Modifier
                    .constrainAs(thumbnailDownload) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        // Linking both top and bottom to the parent centres the card vertically in
                        // the row.
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(vertical = 2.sdp),
                shape = RoundedCornerShape(12.sdp),
                colors = CardDefaults.cardColors(containerColor = colorResource(R.color.movie_card_bg)),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
            ) {
                // Thumbnail at the start
                TaskThumbnail(task)
            }

            Column(
                modifier = Modifier
                    .constrainAs(titleDownload) {
                        start.linkTo(thumbnailDownload.end)
                        end.linkTo(menuDownload.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // The title column spans the gap between the thumbnail's end and the
                        // menu's start, and fillToConstraints makes its width exactly that gap, so
                        // a long file name wraps and then ellipsizes after two lines instead of
                        // running under the icon.
                        width = Dimension.fillToConstraints
                    }
                    .padding(vertical = 4.dp)
            ) {
                Text(
                    text = task.fileName,
                    modifier = Modifier.padding(bottom = 2.dp),
                    color = colorResource(R.color.text_primary_b),
                    fontSize = 12.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily(Font(R.font.app_font)),
                    textAlign = TextAlign.Start,
                    lineHeight = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // The size comes from the separate fileSizeBytes argument, not from the task
                // entity.
                Text(
                    text = MediaUtils.formatFileSize(fileSizeBytes),
                    color = colorResource(R.color.text_secondary_b),
                    fontSize = 12.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.ExtraBold,
                    fontFamily = FontFamily(Font(R.font.app_font)),
                    textAlign = TextAlign.Start,
                    lineHeight = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            // Menu icon; its position and size are kept for the popup
            Icon(
                painter = painterResource(R.drawable.ic_menu_more_b),
                contentDescription = null,
                modifier = Modifier
                    .size(25.sdp)
                    .onGloballyPositioned { coordinates ->
                        expandedState.value = coordinates.positionInRoot()
                        // Runs after every placement, so the stored offset, in root pixels,
                        // follows the icon when the list scrolls or the layout shifts.
                        selectedState.value = coordinates.size
                    }
                    .clip(CircleShape)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(color = colorResource(R.color.primary).copy(alpha = 0.2f))
                    ) {
                        // Only opens the menu; closing it is left to whoever owns menuOpenState.
                        menuOpenState.value = true
                    }
                    .constrainAs(menuDownload) {
                        // Pinned to the parent's end and centred vertically. The padding after
                        // this modifier falls inside the fixed 25.sdp size, so it shrinks the
                        // glyph instead of enlarging the touch area.
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(vertical = 5.sdp),
                tint = colorResource(R.color.text_primary_b)
            )
        }
    }

}

/** A task's preview picture (its cover, else its page picture); a placeholder until it loads or when it has none. */
@Composable
fun TaskThumbnail(task: DownloadTaskEntity) {
    // A fixed 80 by 50 sdp box with Crop, so images of any aspect ratio fill it. The same drawable
    // serves as both the loading placeholder and the error image.
    AsyncImage(
        model = task.cover ?: task.picUrl,
        contentDescription = null,
        modifier = Modifier.size(width = 80.sdp, height = 50.sdp),
        placeholder = painterResource(R.drawable.ic_placeholder_thumb),
        error = painterResource(R.drawable.ic_placeholder_thumb),
        contentScale = ContentScale.Crop
    )
}
