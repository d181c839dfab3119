/*
 * Copies every entry of items into a new u0.p_2 list and hands it, with the other captured fields,
 * to DownloadDialogsKt.QualitySelectSheet when composer.O accepts the flags; otherwise only
 * composer.R runs.
 */
package app.download.ui

import android.app.Activity
import g0.I_2

/** Bottom-sheet content that shows the quality selection sheet for the given options. */
class ModalSheetContent(
    val activity: Activity,
    val url: String,
    val message: String,
    val positiveLabel: String,
    val negativeLabel: String,
    val items: List<*>,
    val onSelect: Function1<*, *>,
    val onDismiss: Function0<*>,
) : Function3<G.v_2, I_2, Int, Unit> {
    override fun invoke(receiver: G.v_2, composer: I_2, flags: Int) {
        // The second argument is false only when bits 0x01 and 0x10 read exactly 0x10. For
        // example, flags 0x10 gives false, while 0x11 or 0 gives true.
        if (composer.O(flags and 1, flags and 0x11 != 0x10)) {
            val list = u0.p_2()
            list.addAll(items)
            DownloadDialogsKt.QualitySelectSheet(
                activity,
                url,
                message,
                positiveLabel,
                negativeLabel,
                list,
                onSelect,
                onDismiss,
                composer,
                0,
            )
        } else {
            composer.R()
        }
    }
}
