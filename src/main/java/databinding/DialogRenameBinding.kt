/*
 * Holds the rename dialog's root and its four child views: inflate builds the tree from
 * dialog_rename and bind finds each child by id once, so callers reach the cancel and rename
 * labels, the clear icon and the text field directly.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of layout dialog_rename.
 */
class DialogRenameBinding private constructor(
    val root: ConstraintLayout,
    val cancelTv: TextView,
    val clearIv: ImageView,
    val renameEt: EditText,
    val renameTv: TextView,
) {
    companion object {
        /**
         * Inflating with no parent means the root's layout_ attributes from the XML become layout
         * params only when the view is later added to a container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogRenameBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogRenameBinding {
            // attachToParent is not forwarded to the inflater; the root is added afterwards by
            // hand, and only when parent is non-null.
            val root = inflater.inflate(R.layout.dialog_rename, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): DialogRenameBinding = DialogRenameBinding(
            root as ConstraintLayout,
            root.findViewById(R.id.cancelTv),
            root.findViewById(R.id.clearIv),
            root.findViewById(R.id.renameEt),
            root.findViewById(R.id.renameTv),
        )
    }
}
