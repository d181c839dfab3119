/*
 * Builds a rating dialog in code with a RatingBar as its content and passes the chosen stars to
 * submitRating when OK is tapped; Cancel only closes the dialog.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.RatingBar
import androidx.fragment.app.DialogFragment
import app.actions.submitRating
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * The older settings screen's rating dialog: stars, then the app's rating action (store page or
 * feedback mail).
 */
class RateUsDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Captured once, so the OK handler uses this activity and does not call requireActivity
        // again after a tap.
        val hostActivity = requireActivity()
        // stepSize 1 keeps the rating in whole stars, and the OK handler reads stars.rating at tap
        // time.
        val stars = RatingBar(hostActivity).apply { numStars = 5; stepSize = 1f }
        return AlertDialog.Builder(hostActivity)
            .setTitle(R.string.legacy_rate_us)
            .setView(stars)
            .setPositiveButton(android.R.string.ok) { _, _ -> submitRating(hostActivity, stars.rating) }
            .setNegativeButton(R.string.remove_ads_dialog_negative, null)
            .create()
    }
}
