package free.best.downlaoder.alldownloader.fast.downloader.downloadutils

import app.hls.HlsDownloadEngine
import java.io.File

/**
 * Copies the audio track of [input] into [output] with the download engine's audio extraction
 * (an MPEG-4 file: the platform muxes no MP3) and reports whether it worked.
 */
fun convertMp4ToMp3(input: String, output: String, onConverted: (Boolean) -> Unit) {
    onConverted(runCatching { HlsDownloadEngine.extractAudio(File(input), File(output)) }.isSuccess)
}
