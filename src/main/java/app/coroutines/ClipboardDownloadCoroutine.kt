/*
 * Runs one of several suspend actions, chosen by the integer kind fixed at construction, and each
 * kind treats receiver as a different type, so pairing a kind with the wrong receiver fails with a
 * ClassCastException. Some kinds collect Compose snapshot flows or a plain flow. One checks the
 * pending path or the clipboard for a URL and passes it to the UI thread, and others wait, restore
 * download tasks or run a worker. Kind 11 builds a second instance with kind 10 around the
 * manager's controller, so the restore runs on the IO dispatcher. Every kind returns Unit except
 * the fallback, which returns the worker's result.
 */
package app.coroutines

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.webkit.URLUtil
import androidx.compose.runtime.snapshotFlow
import androidx.work.CoroutineWorker
import app.DownloadController
import app.DownloadManager2
import app.ui.UrlUiAction
import app.util.MediaUtils
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds

class ClipboardDownloadCoroutine(val receiver: Any?, val kind: Int) : suspend (Any?) -> Any? {

    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend operator fun invoke(argument: Any?): Any? {
        return when (kind) {
            0 -> {
                // collectLatest cancels the block still handling an older snapshot once the read
                // state changes, so only the newest value is handled to the end.
                snapshotFlow(StateReader(0, receiver)).collectLatest(LatestCollector(receiver, null, 0))
                Unit
            }

            1 -> {
                // mapLatest likewise cancels a transform still running for an older value, and
                // collect receives only finished results.
                snapshotFlow(StateReader(3, receiver))
                    .mapLatest(LatestTransform(receiver, null, 3))
                    .collect(C3.i_2(0, receiver))
                Unit
            }

            2 -> {
                val activity = receiver as MainActivity
                delay(400)
                // A non-empty pending path wins, and the clipboard is read only when that path is
                // empty.
                var clipboardText = MediaUtils.pendingFilePath
                if (clipboardText.isEmpty()) {
                    try {
                        val clipboard =
                            activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                        // Only the first clip item is used, and a missing service, clip or text
                        // leaves an empty string.
                        clipboardText = clipboard?.primaryClip?.getItemAt(0)?.text?.toString() ?: ""
                    } catch (e: Exception) {
                        // After a failure the text stays empty, so nothing is sent to the UI.
                        Log.e("Downloading", "Error accessing clipboard: ${e.message}")
                    }
                }
                // Only a valid URL is handed on to the UI
                if (clipboardText.isNotEmpty() && URLUtil.isValidUrl(clipboardText)) {
                    // runOnUiThread moves the action onto the main thread because this coroutine
                    // may run elsewhere; for example, clipboard text "hello" fails isValidUrl and
                    // nothing is posted.
                    activity.runOnUiThread(UrlUiAction(clipboardText, 3, activity))
                }
                Unit
            }

            3 -> {
                (receiver as Flow<*>).collect()
                Unit
            }

            4 -> {
                (receiver as L.c_2).f(1, y.d_2.r(7, null))
                Unit
            }

            5 -> {
                // Waits for the activity's job, or a fixed time when there is none
                val navigationEvents = (receiver as Activity as? MainActivity)?.navigationEvents
                if (navigationEvents != null) {
                    navigationEvents.y()
                } else {
                    delay(2000.milliseconds)
                }
                Unit
            }

            6 -> {
                val node = receiver as Q0.S_2
                // with makes node.q the implicit receiver for the invoke call.
                with(node.q) { node.invoke() }
                Unit
            }

            7 -> {
                (receiver as R2.h_2).a()
                Unit
            }

            8 -> {
                (receiver as R2.O_2).f()
                Unit
            }

            9 -> {
                val selection = receiver as a0.U_2
                selection.s()
                val pair = a0.U_2.a(selection)
                // The code goes on only when the pair, the target and a non-empty text all exist
                // and the range check returns false; the action then runs in the coroutine context
                // target.a.
                if (pair != null) {
                    val (text, range) = pair
                    val rangeValue = range.a
                    val target = selection.i
                    if (target != null) {
                        if (text.isNotEmpty() && !ui.compose.M_2.c(rangeValue)) {
                            val action = TextRangeAction(target, text, rangeValue, null, 6)
                            withContext(target.a, A3.c_2(target, action, null))
                        }
                    }
                }
                Unit
            }

            10 -> {
                // Reloads the stored tasks into the controller (DownloadController.restoreTasks).
                (receiver as DownloadController).restoreTasks()
                Unit
            }

            11 -> {
                val manager: DownloadManager2 = receiver as DownloadManager2
                // Wrapping kind 10 in withContext runs restoreTasks on Dispatchers.IO and suspends
                // until it finishes.
                withContext(Dispatchers.IO, ClipboardDownloadCoroutine(manager.controller, 10))
                Unit
            }

            else -> {
                val worker = receiver as CoroutineWorker
                // The worker's own result is returned here, the only value other than Unit.
                worker.doWork()
            }
        }
    }
}
