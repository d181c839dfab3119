/*
 * Runs one of several unrelated suspend bodies chosen by kind: HTTP fetches and HEAD probes
 * through OkHttp with Firebase performance tracing, cached metadata lookup and saving for
 * downloaded media files, media duration reading, animator cleanup, crash-report handling, bitmap
 * comparison and base64 image decoding. Each branch casts p1, p2, p3 or the receiver to the types
 * it expects, so kind and arguments must match or the cast throws. Most network and I/O branches
 * catch failures and return null, a dash, an empty string or Unit instead of throwing.
 */
package app.download.media

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import android.view.View
import app.util.MediaUtils
import app.dispatch.TransitionHelperUnused
import app.imaging.EncodedImage
import app.imaging.FrameComparator
import app.storage.AdTimingStore
import app.support.ColorMath
import app.support.HostTask
import app.support.TaskHost
import app.support.ViewAnimations
import app.util.DurationText
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.bidmachine.CrashTracker
import io.bidmachine.crashDir
import io.bidmachine.protobuf.SdkCrashSignalConfig
import java.io.File
import java.util.Date
import kotlin.math.abs
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Suspend block whose body is selected by [kind].
 * [p1]..[p3] hold the captured values; [invoke] receives the block's receiver.
 */
internal class MediaTask(
    val kind: Int,
    var p1: Any?,
    var p2: Any?,
    val p3: Any?,
) {

    /**
     * The result type depends on the branch: a String, a metadata object, a Double, a Job, a
     * Result or Unit, so callers must cast it to match the kind they passed.
     */
    suspend fun invoke(receiver: Any?): Any? {
        return when (kind) {

        // The fixed headers are set first, so caller headers set through header() replace them
        // when a name matches, which lets callers override User-Agent or Accept.
        0 -> {
                val url = p1 as String
                val ua = p2 as String
                val headers = p3 as Map<String, String>
                try {
                    val req = Request.Builder()
                    req.url(url)
                    req.header("User-Agent", ua)
                    req.header("Accept", "text/html,application/json,*/*")
                    req.header("Accept-Language", "en-US,en;q=0.9")
                    for ((k, v) in headers) req.header(k, v)
                    val call = HttpFetch.client.newCall(req.build())
                    val resp = FirebasePerfOkHttpClient.execute(call)
                    // Returns the body text only on a 2xx status; any other status, and any
                    // exception from building or running the call, yields null.
                    resp.use { r ->
                        if (r.isSuccessful) r.body?.string()
                        else {
                            Log.w("MainActivityTAG", "HttpFetch.get HTTP ${r.code} for $url")
                            null
                        }
                    }
                } catch (t: Exception) {
                    Log.w("MainActivityTAG", "HttpFetch.get failed for $url", t)
                    null
                }
            }

        // Looks up metadata in three stages under media.lock: the in-memory entries keyed by file
        // name, then the sidecar meta file parsed with fromJson and cached, then fallback metadata
        // built from size and lastModified with zero durations, which is passed to media.save.
        1 -> {
                val file = p1 as File
                val media = p2 as HlsDownloadParams
                // A missing file returns null without touching the cache.
                if (!file.exists()) {
                    null
                } else {
                    synchronized(media.lock) {
                        media.entries[file.name]?.let { it }
                            ?: HlsDownloadParams.runCatching {
                                val meta = HlsDownloadParams.metaFileFor(file)
                                // An empty sidecar is skipped, and a parse error is caught by
                                // runCatching, so both fall through to the fallback.
                                if (meta.exists() && meta.length() != 0L) fromJson(JSONObject(meta.readText()))
                                else null
                            }.getOrNull()?.also { media.entries[file.name] = it }
                            ?: file.runCatching {
                                val size = file.length()
                                MediaFileMetadata(file, "", size, 0L,
                                    0.toDuration(DurationUnit.MILLISECONDS), 0.toDuration(DurationUnit.MILLISECONDS),
                                    Date(file.lastModified()), Date(file.lastModified()))
                            }.getOrNull()?.also { media.save(it) }
                    }

                }
            }

        2 -> {
                val media = p1 as HlsDownloadParams
                val metadata = p2 as MediaFileMetadata
                // Writes the JSON indented by two spaces into the sidecar; write errors are
                // swallowed, and the in-memory entries are left unchanged.
                runCatching { HlsDownloadParams.metaFileFor(metadata.file).writeText(media.toJson(metadata).toString(2)) }
                Unit
            }

        3 -> {
                val h = p1 as InsetsOwner
                // A null p3 fails the cast to Any.
                h.holder.dispatch(h, p2 as Uri, p3 as Any)
                Unit
            }

        4 -> {
                val cs = receiver as CoroutineScope
                val mirror = p1 as TaskHost
                val code = p2
                // Both jobs start UNDISPATCHED, so each runs on the caller's thread until it first
                // suspends, and HostTask 1 starts before HostTask 2; the branch returns the second
                // Job.
                cs.launch(start = CoroutineStart.UNDISPATCHED) { HostTask(1, mirror, code).invoke(this) }
                cs.launch(start = CoroutineStart.UNDISPATCHED) { HostTask(2, mirror, code).invoke(this) }
            }

        5 -> {
                val url = p1 as String
                val hostHeaders = p2 as Map<String, String>
                // A blank URL returns the dash without any network call.
                if (url.isBlank()) "—"
                else url.runCatching {
                    // HEAD is tried first; if it gives null or a size of zero or less, a one-byte
                    // ranged GET is tried. For example, HEAD giving 0 and GET giving 1048576
                    // formats 1048576, while both failing leaves -1 and the dash.
                    val total = MediaUtils.probe(url, "HEAD", null, hostHeaders)?.takeIf { it > 0L }
                        ?: MediaUtils.probe(url, "GET", "bytes=0-0", hostHeaders)?.takeIf { it > 0L }
                        ?: -1L
                    if (total > 0L) MediaUtils.formatFileSize(total) else "—"
                }.getOrElse { "—" }
            }

        6 -> {
                val host = p1 as ViewAnimations
                val view = p2 as View
                // Removes the animator stored for this view and ends it; with no stored animator
                // nothing happens, and errors are ignored.
                runCatching { (host.animators.remove(view) as Animator?)?.end() }
                Unit
            }

        7 -> {
                val context = p1 as Context
                val file = p2 as File
                val retriever = MediaMetadataRetriever()
                var durationText = ""
                try {
                    retriever.setDataSource(context, Uri.fromFile(file))
                    // The duration comes back in milliseconds as text; a missing or non-numeric
                    // value leaves the empty string.
                    val millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?.toLongOrNull()
                    if (millis != null) {
                        DurationText.format(millis)?.let { durationText = it }
                    }
                } catch (e: Exception) {
                } finally {
                    // Release runs in finally, so the retriever is freed whether setDataSource or
                    // extraction fails.
                    runCatching { retriever.release() }
                }
                durationText
            }
            8 -> {
                val config = p1 as SdkCrashSignalConfig
                val context = p2 as Context
                // With tracking on, pending crashes are reported; with it off, the crash directory
                // is cleared; exceptions in either path are swallowed.
                runCatching {
                    if (config.crashTrackingEnabled) {
                        CrashTracker.reportPendingCrashes(context)
                    } else {
                        AdTimingStore.clear(context.crashDir())
                    }
                }
                Unit
            }

        9 -> {
                val t = receiver as TransitionHelperUnused
                // p2 may be null because it is cast to Long?.
                t.store(p1 as Any, p2 as Long?)
                Unit
            }

        10 -> {
                // p1 is not used here; only the bitmaps in p2 and p3 are compared.
                val first = FrameComparator.sampleGrid(p2 as Bitmap)
                val second = FrameComparator.sampleGrid(p3 as Bitmap)
                // Fraction of the 64 samples that differ by more than 4/255
                var differing = 0
                for (i in 0 until 64) {
                    if (abs(first[i] - second[i]) > 0.015686275f) differing++
                }
                // Yields a value from 0.0 to 1.0; for example, 16 differing samples give 16/64 =
                // 0.25.
                differing.toDouble() / 64
            }

        11 -> {
                val url = p1 as String
                val client = p2 as OkHttpClient
                val hdrMap = p3 as Map<String, String>
                try {
                    // Copies the map so the caller's map is not changed, and adds the default
                    // User-Agent only when none is given.
                    val reqHeaders = hdrMap.toMutableMap()
                    reqHeaders.putIfAbsent("User-Agent", "Mozilla/5.0")
                    val headReq = Request.Builder()
                    headReq.url(url)
                    headReq.method("HEAD", null)
                    reqHeaders.forEach { (k, v) -> headReq.addHeader(k, v) }
                    val call = client.newCall(headReq.build())
                    val resp = FirebasePerfOkHttpClient.execute(call)
                    // Only headers are read, and use closes the response; a non-2xx response still
                    // yields AttachmentInfo with whatever headers it carried, while exceptions
                    // yield null.
                    resp.use { r ->
                        AttachmentInfo(
                            r.header("Content-Disposition"),
                            r.header("Content-Type")
                        )
                    }
                } catch (e: Exception) {
                    null
                }
            }

        12 -> (p1 as GlSurfaceCleaner).matcher.match(p2 as Bitmap, p3 as Rect)

        else -> {
                val image = p2 as EncodedImage
                val options = p3 as BitmapFactory.Options
                // A null byte array skips decoding and leads to the failure result.
                val bytes = ColorMath.decodeBase64(2, image.base64)
                val bitmap: Bitmap? = bytes?.let {
                    try {
                        // Catching Throwable also turns decoder errors such as out-of-memory into
                        // a null bitmap.
                        BitmapFactory.decodeByteArray(it, 0, it.size, options)
                    } catch (e: Throwable) {
                        null
                    }
                }
                // A null bitmap returns the failure from invoke itself, so the success path is
                // reached only with a decoded bitmap.
                Result.success(bitmap ?: return Result.failure<Bitmap>(Exception("Can't decode image from base64")))
            }
    }
}
}
