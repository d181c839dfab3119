/*
 * Downloads an HLS stream or a plain media file over OkHttp and packs the result into MP4 with
 * Android's MediaExtractor and MediaMuxer, copying compressed samples without decoding. downloadTo
 * fetches the URL once and sniffs its start for "#EXTM3U": a playlist goes to SegmentDownloader
 * inside a coroutineScope, anything else is streamed to the file with Range-based resume.
 * fetchWithRetry is the suspending, retried fetch behind the key and text helpers, while
 * fetchPlaylist and downloadStream block on execute(). remuxOrRename, extractAudio and muxTracks
 * then build the container, and deleteTempFiles removes the ".tmp" and ".progress" files named by
 * the same scheme as progressFile.
 */
package app.hls

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.net.URI
import java.nio.ByteBuffer
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import javax.crypto.Cipher
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.milliseconds

object HlsDownloadEngine {
	
	/**
	 * Statuses retried in addition to any 5xx (request timeout, too early, too many requests); any
	 * other non-success code below 500 makes fetchWithRetry return null at once.
	 */
	private val retryableCodes = setOf(408, 425, 429)
	
	
	/**
	 * A direct file is requested twice: fetchPlaylist reads only the first bytes to sniff and
	 * closes the response, then downloadStream requests the URL again.
	 */
	suspend fun downloadTo(client : OkHttpClient, params : SourceSpec, url : String, file : File, onProgress : suspend (Progress) -> Unit) {
		when (val playlist = fetchPlaylist(client, url, params)) {
			null -> downloadStream(client, params, url, file, onProgress)
			else -> coroutineScope(SegmentDownloader(url, playlist, client, params, file, onProgress))
		}
	}
	
	/**
	 * Runs on Dispatchers.IO, so blocking network and file calls do not hold the caller's
	 * dispatcher.
	 */
	suspend fun downloadInBackground(client : OkHttpClient, params : SourceSpec, file : File, onProgress : suspend (Progress) -> Unit) : Result<Unit> = withContext(Dispatchers.IO) { HlsDownloadCoroutine(client, params, file, onProgress) }
	
	private suspend fun downloadStream(client : OkHttpClient, params : SourceSpec, url : String, file : File, onProgress : suspend (Progress) -> Unit) {
		// Resumes from the bytes already on disk; for example, 10,000 existing bytes send "Range:
		// bytes=10000-".
		val resume = if (file.exists()) file.length() else 0L
		val builder = buildRequest(url, params)
		if (resume > 0L) builder.header("Range", "bytes=$resume-")
		// A 416 reply to a resumed request is reported as complete with the existing length and
		// writes nothing.
		return client.newCall(builder.build()).execute().use { response ->
			if (response.code == 416 && resume > 0L) {
				//  server has nothing past our bytes - already complete
				return@use onProgress(Progress(100, 100, resume))
			}
			if (!response.isSuccessful) throw IllegalStateException("direct download failed: HTTP ${response.code}")
			val body = response.body ?: throw IllegalStateException("direct download had no body")
			// Only a 206 reply continues the file; a 200 means the server ignored Range and sent
			// the whole body, so the output stream below opens without append and starts again
			// from zero.
			val base = if (resume > 0L && response.code == 206) resume else 0L
			// Content length counts only the remaining bytes, so the offset is added back; 10,000
			// resumed plus 90,000 gives 100,000. An unknown length (-1) leaves total null and
			// percent stays 0.
			val total = body.contentLength().takeIf { it > 0 }?.plus(base)
			var written = base
			var lastPercent = -1
			FileOutputStream(file, base > 0L).use { output ->
				val buffer = ByteArray(65536)
				val input = body.byteStream()
				while (true) {
					// Makes the blocking read loop respond to cancellation between 64 KiB reads.
					coroutineContext.ensureActive()
					val read = input.read(buffer)
					if (read < 0) break
					output.write(buffer, 0, read)
					written += read
					val percent = if (total != null) ((100 * written) / total).toInt().coerceIn(0, 100) else 0
					// Reports only when the whole percent changes, so a known-length download
					// calls onProgress about once per percent.
					if (percent != lastPercent) {
						lastPercent = percent
						onProgress(Progress(percent, 100, written))
					}
				}
			}
		}
	}
	
	/**
	 * Suspends on an enqueued call instead of blocking a thread; cancelling the coroutine cancels
	 * the OkHttp call, and CallbackBridge receives the call's callback for this continuation.
	 */
	private suspend fun awaitCall(call : Call) : Response = suspendCancellableCoroutine { coroutine ->
		coroutine.invokeOnCancellation { call.cancel() }
		FirebasePerfOkHttpClient.enqueue(call, CallbackBridge(coroutine as CancellableContinuation<Any?>))
	}
	
