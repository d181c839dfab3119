package app.ui.compose

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource

/** Small Compose helpers the screens share. */
object ComposeUiHelpers {
    /** Paints the activity's status bar with the colour resource [colorRes]. */
    @Composable
    @JvmStatic
    fun StatusBarColor(colorRes: Int) {
        val color = colorResource(colorRes).toArgb()
        val activity = LocalContext.current as? Activity
        SideEffect { activity?.window?.statusBarColor = color }
    }

    /** Opens the share sheet for [files] (through the app's FileProvider), with an optional [subject] and [text]. */
    @JvmStatic
    fun sendRequest(activity: Activity, subject: String, text: String, files: List<File>) {
        val uris = ArrayList<Uri>(files.map { FileProvider.getUriForFile(activity, "${activity.packageName}.provider", it) })
        val intent = if (uris.size == 1) {
            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }
        intent.type = "*/*"
        if (subject.isNotEmpty()) intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        if (text.isNotEmpty()) intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
