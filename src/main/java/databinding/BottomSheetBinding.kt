/*
 * Gives typed access to the options sheet's views inside an already inflated root: bind casts that
 * root, and each property below runs findViewById under it once, in declaration order, while the
 * object is built.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of the player's options sheet (layout player_options_sheet).
 */
class BottomSheetBinding private constructor(val root: LinearLayout) {
    /**
     * The same object as root, kept under a second name.
     */
    val container: LinearLayout = root
    val thumbnailProgressCard: ProgressBar = root.findViewById(R.id.thumbnailProgressCard)
    val btnMinimizeBg: LinearLayout = root.findViewById(R.id.btnMinimizeBg)
    val btnRepeatViewActionB: LinearLayout = root.findViewById(R.id.btnRepeatViewActionB)
    val ivRepeatViewActionB: ImageView = root.findViewById(R.id.ivRepeatViewActionB)
    val btnRepeatA: LinearLayout = root.findViewById(R.id.btnRepeatA)
    /**
     * Typed as plain View, so callers must cast it before using anything more specific.
     */
    val repeatButton: View = root.findViewById(R.id.repeatButton)
    val btnRepeatViewActionA: LinearLayout = root.findViewById(R.id.btnRepeatViewActionA)
    val llCropBottomSheet: LinearLayout = root.findViewById(R.id.llCropBottomSheet)
    val btnExit: LinearLayout = root.findViewById(R.id.btnExit)
    val btnPlayByOther: LinearLayout = root.findViewById(R.id.btnPlayByOther)
    val btnEq: LinearLayout = root.findViewById(R.id.btnEq)
    val btnExitWo2: LinearLayout = root.findViewById(R.id.btnExitWo2)
    val btnAudioTrack: LinearLayout = root.findViewById(R.id.btnAudioTrack)
    val btnKaraoke: LinearLayout = root.findViewById(R.id.btnKaraoke)
    val ivKaraoke: ImageView = root.findViewById(R.id.ivKaraoke)

    companion object {
        // There is no inflate here, so the caller inflates the sheet; the view passed in must be
        // its LinearLayout root or the cast throws ClassCastException before any lookup runs.
        @JvmStatic
        fun bind(view: View): BottomSheetBinding = BottomSheetBinding(view as LinearLayout)
    }
}
