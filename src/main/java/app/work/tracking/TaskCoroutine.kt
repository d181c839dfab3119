/*
 * Runs one of many unrelated small actions, chosen by the integer kind, each casting the receiver
 * given at construction to the type that kind expects. A receiver of the wrong type raises
 * ClassCastException. Most branches yield Unit. Kind 4 yields the receiver itself, and kind 8
 * yields the text classification session it creates. Only kind 11 reads the invoke argument, which
 * must then be a CoroutineScope.
 */
package app.work.tracking

import adserrors.MessageData
import adsinit.AdsInitializationListener
import app.jobs.AdLoader2
import app.ads.transition.AdItemWrapper
import android.util.Log
import android.view.textclassifier.TextClassificationManager
import android.webkit.WebView
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import androidx.work.Logger
import androidx.work.impl.model.WorkSpec
import cleanup.CanDeleteFilter
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.internal.ads.Dj
import com.google.android.gms.internal.ads.gl
import app.dispatch.ReferenceAction
import content.ContentResult
import app.task.DownloadTask
import events.Analytics
import events.DeepLinkState
import app.extractor.MultiSiteVideoExtractor
import files.FileUtils
import free.best.downlaoder.alldownloader.fast.downloader.App
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import helpers.BundleHelper
import images.ImageLoader
import images.ImageRequest
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import logging.DebugLogger
import app.detect.MoviesViewModel
import app.viewmodel.PlayMovieDetailsCoroutine
import refs.IntRefLambda
import tasks.TaskQueue

