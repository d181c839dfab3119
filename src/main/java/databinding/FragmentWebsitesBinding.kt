/*
 * Binds fragment_websites, the home screen: a search field, paste and how-to actions, quick site
 * buttons, a last-file button, a site icon and name, a more icon and a native ad slot. inflate
 * builds the tree, and bind finds all thirteen child views once by id on a ConstraintLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of layout fragment_websites.
 */
class FragmentWebsitesBinding private constructor(
    val root: ConstraintLayout,
    val admobContainer: FrameLayout,
    val facebookBtn: TextView,
    val howToBtn: TextView,
    val instagramBtn: TextView,
    val lastFileBtn: TextView,
    val moreBtn: ImageView,
    val parentNativeContainerHome: ConstraintLayout,
    val pasteBtn: TextView,
    val searchEt: EditText,
    val siteIconIv: ImageView,
    val siteNameTv: TextView,
    val tiktokBtn: TextView,
    val websitesBtn: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentWebsitesBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentWebsitesBinding {
            // attachToParent is not forwarded; the root is added below by hand, and not at all
            // with a null parent.
            val root = inflater.inflate(R.layout.fragment_websites, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Most arguments are TextViews in alphabetical order of their ids and are positional, so a
         * swap between two of them compiles and wires the wrong button; admobContainer and
         * parentNativeContainerHome together form the ad slot.
         */
        @JvmStatic
        fun bind(root: View): FragmentWebsitesBinding = FragmentWebsitesBinding(
            root as ConstraintLayout,
            root.findViewById(R.id.admobContainer),
            root.findViewById(R.id.facebookBtn),
            root.findViewById(R.id.howToBtn),
            root.findViewById(R.id.instagramBtn),
            root.findViewById(R.id.lastFileBtn),
            root.findViewById(R.id.moreBtn),
            root.findViewById(R.id.parentNativeContainerHome),
            root.findViewById(R.id.pasteBtn),
            root.findViewById(R.id.searchEt),
            root.findViewById(R.id.siteIconIv),
            root.findViewById(R.id.siteNameTv),
            root.findViewById(R.id.tiktokBtn),
            root.findViewById(R.id.websitesBtn),
        )
    }
}
