/*
 * Binds layout link: a text field for a link and two buttons, action and download, found once by
 * id on a LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of layout link.
 */
class LinkBinding private constructor(
    val root: LinearLayout,
    val actionButton: Button,
    val downloadButton: Button,
    val linkEditText: EditText,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LinkBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LinkBinding {
            // The parent supplies layout params only; attaching is done by hand below, and only
            // when parent is non-null.
            val root = inflater.inflate(R.layout.link, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The two Buttons are positional, so actionButton and downloadButton must keep their order
         * or the clicks go to the wrong view.
         */
        @JvmStatic
        fun bind(root: View): LinkBinding = LinkBinding(
            root as LinearLayout,
            root.findViewById(R.id.actionButton),
            root.findViewById(R.id.downloadButton),
            root.findViewById(R.id.linkEditText),
        )
    }
}
