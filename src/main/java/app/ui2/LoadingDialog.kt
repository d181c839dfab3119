package app.ui2

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/** Covers the screen with a spinner while a full-screen ad loads; the ad callbacks dismiss it. */
class LoadingDialog(activity: Activity) : Dialog(activity) {
    init {
        setCancelable(false)
        setContentView(ProgressBar(activity))
    }
}
