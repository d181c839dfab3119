/*
 * Downloads an HLS source into outFile and returns success or the thrown error as a Result. After
 * the media playlist is resolved, one of three paths is chosen. In the first, audio-only output
 * downloads the audio rendition, or the video stream when there is none, and extracts the audio.
 * In the second, without a separate audio rendition, the video is downloaded and then remuxed or
 * renamed. Otherwise the video and audio are downloaded separately and muxed together. Each path
 * writes to temporary files beside outFile, and finally blocks delete those files and their
 * progress files whether the step succeeds or fails.
 */
package app.hls

import android.util.Log
import java.io.File
import okhttp3.OkHttpClient

internal suspend fun HlsDownloadCoroutine(
    client: OkHttpClient,
    params: SourceSpec,
    outFile: File,
    progress: suspend (Progress) -> Unit,
): Result<kotlin.Unit> {
    return runCatching {
        val playlist = HlsDownloadEngine.resolveMediaPlaylist(client, params)
        val audioUrl = playlist.audioUrl
        val dir = outFile.parentFile
        if (params.extractAudio) {
            val tmp = File(dir, outFile.name + ".media.tmp")
            HlsDownloadEngine.downloadTo(client, params, audioUrl ?: playlist.videoUrl, tmp, progress)
            try {
                HlsDownloadEngine.extractAudio(tmp, outFile)
            } catch (e: Exception) {
                // Removes partial output so a failed extraction leaves no file behind.
                outFile.delete()
                throw e
            } finally {
                tmp.delete()
                HlsDownloadEngine.progressFile(tmp).delete()
            }
        } else if (audioUrl == null) {
            val tmp = File(dir, outFile.name + ".media.tmp")
            HlsDownloadEngine.downloadTo(client, params, playlist.videoUrl, tmp, progress)
            try {
                HlsDownloadEngine.remuxOrRename(tmp, outFile)
            } finally {
                tmp.delete()
                HlsDownloadEngine.progressFile(tmp).delete()
            }
        } else {
            // Separate audio rendition: download both tracks, then mux them into the output.
            val videoTmp = File(dir, outFile.name + ".video.tmp")
            val audioTmp = File(dir, outFile.name + ".audio.tmp")
            HlsDownloadEngine.downloadTo(
                client,
                params,
                playlist.videoUrl,
                videoTmp,
                { p -> progress(Progress(p.segmentsDone * 90 / maxOf(1, p.segmentsTotal), 100, p.bytesDone)) },
            )
            // Read once after the video finishes, so audio progress reports cumulative bytes.
            val videoBytes = videoTmp.length()
            HlsDownloadEngine.downloadTo(
                client,
                params,
                audioUrl,
                audioTmp,
                { p -> progress(Progress(90 + p.segmentsDone * 10 / maxOf(1, p.segmentsTotal), 100, videoBytes + p.bytesDone)) },
            )
            try {
                HlsDownloadEngine.muxTracks(videoTmp, audioTmp, outFile, true)
            } catch (e: Exception) {
                Log.e("HlsDownloadEngine", "paired-audio mux failed", e)
                outFile.delete()
                // The cause is kept inside the wrapper, so callers still see the original mux
                // error.
                throw WrappedException("Audio merge failed", e)
            } finally {
                videoTmp.delete()
                audioTmp.delete()
                HlsDownloadEngine.progressFile(videoTmp).delete()
                HlsDownloadEngine.progressFile(audioTmp).delete()
            }
        }
    }
}