	/**
	 * Yields the media URL plus an optional separate audio URL.
	 */
	internal fun resolveMediaPlaylist(client : OkHttpClient, params : SourceSpec) : MediaPlan {
		val url = params.url
		val audio = params.pairedAudioUrl
		//  an explicit audio URL is used as given
		if (audio != null) return MediaPlan(url, audio)
		val text = fetchPlaylist(client, url, params)
		// A non-playlist or a media playlist without variant entries is downloaded as is, with no
		// separate audio.
		if (text == null || "#EXT-X-STREAM-INF" !in text) return MediaPlan(url, null)
		//  take the first variant that is not audio-only
		val variant = HlsPlaylistParser.parseMasterPlaylist(url, text).firstOrNull { !it.isAudio }
			?: return MediaPlan(url, null)
		return MediaPlan(variant.uri, variant.audioUri)
	}
	
	/**
	 * Returns the whole body only when it looks like an M3U playlist, null otherwise; a
	 * non-success status throws IOException.
	 */
	private fun fetchPlaylist(client : OkHttpClient, url : String, params : SourceSpec) : String? {
		client.newCall(buildRequest(url, params).build()).execute().use { response ->
			if (!response.isSuccessful) throw IOException("playlist fetch failed: HTTP ${response.code}")
			val body = response.body ?: throw IOException("playlist fetch had no body")
			val source = body.source()
			// Buffers up to 64 bytes; a shorter body buffers fewer, which is why the snapshot
			// length takes the minimum.
			source.request(64L)
			// snapshot reads the buffered bytes without consuming them, so readUtf8 still returns
			// the full text from its first byte.
			val isPlaylist = source.buffer.snapshot(minOf(64L, source.buffer.size).toInt()).utf8().contains("#EXTM3U")
			return if (isPlaylist) source.readUtf8() else null
		}
	}
	
	/**
	 * Decodes the fetched bytes as UTF-8; null when fetchWithRetry gives up.
	 */
	private suspend fun fetchText(client : OkHttpClient, url : String, referer : String?, userAgent : String?, cookie : String?) : String? {
		return fetchWithRetry(client, url, referer, userAgent, cookie, null, null)?.let { String(it, Charsets.UTF_8) }
	}
	
	/**
	 * Uses the source's User-Agent, Referer and Cookie, and throws instead of returning null so a
	 * missing key stops the download.
	 */
	internal suspend fun fetchAesKey(client : OkHttpClient, keyUrl : String, params : SourceSpec) : ByteArray {
		val keyBytes = fetchWithRetry(client, keyUrl, params.referer, params.userAgent, params.cookie, null, null)
			?: throw IllegalStateException("could not fetch HLS key: $keyUrl")
		if (keyBytes.size == 16) return keyBytes
		// An AES-128 key is exactly 16 bytes, so any other length is rejected.
		throw IllegalStateException("HLS key has ${keyBytes.size} bytes, expected 16: $keyUrl")
	}
	
	internal suspend fun fetchWithRetry(client : OkHttpClient, url : String, referer : String?, userAgent : String?, cookie : String?, rangeStart : Long?, rangeEnd : Long?) : ByteArray? {
		val request = Request.Builder().apply {
			url(url)
			userAgent?.let { header("User-Agent", it) }
			referer?.let { header("Referer", it) }
			cookie?.let { header("Cookie", it) }
			// rangeEnd is used as a byte count: start 1000 with 500 gives "bytes=1000-1499"; a
			// Range header is sent only when both values are non-null.
			if (rangeStart != null && rangeEnd != null) header("Range", "bytes=$rangeStart-${rangeStart + rangeEnd - 1}")
		}.build()
		// MAX_RETRIES counts all attempts; the waits before them are 0, 1 s and 2 s.
		repeat(MAX_RETRIES) { attempt ->
			if (attempt > 0) delay((attempt * 1000L).milliseconds)
			try {
				awaitCall(client.newCall(request)).use { response ->
					val code = response.code
					// A success with no body yields null, not an empty array.
					if (response.isSuccessful) return response.body?.bytes()
					if (code !in retryableCodes && code < 500) return null
				}
			} catch (e : CancellationException) {
				// Caught before IOException so a cancellation is never swallowed by the retry
				// path.
				throw e    //  never retry a cancelled coroutine - rethrow immediately
			} catch (e : IOException) {
				//  transient transport error - retry
			} catch (e : Exception) {
				return null        //  anything else - don't retry
			}
		}
		// Reached after every attempt failed with a retryable status or an IOException.
		return null
	}
	
