package files

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * Turns a VIEW intent's uri into a file path: file uris give their path, content uris the
 * MediaStore data column, or for this app's FileProvider the file under the root that the uri's
 * first segment names (res/xml/file_paths.xml); anything else gives null.
 */
object PathResolver {
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        return when (uri.scheme) {
            "file" -> uri.path
            "content" -> context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
            } ?: uri.takeIf { it.authority == context.packageName + ".provider" }?.pathSegments?.let { segments ->
                mapOf("external" to Environment.getExternalStorageDirectory(), "external_files" to context.getExternalFilesDir(null),
                    "files" to context.filesDir, "cache" to context.cacheDir)[segments.first()]?.let { File(it, segments.drop(1).joinToString("/")).path }
            }
            null, "" -> uri.path?.takeIf { it.isNotEmpty() }
            else -> null
        }
    }
}
