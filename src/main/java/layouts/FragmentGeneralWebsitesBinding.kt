/*
 * Gives typed access to the views of fragment_general_websites: back and forward buttons, progress
 * bar, search button, URL input and web view. Every view is found by id once, in bind(), and both
 * inflate overloads end there.
 */
package layouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of layout fragment_general_websites.
 */
class FragmentGeneralWebsitesBinding private constructor(
    val root: LinearLayout,
    val backButton: ImageView,
    val forwardButton: ImageView,
    val progressBar: ProgressBar,
    val searchButton: ImageView,
    val urlInput: EditText,
    val webView: WebView,
) {
    companion object {
        /**
         * Inflates with no parent, so the XML root's layout_ attributes are not applied.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentGeneralWebsitesBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentGeneralWebsitesBinding {
            // Passing false keeps the inflated root as the return value. The parent is used only
            // for layout params.
            val root = inflater.inflate(R.layout.fragment_general_websites, parent, false)
            // With a null parent, a true attachToParent is skipped silently and the binding comes
            // back unattached.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Root must be a LinearLayout, or the cast throws ClassCastException.
         */
        @JvmStatic
        fun bind(root: View): FragmentGeneralWebsitesBinding = FragmentGeneralWebsitesBinding(
            root as LinearLayout,
            root.findViewById(R.id.backButton),
            root.findViewById(R.id.forwardButton),
            root.findViewById(R.id.progressBar),
            root.findViewById(R.id.searchButton),
            root.findViewById(R.id.urlInput),
            root.findViewById(R.id.webView),
        )
    }
}