	//  maps a downloaded media file onto the container the caller asked for, falling
	//  back to the raw stream if a remux fails
	internal fun remuxOrRename(source : File, target : File) {
		//  remux only when the content sniffs as MPEG-TS (sync byte at the first two packet starts)
		val mpegTs = source.length() >= PACKET_SIZE * 2 && RandomAccessFile(source, "r").use { file ->
			file.read() == SYNC_BYTE && run {
				// The second sync byte must sit one packet later, at offset 188, which rules out
				// most non-TS files that start with 0x47.
				file.seek(PACKET_SIZE.toLong())
				file.read() == SYNC_BYTE
			}
		}
		if (mpegTs) {
			try {
				// The same file serves as both video and audio source; with requireAudio false a
				// video-only TS still remuxes.
				muxTracks(source, source, target, requireAudio = false)
				return
			} catch (e : Exception) {
				Log.e("HlsDownloadEngine", "ts remux failed, keeping raw stream", e)
				// Removes a partial MP4 so the rename or the copy below lands on an empty path;
				// copyTo throws if the target already exists.
				target.delete()
			}
		}
		// When the rename fails, copying leaves the source file in place.
		if (!source.renameTo(target)) {
			//  fall back to copying when the rename fails
			source.copyTo(target)
		}
	}
	
