/*
 * A composable lambda with a ColumnScope receiver that renders
 * DownloadDialogs.DeepLinkDetailContent from the deep-link data, item list, visibility flag and
 * dismiss callback it captured.
 */
package app.download

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.FcmDeepLinkData

class ModalSheetContent(
    val deepLinkData: FcmDeepLinkData,
    val items: List<DownloadedMediaItem>,
    val visible: Boolean,
    val onDismiss: (Any?) -> Unit
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(
        p1: ColumnScope,
        p2: Composer,
        p3: Int
    ) {
        // Skip the content when nothing changed since the last composition
        if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
            // It passes the same Composer and 0 as the changed flags, so the callee compares its
            // own inputs to decide whether to recompose.
            DownloadDialogs.DeepLinkDetailContent(deepLinkData, items, visible, onDismiss, p2, 0)
        } else {
            p2.skipToGroupEnd()
        }
    }
}
