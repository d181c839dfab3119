/*
 * Saves a downloaded file where the user can see it. On API 29 and above it adds a MediaStore
 * Downloads entry under a fixed subfolder, streams file into it and returns fileName. Below that
 * it moves or copies file to path and returns the absolute path, so callers get a name or a full
 * path depending on the OS level.
 */
package app.jobs

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.IOException

class DownloadSaver(
    private val path: String,
    private val fileName: String,
    private val context: Context,
    private val file: File,
    private val mimeType: String,
) {
    fun save(): String {

        val targetFile = File(
            File(path).parent,
            fileName,
        )

        // Both branches first remove any existing file at targetFile, the sibling of path named
        // fileName.
        if (targetFile.exists()) {
            targetFile.delete()
        }

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Modern approach – MediaStore
            val resolver = context.contentResolver
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    "${Environment.DIRECTORY_DOWNLOADS}/2023 Video Downloader/"
                )
            }

            val uri = resolver.insert(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                contentValues
            ) ?: throw IOException("Failed to create new MediaStore entry.")

            try {
                // If openOutputStream returns null, nothing is copied, yet the entry remains and
                // fileName is still returned.
                resolver.openOutputStream(uri)?.use { outputStream ->
                    FileInputStream(file).use { inputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
            } catch (e: Exception) {
                // Deletes the half-written entry before rethrowing, so a failed copy leaves no
                // MediaStore row.
                resolver.delete(uri, null, null)
                throw e
            }

            fileName      // return the display name
        } else {
            // Old approach – File API (below Android 10)
            val destFile = File(path)
            destFile.parentFile?.mkdirs()

            // If renameTo fails, the file is copied to the destination instead.
            if (!file.renameTo(destFile)) {
                // copyTo overwrites destFile and, unlike a successful renameTo, leaves the source
                // file in place.
                file.copyTo(destFile, true)
            }
            destFile.absolutePath
        }
    }
}
