/*
 * Binds fragment_web_view_not_found: a title, a yes button and two icons (back and no), each found
 * once by id on a LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of layout fragment_web_view_not_found.
 */
class FragmentWebViewNotFoundBinding private constructor(
    val root: LinearLayout,
    val btnYes: Button,
    val ivBack: ImageView,
    val ivNo: ImageView,
    val tvTitle: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentWebViewNotFoundBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentWebViewNotFoundBinding {
            // The parent only supplies layout params; the root is added on the next line only when
            // attachToParent is true and parent is non-null.
            val root = inflater.inflate(R.layout.fragment_web_view_not_found, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a LinearLayout or the cast throws; the two ImageViews are positional,
         * so ivBack and ivNo must keep their order.
         */
        @JvmStatic
        fun bind(root: View): FragmentWebViewNotFoundBinding = FragmentWebViewNotFoundBinding(
            root as LinearLayout,
            root.findViewById(R.id.btnYes),
            root.findViewById(R.id.ivBack),
            root.findViewById(R.id.ivNo),
            root.findViewById(R.id.tvTitle),
        )
    }
}
