/*
 * Chooses a local file path for a download. resolvePath takes the name from request.filePath or
 * from resolveFileName, sanitizes it, and adds a " (n)" suffix until the name is neither on disk
 * nor already reserved, all while holding downloadLock. resolveFileName tries request.fileName
 * first, then Content-Disposition, the URL path and the Content-Type extension, and finally a
 * timestamped .bin name. reservedPaths is only guarded by downloadLock.
 */
package app.download.naming

import android.webkit.MimeTypeMap
import app.background.BackgroundTask
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.model.DownloadRequest
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.model.ResolvedPath
import java.io.File
import java.net.URL
import java.net.URLDecoder
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import vf.I_2
import vf.S_2

object FileNameResolver {

    private const val MAX_FILENAME_LENGTH = 128
    val FILENAME_FORBIDDEN_CHARS = Regex("[\\\\/:*?\"<>|]")

    // Serializes path resolution across concurrent requests
    val downloadLock = Mutex()
    /**
     * Paths are only added and never removed, so a name handed out once stays reserved for the
     * life of the process, even if its file is never created.
     */
    private val reservedPaths = mutableSetOf<String>()

    fun sanitizeFileName(name: String): String {
        val nameWithoutQuery = name.substringBefore('?')
        var sanitizedName = FILENAME_FORBIDDEN_CHARS.replace(nameWithoutQuery, "_")
        // Example: "a:b?x=1" becomes "a_b". A 130-character name with extension "mp4" keeps the
        // first 124 stem characters plus ".mp4", which makes 128.
        if (sanitizedName.length > MAX_FILENAME_LENGTH) {
            val stem = sanitizedName.substringBeforeLast('.')
            val extension = sanitizedName.substringAfterLast('.', "")
            val maxBaseLength = MAX_FILENAME_LENGTH - if (extension.isNotEmpty()) extension.length + 1 else 0
            val basename = stem.take(if (maxBaseLength >= 0) maxBaseLength else 0)

            sanitizedName = if (extension.isNotEmpty()) {
                if (basename.isNotEmpty()) "$basename.$extension" else extension.take(MAX_FILENAME_LENGTH)
            } else {
                basename
            }
        }
        // A blank result is replaced by a timestamped name, so callers never get an empty file
        // name.
        return sanitizedName.ifBlank { "${System.currentTimeMillis()}_sanitized.bin" }
    }

    /**
     * Resolves the target directory and a sanitized file name for [request] while holding [downloadLock].
     */
    suspend fun resolvePath(
        request: DownloadRequest,
        path: String,
        httpClient: I_2,
    ): ResolvedPath {
        downloadLock.lock() // Acquire the lock before resolving the name
        try {
            var directory = path
            val rawName = request.filePath?.takeIf { it.isNotBlank() }?.let {
                val file = File(it)
                // A filePath with a parent directory overrides path; a bare file name keeps path
                // as the directory.
                directory = file.parent ?: directory
                file.name
            } ?: resolveFileName(request, httpClient)
            val safeName = sanitizeFileName(rawName)
            // Pick a name that is not taken yet in the target directory
            val uniqueName = withContext(Dispatchers.IO) {
                val baseName = safeName.substringBeforeLast('.')
                val extension = safeName.substringAfterLast('.', "")
                var candidate = safeName
                var counter = 1
                // Example: if "clip.mp4" exists, the loop tries "clip (1).mp4", then "clip
                // (2).mp4", and so on. A name without an extension gets " (n)" appended to the
                // whole name.
                while (File(directory, candidate).exists() || File(directory, candidate).absolutePath in reservedPaths) {
                    candidate = if (extension.isEmpty()) "$baseName ($counter)" else "$baseName ($counter).$extension"
                    counter++
                }
                // The path is reserved before the lock is released, so a concurrent call cannot
                // choose it before the file exists.
                reservedPaths.add(File(directory, candidate).absolutePath)
                candidate
            }
            val absPath = File(directory, uniqueName).absolutePath
            return ResolvedPath(absPath, uniqueName)
        } finally {
            downloadLock.unlock() // Release the lock once the download path is set
        }
    }

    suspend fun resolveFileName(
        request: DownloadRequest,
        httpClient: I_2,
    ): String {
        if (request.fileName.isNotBlank()) return request.fileName
        val response1 = withContext(Dispatchers.IO) {
            BackgroundTask(request.headers, request.url, httpClient)
        }
        response1?.let { response ->
            S_2.e("Content-Disposition", response)?.let { contentDisposition ->
                try {
                    // The optional group skips a leading quote or the UTF-8'' prefix, and the
                    // capture runs up to the next semicolon.
                    val pattern = Pattern.compile("filename\\*?=(?:\"|UTF-8'')?([^;]+)")
                    val matcher = pattern.matcher(contentDisposition)
                    if (matcher.find()) {
                        // Quotes are stripped from the captured value. Before decoding, '+' is
                        // escaped to %2B so it stays a literal plus instead of becoming a space.
                        val name = matcher.group(1)?.replace("\"", "")
                        if (name != null) {
                            // Only the filename*= form is URL-encoded
                            return if (matcher.group(0)!!.startsWith("filename*")) URLDecoder.decode(name.replace("+", "%2B"), "UTF-8") else name
                        }
                    }
                } catch (e: Exception) {
                    // Malformed header, try the next source
                }
            }
        }
        // Fallback 2: Derive From URL Path
        try {
            val urlNoParams = request.url.substringBefore('?')
            val urlFile = File(URL(urlNoParams).path).name
            // The URL file name is used only if it contains a dot and is shorter than 128
            // characters; for example, a path ending in /files/song.mp3 gives song.mp3.
            if (urlFile.isNotBlank() && urlFile.length < MAX_FILENAME_LENGTH && urlFile.contains('.')) {
                return urlFile
            }
        } catch (e: Exception) {
            // Malformed URL, try the next source
        }

        // Fallback 3: Derive From Content-Type (MIME Type via Background Task)
        val response = withContext(Dispatchers.IO) { BackgroundTask(request.headers, request.url, httpClient) }
        response?.let { response ->
            val contentType = S_2.e("Content-Type", response)
            if (contentType != null) {
                val mimeType = contentType.substringBefore(';') // e.g., "video/mp4; charset=utf-8"
                val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                if (extension != null) {
                    return "${System.currentTimeMillis()}.$extension"
                }
            }
        }
        // Fallback 4: Final Generic Fallback
        return "${System.currentTimeMillis()}.bin"
    }


}
