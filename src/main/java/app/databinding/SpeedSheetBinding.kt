/*
 * Holds the eight option views of the speed sheet. They are found once, when the binding is
 * created from the inflated player_speed_sheet layout, so click handlers and highlighting can use
 * the fields directly.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import free.best.downlaoder.alldownloader.fast.downloader.R

/** View binding of the player's speed sheet (layout player_speed_sheet). */
class SpeedSheetBinding private constructor(val root: LinearLayout) {
    /**
     * All eight lookups run at construction, and an id missing from the layout fails here rather
     * than on first use.
     */
    val sp05: TextView = root.findViewById(R.id.sp05)
    val sp075: TextView = root.findViewById(R.id.sp075)
    val sp1: TextView = root.findViewById(R.id.sp1)
    val sp125: TextView = root.findViewById(R.id.sp125)
    val sp15: TextView = root.findViewById(R.id.sp15)
    val sp2: TextView = root.findViewById(R.id.sp2)
    val sp3: TextView = root.findViewById(R.id.sp3)
    val sp4: TextView = root.findViewById(R.id.sp4)

    companion object {
        // With attachToParent true, inflate returns the parent, which must then also be a
        // LinearLayout and contain every id above.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SpeedSheetBinding =
            SpeedSheetBinding(inflater.inflate(R.layout.player_speed_sheet, parent, attachToParent) as LinearLayout)
    }
}
