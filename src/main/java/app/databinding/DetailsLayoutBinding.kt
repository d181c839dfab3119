/*
 * Wraps the inflated player details sheet. It looks up the title, location, date, size, duration
 * and path views once, when the binding is built, so callers read fields instead of searching the
 * tree.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import free.best.downlaoder.alldownloader.fast.downloader.R

/** View binding of the player's file-details sheet (layout player_details_sheet). */
class DetailsLayoutBinding private constructor(val root: LinearLayout) {
    /**
     * Each lookup runs during construction, and an id absent from the layout fails the non-null
     * field at that moment.
     */
    val titleText: TextView = root.findViewById(R.id.titleText)
    val locationText: TextView = root.findViewById(R.id.locationText)
    val updatedDateText: TextView = root.findViewById(R.id.updatedDateText)
    val sizeText: TextView = root.findViewById(R.id.sizeText)
    val featureDuration: LinearLayout = root.findViewById(R.id.featureDuration)
    val infoPathText: TextView = root.findViewById(R.id.infoPathText)

    companion object {
        // If attachToParent is true, inflate returns the parent, so the parent must then be a
        // LinearLayout or the cast throws.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DetailsLayoutBinding =
            DetailsLayoutBinding(inflater.inflate(R.layout.player_details_sheet, parent, attachToParent) as LinearLayout)
    }
}
