package free.best.downlaoder.alldownloader.fast.downloader.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.ui3.startWeeklyPurchase
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * The remove-ads offer of the older settings screen: its button starts the app's Play purchase flow.
 */
class BillingDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.remove_ads_dialog_title)
            .setPositiveButton(R.string.remove_ads_dialog_positive) { _, _ -> startWeeklyPurchase(requireActivity()) }
            .setNegativeButton(R.string.remove_ads_dialog_negative, null)
            .create()
}
