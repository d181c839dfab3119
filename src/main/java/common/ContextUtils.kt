package common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.util.MediaUtils

object ContextUtils {
    /** True when the virtual machine reports itself as Dalvik. */
    @JvmStatic
    fun isDalvikVm(context: Context): Boolean =
        System.getProperty("java.vm.name").orEmpty().contains("Dalvik", ignoreCase = true)

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = MediaUtils.isNetworkAvailable(context)

    @JvmStatic
    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /** Opens this app's store page, in the store app when there is one, else in the browser. */
    @JvmStatic
    fun openRateUs(context: Context) {
        val pkg = context.packageName
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkg"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
