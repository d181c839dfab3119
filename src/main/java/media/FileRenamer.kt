package media

import android.content.Context
import android.provider.MediaStore

object FileRenamer {
    /** Whether MediaStore already lists a file at this absolute path. */
    @JvmStatic
    fun isInMediaStore(context: Context, path: String): Boolean = try {
        context.contentResolver.query(
            MediaStore.Files.getContentUri("external"),
            arrayOf(MediaStore.MediaColumns._ID),
            MediaStore.MediaColumns.DATA + " = ?",
            arrayOf(path),
            null
        )?.use { it.count > 0 } ?: false
    } catch (e: Exception) {
        false
    }
}
