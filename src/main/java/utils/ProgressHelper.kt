package utils

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** A plain, non-cancelable progress dialog while a link resolves. */
object ProgressHelper {
    private var dialog: Dialog? = null

    fun show(context: Context) {
        dismiss()
        dialog = Dialog(context).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            show()
        }
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
