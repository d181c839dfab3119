package app.storage

import android.webkit.MimeTypeMap
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadRequest
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.ResolvedPath
import java.io.File
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import network.headers
import okhttp3.OkHttpClient

object DownloadPathResolver {

    private val invalidCharsPattern = Regex("[\\\\/:*?\"<>|\\n\\r\\t]")
    private val downloadMutex = Mutex()
    private val reservedPaths = mutableSetOf<String>()

    // Generates a sanitized file name
    @JvmStatic
    fun sanitizeFileName(name: String): String {
        // Strip a query string if one leaked into the name
        var cleanName = name.substringBefore('?')
        
        // 1. Replace invalid filesystem and control chars with underscore
        var sanitized = cleanName.replace(invalidCharsPattern, "_")
        
        // 2. Compress multiple consecutive underscores into one
        sanitized = sanitized.replace(Regex("_+"), "_")
        
        // 3. Truncate to a max of 128 characters, 
        // preserving the extension if possible
        val MAX_LENGTH = 128
        // Example: a 140-char base plus ".mp4" keeps 123 base chars and the extension, 128 in all.
        // With no dot, the extension is empty and the whole name is cut to 128.
        if (sanitized.length > MAX_LENGTH) {
            val extension = sanitized.substringAfterLast('.', "")
            val baseName = sanitized.substringBeforeLast('.')
            
            val extensionSize = if (extension.isNotEmpty()) extension.length + 1 else 0
            val maxBaseLength = MAX_LENGTH - extensionSize
            
            sanitized = baseName.take(if (maxBaseLength >= 0) maxBaseLength else 0)
            if (extension.isNotEmpty()) {
                // If the extension alone fills the limit, the base is dropped and only the
                // extension, cut to 128, is kept.
                sanitized = if (sanitized.isNotEmpty()) "$sanitized.$extension" else extension.take(MAX_LENGTH)
            }
        }
        
        // 4. Fall back to a time-based name if the result is blank
        if (sanitized.isBlank()) {
            sanitized = "${System.currentTimeMillis()}_sanitized.bin"
        }

        return sanitized
    }

    // Determines the best available file name for a request
    suspend fun resolveFileName(request: DownloadRequest, httpClient: OkHttpClient): String {
        // A caller-given name is returned as is; resolvePath sanitizes it.
        if (!request.fileName.isBlank()) {
            return request.fileName
        }

        val headers = withContext(Dispatchers.IO) {
            httpClient.headers(request.url, request.headers)
        }

        // 1. Logic for Content-Disposition Header (Highest Priority)
        val disposition = headers?.contentDisposition
        var priorityName: String? = if (disposition != null) {
            try {
                // Takes the first filename= or filename*= value up to ';', skipping an opening
                // quote or UTF-8'' prefix; only the filename*= form is percent-decoded.
                val pattern = Pattern.compile("filename\\*?=(?:\"|UTF-8'')?([^;]+)")
                val matcher = pattern.matcher(disposition)
                if (matcher.find()) {
                    val rawName = matcher.group(1)!!.replace("\"", "")
                    if (matcher.group(0)!!.startsWith("filename*")) {
                        java.net.URLDecoder.decode(rawName.replace("+", "%2B"), "UTF-8")
                    } else rawName
                } else null
            } catch (e: Exception) {
                null
            }
        } else null

        if (priorityName != null) return priorityName

        // 2. Logic for URL Path extraction
        val urlName = try {
            val cleanUrl = request.url.substringBefore('?')
            val uri = java.net.URL(cleanUrl).path
            File(uri).name.takeIf { it.isNotBlank() }
        } catch(e: Exception) {
            null
        }
        
        // A path segment is used only if it is under 128 chars and has a dot, so extensionless
        // segments fall through to the MIME type.
        if (!urlName.isNullOrBlank() && urlName.length < 128 && urlName.contains('.')) {
            return urlName
        }

        // 3. Logic for MimeType Type mapping
        val contentType = headers?.contentType
        if (contentType != null) {
            val contentTypeClean = contentType.substringBefore(';')
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentTypeClean)
            if (extension != null) {
                return "${System.currentTimeMillis()}.$extension"
            }
        }

        // Fallback to time-based base name
        return "${System.currentTimeMillis()}.bin"
    }

    // Resolves the target directory and file name under a lock
    suspend fun resolvePath(request: DownloadRequest, directory: String, httpClient: OkHttpClient): ResolvedPath {
        // Holding the lock means only one call at a time runs the name choice and collision check.
        downloadMutex.withLock {
            val finalFileName: String
            val targetDir: String

            if (!request.filePath.isNullOrBlank()) {
                // If the filepath is provided directly, it takes priority
                val file = File(request.filePath)
                // A bare name like "video.mp4" has no parent, so the given directory is used.
                targetDir = file.parent ?: directory
                finalFileName = sanitizeFileName(file.name)
            } else {
                // Otherwise derive the name from the request
                targetDir = directory
                val baseName = resolveFileName(request, httpClient)
                finalFileName = sanitizeFileName(baseName)
            }

            // Pick a file name that does not collide with an existing file or one already handed out
            val safeFileName = withContext(Dispatchers.IO) {
                var candidate = finalFileName
                var index = 1
                // Each suffix is built from finalFileName, not the last candidate, so "a.mp4" with
                // "a.mp4" and "a_1.mp4" taken becomes "a_2.mp4", and "data" becomes "data_1".
                while (File(targetDir, candidate).exists() || File(targetDir, candidate).absolutePath in reservedPaths) {
                    val extension = finalFileName.substringAfterLast('.', "")
                    val baseName = finalFileName.substringBeforeLast('.')
                    candidate = if (extension.isNotEmpty()) "${baseName}_$index.$extension" else "${finalFileName}_$index"
                    index++
                }
                reservedPaths.add(File(targetDir, candidate).absolutePath)
                candidate
            }
            
            val absPath = File(targetDir, safeFileName).absolutePath
            return ResolvedPath(absPath, safeFileName)
        }
    }
}
