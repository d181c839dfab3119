package app.util

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/** File helpers of the downloads list. */
object FileUtils {
    /** The part after the last dot of the name, or "" when there is none. */
    @JvmStatic
    fun getFileExtension(file: File): String = file.name.substringAfterLast('.', "")

    /** The name without its extension. */
    @JvmStatic
    fun getDisplayName(file: File): String = file.nameWithoutExtension

    /** Opens the share sheet for [file] through the app's file provider. */
    @JvmStatic
    fun shareFile(context: Context, file: File) {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        val intent = Intent(Intent.ACTION_SEND)
            .setType(if (MediaUtils.isImageFile(file.path)) "image/*" else "video/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, file.name))
    }
}
