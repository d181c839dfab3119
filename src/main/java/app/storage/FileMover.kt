package app.storage

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

object FileMover {

    // Moves the file to the target path and scans it
    @JvmStatic
    suspend fun moveFile(context: Context, file: File, targetPath: String): String {
        val targetFile = File(targetPath)
        targetFile.parentFile?.mkdirs()

        // Try a direct rename first
        val success = file.renameTo(targetFile)
        // renameTo fails, for example, across storage volumes; copyTo then writes the target and
        // throws if it already exists.
        if (!success) {
            // Fall back to copying if the rename fails
            file.copyTo(targetFile)
            file.delete()
        }
        
        // Trigger media scanning for the moved file
        scanMedia(context, targetFile.absolutePath)
        return targetFile.absolutePath
    }

    // Tells the system to index a new media item or regular file
    suspend fun scanMedia(context: Context, path: String) {
        try {
            // Short delay before scanning
            delay(300.milliseconds)
            MediaScannerConnection.scanFile(
                context,
                arrayOf(path),
                null,
                null
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Scan errors are only logged, so the move still returns the target path.
            e.printStackTrace()
        }
    }
}
