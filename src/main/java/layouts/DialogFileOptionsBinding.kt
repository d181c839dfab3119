/*
 * Gives typed access to the dialog_file_options root and its two buttons. The buttons are looked
 * up by id once, when bound.
 */
package layouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of layout dialog_file_options.
 */
class DialogFileOptionsBinding private constructor(
    val root: ConstraintLayout,
    val btnCancel: TextView,
    val btnOpen: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogFileOptionsBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogFileOptionsBinding {
            // attachToParent is false here, so the call returns the layout's own root rather than
            // the parent. The parent only supplies layout params, and attaching is done on the
            // next line.
            val root = inflater.inflate(R.layout.dialog_file_options, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A root that is not a ConstraintLayout throws ClassCastException.
         */
        @JvmStatic
        fun bind(root: View): DialogFileOptionsBinding = DialogFileOptionsBinding(
            root as ConstraintLayout,
            root.findViewById(R.id.btnCancel),
            root.findViewById(R.id.btnOpen),
        )
    }
}
