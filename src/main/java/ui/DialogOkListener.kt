package ui

import android.app.Dialog
import android.view.View

/** A dialog's OK button (kind 0): closes the dialog. */
class DialogOkListener(private val dialog: Dialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