// One coroutine body per kind, each working on the captured receiver.
class TaskCoroutine(
    private val receiver: Any?,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        return when (kind) {
            // ConstraintTracking builds this kind with the spec as receiver, so each invocation
            // only writes a debug line naming that spec.
            0 -> {
                val workSpec = receiver as WorkSpec
                Logger.get().debug(ConstraintTracking.TAG, "Constraints changed for $workSpec")
                Unit
            }
            1 -> {
                val self = receiver as F3.d_2
                // The steps below hold the receiver's monitor, so they don't interleave with other
                // code locking the same object. The block returns early, doing nothing, unless l
                // is true and m is false.
                synchronized(self) {
                    if (!self.l || self.m) {
                        return@synchronized
                    }
                    // An IOException from t only sets n, so the threshold step below still runs.
                    try {
                        self.t()
                    } catch (e: IOException) {
                        self.n = true
                    }
                    try {
                        // K runs only once i is at least 2000; for example, i = 1999 skips it. An
                        // IOException there sets o and replaces j.
                        if (self.i >= 2000) {
                            self.K()
                        }
                    } catch (e: IOException) {
                        self.o = true
                        self.j = o8.v_2.i(Jf.f_2())
                    }
                }
                Unit
            }
            2 -> {
                val adLoader = receiver as AdLoader2
                val ads = adLoader.primaryAds
                val initializingOrDoneSignal = adLoader.initializingOrDoneSignal
                val adPhase = adLoader.currentConfig().adPhase
                val adItems = adPhase.adItems
                // A phase with no items fails at once, before the signal is consulted.
                if (adItems.isEmpty()) {
                    val originError = MessageData("AdPhase does not contain any ads part")
                    adLoader.onLoadFailed(originError)
                } else if (initializingOrDoneSignal.isDone) {
                    // tryAcquire gates the completion callback, so it fires only when acquisition
                    // succeeds, even if this runs again after the signal is done.
                    if (initializingOrDoneSignal.tryAcquire(true)) {
                        adLoader.callback.onComplete(adLoader)
                    }
                } else {
                    // When the signal is neither done nor available, this kind does nothing.
                    if (initializingOrDoneSignal.isAvailable) {
                        run {
                            ads.addAll(adLoader.createAds(adItems, ReferenceAction(3, adLoader)))
                            // The primary list is checked after adding, so if createAds supports
                            // none of the items, the load fails and no secondary or extra ads are
                            // built.
                            if (ads.isEmpty()) {
                                val originError = MessageData("No supported ads found for the given parameters")
                                adLoader.onLoadFailed(originError)
                            } else {
                                val secondAdList =
                                    adLoader.createAds(adLoader.currentConfig().adPhase.secondaryItems, ReferenceAction(4, adLoader))
                                adLoader.secondaryAds.addAll(secondAdList)
                                // Extra items are not passed through createAds; each is wrapped
                                // with a listener keyed by that item's id.
                                val thirdAdList =
                                    adLoader.currentConfig().adPhase.extraItems.map { AdItemWrapper(adItem = it, adListener = adLoader.createListener(it.id)) }
                                adLoader.extraAds.addAll(thirdAdList)
                            }
                        }
                    }
                }
                Unit
            }
            3 -> {
                initializeAds(receiver as App)
                Unit
            }
            4 -> {
                // The cast both checks the type and becomes the returned value.
                receiver as ContentResult
            }
            5 -> {
                val toolbar = receiver as (Boolean) -> Unit
                // Calls the receiver callback with false.
                toolbar.invoke(false)
                Unit
            }
            6 -> {
                val webView = receiver as WebView
                // Evaluates script in the page that passes the inner markup of the first html
                // element to getHTML on the page-side mJava object.
                webView.loadUrl("javascript:window.mJava.getHTML(document.getElementsByTagName('html')[0].innerHTML);")
                Unit
            }
            7 -> {
                val failReason = receiver as String
                val counterDownTimer = MultiSiteVideoExtractor.countDownTimer
                // The extractor's shared timer is cancelled and cleared before the failure is
                // reported, so a later run sees no timer. The reported result is fixed, and only
                // the receiver string varies, as the reason.
                counterDownTimer?.cancel()
                MultiSiteVideoExtractor.countDownTimer = null
                MultiSiteVideoExtractor.videoExtractorListener.onVideoApiResult(
                    VideoApiData(
                        "failed",
                        "Downloading failed",
                        "ShareChat",
                        "no video",
                        "",
                        "0",
                        "",
                        ArrayList()
                    ),
                    failReason
                )
                Unit
            }
            8 -> {
                val helper = receiver as a0.q_2
                val context = helper.b
                val type = helper.c
                val systemService = context.getSystemService(TextClassificationManager::class.java)
                // Maps the helper's type to the widget type string passed into the classification
                // context.
                val widgetType = when (type) {
                    a0.u_2.EDIT_TEXT -> "edittext"
                    a0.u_2.TEXT_VIEW -> "textview"
                }
                a0.n_2.D()
                // The new session is stored on the helper and also returned as this kind's result.
                val session = systemService.createTextClassificationSession(
                    a0.n_2.l(context.packageName, widgetType).build()
                )
                helper.f = session
                session
            }
            9 -> {
                val deletionOwnRef = Ref.IntRef()
                val asset = receiver as Dj
                val cacheRoot = asset.a as File?
                val filter = CanDeleteFilter(29, deletionOwnRef)
                // A null or unreadable root skips deletion, but the log line below is still
                // written.
                if (cacheRoot != null && FileUtils.isReadable(cacheRoot)) {
                    // listFiles returns null on an I/O error, which orEmpty turns into no work.
                    // Any throwable stops the loop, leaving the remaining children in place, and
                    // is swallowed.
                    try {
                        val childFiles = cacheRoot.listFiles()
                        for (child in childFiles.orEmpty()) {
                            if (child != null && filter.invoke(child)) {
                                FileUtils.deleteRecursively(child)
                            }
                        }
                    } catch (destructiveAction: Throwable) {
                        // Cleanup is best effort
                    }
                }
                val message = asset.d
                val supplier = IntRefLambda(deletionOwnRef, 1)
                (message as DebugLogger).log("DownloadManager", supplier)
                Unit
            }
            10 -> {
                val activity = receiver as MainActivity
                with(activity) {
                    isLoading.value = false
                    // Clears the loading flag before showing a short toast (0 is
                    // Toast.LENGTH_SHORT).
                    Toast.makeText(this, R.string.toast_dynamic_link, 0).show()
                }
                Unit
            }
            11 -> {
                // Delegates to FcmMovieLinkCoroutine, using the invoke argument as its scope.
                FcmMovieLinkCoroutine(receiver as MoviesViewModel).invoke(value as kotlinx.coroutines.CoroutineScope)
                Unit
            }
            12 -> {
                val downloadTask = receiver as DownloadTask
                val owner = downloadTask.owner as gl
                val downloadQueue = owner.c as TaskQueue
                (downloadQueue.tasks as CopyOnWriteArrayList<Any?>).remove(downloadTask)
                downloadQueue.dispatchNext()
                Unit
            }
            13 -> {
                val imageRequest = receiver as ImageRequest
                // The request reports itself as finished to its own dispatcher.
                imageRequest.dispatcher.finish(imageRequest)
                Unit
            }
            14 -> {
                val downloadTask = receiver as DownloadTask
                (downloadTask.owner as ImageLoader).detach(downloadTask)
                Unit
            }
            // If the receiver isn't a MainActivity, the cast throws and the event is not logged.
            15 -> {
                // Only the main screen reports this event
                receiver as MainActivity
                Analytics.logEvent("home_screen_created")
                Unit
            }
            16 -> {
                val state = receiver as g0.i0_2
                state.f(0f)
                Unit
            }
            else -> {
                // Every kind not matched above, including negative values and values above 16,
                // lands here. If flush throws, close is not reached.
                val dataStructure = receiver as FileOutputStream
                dataStructure.flush()
                dataStructure.close()
                Unit
            }
        }
    }
}
