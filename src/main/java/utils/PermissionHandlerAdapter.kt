package utils

import android.content.Context
import com.nabinbhandari.android.permissions.PermissionHandler

/** Hands a permission check's result to [callback]: true when granted, false when denied. */
class PermissionHandlerAdapter(private val callback: (Boolean) -> Unit) : PermissionHandler() {
    override fun onGranted() {
        callback(true)
    }

    override fun onDenied(context: Context, deniedPermissions: ArrayList<String>) {
        callback(false)
    }
}
