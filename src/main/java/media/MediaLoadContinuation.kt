package media

import android.content.Context
import android.webkit.MimeTypeMap
import app.jobs.DownloadSaver
import java.io.File

/**
 * Hands a finished temp file over to its place in the public download folder (jobs/DownloadSaver)
 * and returns the absolute path of the saved file. [mimeOrExtension] is a MIME type, a task type
 * ("video", "audio", "image") or null; the file name's extension decides when it is not a MIME type.
 */
fun mediaLoadContinuation(
    filePath: String,
    fileName: String,
    app: Context,
    localTempFile: File,
    mimeOrExtension: String?
): String {
    val mimeType = mimeOrExtension?.takeIf { it.contains('/') }
        ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substringAfterLast('.', "").lowercase())
        ?: "application/octet-stream"
    val saved = DownloadSaver(filePath, fileName, app, localTempFile, mimeType).save()
    localTempFile.delete()
    return if (File(saved).isAbsolute) saved else File(File(filePath).parentFile, saved).absolutePath
}
