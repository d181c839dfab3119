/*
 * Inflates layout fragment_daily_motion_player and finds its back button, close button, title and
 * web view, so callers get typed references instead of calling findViewById themselves. Both
 * inflate overloads end in bind, which does the lookups.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of layout fragment_daily_motion_player.
 */
class FragmentDailyMotionPlayerBinding private constructor(
    val root: LinearLayout,
    val backButton: ImageView,
    val closeButton: ImageView,
    val title: TextView,
    val webView: WebView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentDailyMotionPlayerBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDailyMotionPlayerBinding {
            // Inflating with attach set to false returns the layout's own root rather than the
            // parent. The root is added to the parent by hand afterwards, so bind always receives
            // the LinearLayout.
            val root = inflater.inflate(R.layout.fragment_daily_motion_player, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a LinearLayout, or the cast throws. Each of the four ids must be found
         * inside it.
         */
        @JvmStatic
        fun bind(root: View): FragmentDailyMotionPlayerBinding = FragmentDailyMotionPlayerBinding(
            root as LinearLayout,
            root.findViewById(R.id.backButton),
            root.findViewById(R.id.closeButton),
            root.findViewById(R.id.title),
            root.findViewById(R.id.webView),
        )
    }
}
