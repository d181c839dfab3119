package util

import android.app.Activity

/** The spinner that covers the older splash while its interstitial is about to show. */
object LoadingDialog {
    private var dialog: app.ui2.LoadingDialog? = null

    @JvmStatic
    fun show(activity: Activity) {
        dismiss()
        dialog = app.ui2.LoadingDialog(activity).also { it.show() }
    }

    @JvmStatic
    fun dismiss() {
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
    }
}
