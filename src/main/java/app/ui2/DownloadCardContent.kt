/*
 * Renders one download entry's card body in two layouts that share the same task entity, file and
 * three boolean states. Both composables hand these values to CardBody unchanged and differ only
 * in the wrapping layout and in the mode number they pass: 0 for the full-size card and 1 for the
 * padded, full-width variant.
 */
package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import app.dimens.scaledDp
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity
import java.io.File

class DownloadCardContent(
    private val entity: DownloadTaskEntity,
    private val file: File,
    private val stateA: MutableState<Boolean>,
    private val stateB: MutableState<Boolean>,
    private val stateC: MutableState<Boolean>,
    private val type: Int
) {

    /** Content placed inside the download card. */
    @Composable
    fun DownloadCard() {
        // The outer Box fills its parent, so the ConstraintLayout and the card body stretch to the
        // card's full bounds.
        Box(modifier = Modifier.fillMaxSize()) {
            ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                // stateC reaches CardBody as its expanded flag, and stateA and stateB go to the
                // two feature slots in that order.
                CardBody(
                    feature = entity,
                    file = file,
                    featureA = stateA,
                    featureB = stateB,
                    expanded = stateC,
                    mode = 0
                )
            }
        }
    }

    @Composable
    fun PushDownAnimContent() {
        // This layout fills the width but not the height and adds vertical spacing of scaledDp(8),
        // so the content takes its own height and stacked copies keep a gap.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(vertical = scaledDp(8))
        ) {
            CardBody(
                feature = entity,
                file = file,
                featureA = stateA,
                featureB = stateB,
                expanded = stateC,
                mode = 1
            )
        }
    }
}
