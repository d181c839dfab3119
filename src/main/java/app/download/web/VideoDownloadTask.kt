/*
 * Builds and queues one download for a chosen media URL of a parsed video. runDownload first
 * requires storage permission from the view model and makes sure the Downloads subfolder exists.
 * It then derives the name and extension from the matching URL entry or from the URL itself, and
 * sorts the file into a media category. Finally it hands a single DownloadRequest to
 * DownloadManager2 and reports the request id and path to the callback.
 */
package app.download.web

import android.os.Environment
import app.DownloadManager2
import app.detect.DownloadViewModel
import app.callbacks.DownloadCompleteAction
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadRequest
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadTypes
import java.io.File

internal class VideoDownloadTask(
    private val owner: DownloadViewModel,
    private val videoData: VideoApiData,
    private val mediaType: String,
    private val videoUrl: String,
    private val callback: DownloadCompleteAction,
    private val requestId: String,
) {

    suspend fun runDownload() {
        // Without permission no folder, request or callback call is made.
        if (!owner.checkStoragePermission()) return

        val downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath +
            "/2023 Video Downloader/"
        if (!File(downloadDir).exists()) {
            // Fall back to a single-level mkdir only when mkdirs throws
            runCatching { File(downloadDir).mkdirs() }
                .onFailure { File(downloadDir).mkdir() }
        }

        val videoName = owner.buildFileName(videoData) + "_" + mediaType
        // Matching is by exact URL equality; with no match, the extension falls back to URL
        // guessing, the thumbnail to the video image and pairedAudioUrl to null.
        val entry = videoData.videoUrls.firstOrNull { it.url == videoUrl }
        // Use the entry's extension only when it is short and not blank, else guess from the URL
        val extension = entry?.ext?.trim()?.lowercase()?.substringAfter(".")
            ?.takeIf { it.isNotBlank() && it.length <= 4 }
            ?: when {
                // Example: with no usable entry, a URL holding ".jpg" gives jpg, while an mp4 URL
                // with mediaType "audio" gives mp3 because the second branch also checks the media
                // type.
                videoUrl.contains(".jpg", ignoreCase = true) || videoUrl.contains("-jpg", ignoreCase = true) -> "jpg"
                videoUrl.contains(".mp3", ignoreCase = true) || mediaType.contains("audio", ignoreCase = true) -> "mp3"
                else -> "mp4"
            }

        // Replacing "_avc1/" removes a slash that would otherwise make the name point into a
        // subdirectory under downloadDir.
        // An HLS row (extension "m3u8") is fetched by the HLS worker and saved as an MP4.
        val isHls = extension == "m3u8"
        // Example: an entry ext of " .MKV" trims and lowercases to mkv, giving base_mediaType.mkv,
        // while an ext of "webm5" is longer than four characters and falls back to URL guessing.
        val fileName = (videoName + "." + (if (isHls) "mp4" else extension)).replace("_avc1/", "__")
        val fullPath = downloadDir + fileName
        val createAt = System.currentTimeMillis().toString()

        // Matching is by substring anywhere in the name, so an HLS row, already renamed to .mp4,
        // lands in "video", though its request type is replaced by M3U8 below.
        val mediaCategory = when {
            fileName.contains(".mp4", ignoreCase = true) || fileName.contains(".mov", ignoreCase = true) ||
                fileName.contains(".avi", ignoreCase = true) || fileName.contains(".mkv", ignoreCase = true) ||
                fileName.contains(".wmv", ignoreCase = true) -> "video"
            fileName.contains(".mp3", ignoreCase = true) || fileName.contains(".m4a", ignoreCase = true) -> "audio"
            fileName.contains(".jpg", ignoreCase = true) || fileName.contains(".png", ignoreCase = true) ||
                fileName.contains(".jpeg", ignoreCase = true) || fileName.contains(".webp", ignoreCase = true) -> "image"
            else -> "other"
        }

        val platform = videoData.platform.lowercase()
        // A thumbnail that is missing or blank on the entry falls back to the video's own image
        // URL.
        val thumbnail = entry?.thumbnail.orEmpty().ifBlank { videoData.videoImageUrl }
        val downloadRequest = DownloadRequest(
            baseUrl = null,
            uid = requestId,
            url = videoUrl,
            filePath = fullPath,
            fileName = fileName,
            picUrl = thumbnail,
            extra = createAt,
            type = if (isHls) DownloadTypes.M3U8 else mediaCategory,
            source = platform,
            headers = owner.buildHeaders(videoData),
            pairedAudioUrl = entry?.audioUrl,
        )

        DownloadManager2.getInstance().createTasks(arrayOf(downloadRequest))
        // The callback gets the same uid and full path that were put into the queued request.
        callback.invoke(downloadRequest.uid, fullPath)
    }
}
