package files

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * Turns a VIEW intent's uri into a file path: file uris give their path, content uris the
 * MediaStore data column; anything else gives null.
 */
object PathResolver {
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        return when (uri.scheme) {
            "file" -> uri.path
            "content" -> context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
            }
            null, "" -> uri.path?.takeIf { it.isNotEmpty() }
            else -> null
        }
    }
}
