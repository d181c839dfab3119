/*
 * Shows the privacy policy string in a plain TextView built in code as the bottom sheet's content,
 * with no layout file.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import free.best.downlaoder.alldownloader.fast.downloader.R

/** The privacy policy of the older settings screen, in a bottom sheet. */
class PrivacyPolicyBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            // The padding is in raw pixels, not dp, so the margin looks smaller on denser screens.
            setPadding(48, 48, 48, 48)
            setText(R.string.privacy_policy_text)
        }
}
