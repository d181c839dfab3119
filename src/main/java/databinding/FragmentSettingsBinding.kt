/*
 * Binds fragment_settings: a back icon, a remove-ads icon, a dark-mode switch and labels for
 * feedback, how-to, language, privacy policy, rating and version, each found once by id on a
 * LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of layout fragment_settings.
 */
class FragmentSettingsBinding private constructor(
    val root: LinearLayout,
    val backImage: ImageView,
    val darkModeSwitch: SwitchCompat,
    val feedbackText: TextView,
    val howToDownloadText: TextView,
    val languageText: TextView,
    val privacyPolicyText: TextView,
    val rateUsText: TextView,
    val removeAdsImage: ImageView,
    val versionText: TextView,
) {
    companion object {
        /**
         * Inflates without a parent and never attaches, so the caller adds the root to a
         * container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentSettingsBinding =
            bind(inflater.inflate(R.layout.fragment_settings, null, false))

        /**
         * Seven of the arguments are TextViews or SwitchCompat in alphabetical order; since they
         * are positional, a mismatched swap between two TextViews compiles and binds the wrong
         * label.
         */
        @JvmStatic
        fun bind(root: View): FragmentSettingsBinding = FragmentSettingsBinding(
            root as LinearLayout,
            root.findViewById(R.id.backImage),
            root.findViewById(R.id.darkModeSwitch),
            root.findViewById(R.id.feedbackText),
            root.findViewById(R.id.howToDownloadText),
            root.findViewById(R.id.languageText),
            root.findViewById(R.id.privacyPolicyText),
            root.findViewById(R.id.rateUsText),
            root.findViewById(R.id.removeAdsImage),
            root.findViewById(R.id.versionText),
        )
    }
}
