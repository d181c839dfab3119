package utils

import android.app.Activity
import android.content.Context
import util.LoadingDialog

/** A plain, non-cancelable progress dialog while a link resolves (the app's util.LoadingDialog). */
object ProgressHelper {

    fun show(context: Context) {
        LoadingDialog.show(context as Activity)
    }

    fun dismiss() {
        LoadingDialog.dismiss()
    }
}