	//  copies the audio track of a downloaded media file into an MP4, without decoding
	internal fun extractAudio(source : File, target : File) {
		val input = RandomAccessMediaSource(source)
		val extractor = MediaExtractor()
		try {
			extractor.setDataSource(input)
			// Only the first audio track is used when several exist.
			val track = (0 until extractor.trackCount).firstOrNull {
				extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
			} ?: throw IllegalStateException("no audio track in downloaded media")
			val isAac = extractor.getTrackFormat(track).getString(MediaFormat.KEY_MIME) == MediaFormat.MIMETYPE_AUDIO_AAC
			extractor.selectTrack(track)
			val muxer = MediaMuxer(target.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
			try {
				val audioIndex = muxer.addTrack(extractor.getTrackFormat(track))
				muxer.start()
				val buffer = ByteBuffer.allocateDirect(AUDIO_BUFFER_BYTES)
				val info = MediaCodec.BufferInfo()
				val audio = TrackSampleWriter(extractor, audioIndex, isAac, skipNegativeTimestamps = true)
				while (audio.hasSample()) audio.writeSample(muxer, buffer, info)
				// Throws before stop so an empty file is never finished as valid output.
				if (audio.getSamplesWritten() == 0) throw IllegalStateException("no audio samples were written")
				muxer.stop()
			} finally {
				muxer.release()
			}
		} finally {
			// The extractor is released only after the inner finally has released the muxer, and
			// the input is closed last.
			extractor.release()
			input.close()
		}
	}
	
	internal fun muxTracks(videoFile : File, audioFile : File, target : File, requireAudio : Boolean) {
		val videoInput = RandomAccessMediaSource(videoFile)
		val audioInput = RandomAccessMediaSource(audioFile)
		val videoExtractor = MediaExtractor()
		val audioExtractor = MediaExtractor()
		try {
			videoExtractor.setDataSource(videoInput)
			audioExtractor.setDataSource(audioInput)
			val videoTrack = (0 until videoExtractor.trackCount).firstOrNull {
				videoExtractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true
			} ?: throw IllegalStateException("no video track in downloaded video file")
			val audioTrack = (0 until audioExtractor.trackCount).firstOrNull {
				audioExtractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
			}
			// A missing audio track is tolerated unless the caller requires one; the output is
			// then video-only.
			if (audioTrack == null && requireAudio) throw IllegalStateException("no audio track in downloaded audio file")
			val aacAdts = audioTrack != null
				&& audioExtractor.getTrackFormat(audioTrack).getString(MediaFormat.KEY_MIME) == MediaFormat.MIMETYPE_AUDIO_AAC
			videoExtractor.selectTrack(videoTrack)
			if (audioTrack != null) audioExtractor.selectTrack(audioTrack)
			val muxer = MediaMuxer(target.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
			try {
				// Every track must be added before start, as MediaMuxer accepts no new tracks
				// after it starts.
				val videoIndex = muxer.addTrack(videoExtractor.getTrackFormat(videoTrack))
				val audioIndex = audioTrack?.let { muxer.addTrack(audioExtractor.getTrackFormat(it)) }
				muxer.start()
				// One 8 MiB direct buffer is shared by both writers, since only one sample is
				// written at a time.
				val buffer = ByteBuffer.allocateDirect(VIDEO_BUFFER_BYTES)
				val info = MediaCodec.BufferInfo()
				val video = TrackSampleWriter(videoExtractor, videoIndex, isAac = false, skipNegativeTimestamps = false)
				val audio = audioIndex?.let { TrackSampleWriter(audioExtractor, it, aacAdts, skipNegativeTimestamps = true) }
				//  write strictly in timestamp order, interleaving the two tracks
				while (video.hasSample() || audio?.hasSample() == true) {
					// Audio goes next when video is exhausted or its last time is later; video at
					// 40,000 µs and audio at 23,000 µs writes audio, and a tie writes video.
					val next = if (audio?.hasSample() == true && (!video.hasSample() || video.getLastSampleTimeUs() > audio.getLastSampleTimeUs())) audio else video
					next.writeSample(muxer, buffer, info)
				}
				//  a present track with no written samples means the source could not be demuxed
				if (video.getSamplesWritten() == 0) throw IllegalStateException("no video samples were written")
				if (audio != null && audio.getSamplesWritten() == 0) throw IllegalStateException("no audio samples were written")
				muxer.stop()
			} finally {
				muxer.release()
			}
		} finally {
			videoExtractor.release()
			audioExtractor.release()
			videoInput.close()
			audioInput.close()
		}
	}
	
	/**
	 * Appends one "index,bytes" line per call, such as "12,4500000", so the file grows with every
	 * checkpoint.
	 */
	internal fun writeProgress(file : File, bytesDone : Long, segmentIndex : Int) {
		FileOutputStream(file, true).use { it.write("$segmentIndex,$bytesDone\n".toByteArray(Charsets.UTF_8)) }
	}
	
	/**
	 * For "a.mp4" this deletes a.mp4.media.tmp, .video.tmp and .audio.tmp, each one's ".progress"
	 * file, and a.mp4.progress.
	 */
	fun deleteTempFiles(outFile : File) {
		for (suffix in listOf("media", "video", "audio")) {
			File(outFile.parentFile, "${outFile.name}.$suffix.tmp").also {
				it.delete()
				progressFile(it).delete()
			}
		}
		progressFile(outFile).delete()
	}
	
	/**
	 * Quoted values come from group 3 without quotes, unquoted ones from group 2;
	 * CODECS="avc1,mp4a" keeps its comma. A repeated name keeps its last value, in first-seen
	 * order.
	 */
	private fun parseAttributes(attributes : String) : LinkedHashMap<String, String> = LinkedHashMap<String, String>().apply {
		for (match in ATTRIBUTE_PATTERN.findAll(attributes)) {
			put(match.groupValues[1], match.groupValues[3].ifEmpty { match.groupValues[2] })
		}
	}
	
	internal fun progressFile(file : File) : File = File(file.parentFile, "${file.name}.progress")
	
	/**
	 * Cipher instances are not thread-safe, so each thread gets its own.
	 */
	private val threadCiphers = CipherThreadLocal(CipherSupplier())

	/** This thread's AES/CBC/PKCS7Padding cipher for HLS segments. */
	internal fun cipher() : Cipher = threadCiphers.get() as Cipher
	
	/**
	 * Returns a builder rather than a request so downloadStream can add a Range header before
	 * building.
	 */
	private fun buildRequest(url : String, params : SourceSpec) : Request.Builder = Request.Builder().apply {
		url(url)
		params.userAgent?.let { header("User-Agent", it) }
		params.referer?.let { header("Referer", it) }
		params.cookie?.let { header("Cookie", it) }
	}
	
	//  segment/key URIs may be relative - resolve against the playlist URL
	
	private fun resolveUrl(base : String, ref : String) : String {
		// Absolute http(s) references pass through; a base ".../a/index.m3u8" with "seg1.ts"
		// resolves to ".../a/seg1.ts", and a malformed URI returns the reference unchanged.
		return try {
			if (ref.startsWith("http://") || ref.startsWith("https://")) ref
			else URI(base).resolve(ref).toString()
		} catch (e : Exception) {
			ref
		}
	}
	
	/**
	 * Group 1 is the attribute name, group 2 the raw value, group 3 the inside of a quoted value.
	 */
	private val ATTRIBUTE_PATTERN = Regex("([A-Z-]+)=(\"([^\"]*)\"|[^,]*)")
	
	/**
	 * The MPEG-TS sync byte that begins every packet.
	 */
	private const val SYNC_BYTE = 0x47
	
	/**
	 * The fixed length of an MPEG-TS packet in bytes.
	 */
	private const val PACKET_SIZE = 188
	
	private const val MAX_RETRIES = 3
	
	/**
	 * A 1 MiB sample buffer for audio-only extraction.
	 */
	private const val AUDIO_BUFFER_BYTES = 1048576
	
	/**
	 * An 8 MiB sample buffer for muxing, sized for large video samples.
	 */
	private const val VIDEO_BUFFER_BYTES = 8388608
}
