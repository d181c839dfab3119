package ui

import android.widget.Toast

/** Base of the older screens that tell the user things in a toast. */
open class BaseMessageFragment : BaseFragment() {
    fun showToast(message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }
}
