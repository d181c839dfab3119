/*
 * Runs one of many unrelated deferred actions, chosen by the integer kind given at construction.
 * The target is cast to whatever type that branch needs, and the branch acts on it. Some branches
 * release media or ad resources and then null out their owner's fields. Others read price data
 * from a banner ad and report it to a listener, flush pending metadata keys to a store, settle a
 * pending counter, or recreate an activity across platform versions. The rest forward to a single
 * method on the target. No state is kept between runs apart from what each target holds.
 */
package app.tasks

import adapters.MraidAdapter
import adapters.NetworkAdRenderer
import ads.webview.AdHolder
import ads.webview.AdPresenter
import ads.webview.UrlLoader
import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.HandlerThread
import android.os.Trace
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.h0_2
import androidx.lifecycle.K_2
import bannerprimary.PriceTask
import bannerprimary.PrimaryBannerAd
import bannerprimary.PrimaryPriceReader
import bannersecondary.SecondaryBannerAd
import bannersecondary.SecondaryPriceReader
import bannertertiary.TertiaryBannerAd
import bannertertiary.TertiaryPriceReader
import callbacks.CallbackEntry
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl
import com.google.android.gms.internal.ads.VF
import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import compat.ActivityRecreator
import compat.RecreationCallbacks
import compose.PendingAction
import compose.SemanticsTracker
import counters.PendingCounter
import display.DisplayUpdater
import obmerix.ActionLambda
import images.ImageLoader
import logging.Logger
import media.MediaTask
import metadata.KeysMap
import metadata.MetadataStore
import player.SurfaceListener
import prefs.PrefsUtils
import runnables.SwitchRunnable
import session.Session
import state.StateHolder
import streams.StreamUtils
import ui.ActionModeHost
import waterfall.AdLoadListener
import waterfall.AdPriceInfo
import java.io.ByteArrayInputStream
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/**
 * The kind must match the runtime type of target, because every branch casts without checking and
 * a mismatch throws ClassCastException. Any kind outside 0 to 28, including negatives, goes to the
 * final else branch.
 */
class DispatchRunnable(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val owner = target as VideoSurfaceOwner
                val surface = owner.surface
                // Each listener's player is told to drop its video surface before the surface is
                // released, so no player keeps a released surface. This only happens when a
                // surface exists.
                if (surface != null) {
                    for (listener in owner.listeners as CopyOnWriteArrayList<SurfaceListener>) {
                        listener.player.setVideoSurface(null)
                    }
                }
                val surfaceTexture = owner.surfaceTexture
                surfaceTexture?.release()
                surface?.release()
                // Clearing both fields makes a second run harmless: the listener loop is skipped
                // and both safe-call releases do nothing.
                owner.surfaceTexture = null
                owner.surface = null
            }
            1 -> {
                val task = target as PriceTask
                val ad = task.ad as PrimaryBannerAd
                // Info stays null unless the price or the description is found. For example, a
                // null price with a non-null response description still yields AdPriceInfo(null,
                // description).
                var info: AdPriceInfo? = null
                val adView = ad.adView
                if (adView != null) {
                    // Reflective field path to the estimated price inside the ad view
                    val price = PrimaryPriceReader.readPrice(adView, arrayOf("zza", "zzj", "zza", "a", "a", "k", "ae"))
                    val responseInfo = adView.responseInfo
                    val description = responseInfo?.toString()
                    if (price != null || description != null) {
                        info = AdPriceInfo(price, description)
                    }
                }
                // The ad and the listener are both updated even when adView is null, in which case
                // they receive null info.
                ad.setPriceInfo(info)
                (task.listener as AdLoadListener).onAdLoaded(ad, info)
            }
            2 -> {
                val task = target as PriceTask
                // Same steps as kind 1, but for the secondary banner type and its own price
                // reader.
                val ad = task.ad as SecondaryBannerAd
                var info: AdPriceInfo? = null
                val adView = ad.adView
                if (adView != null) {
                    val price = SecondaryPriceReader.readPrice(adView, arrayOf("zza", "zzj", "zza", "a", "a", "k", "ae"))
                    val responseInfo = adView.responseInfo
                    val description = responseInfo?.toString()
                    if (price != null || description != null) {
                        info = AdPriceInfo(price, description)
                    }
                }
                ad.setPriceInfo(info)
                (task.listener as AdLoadListener).onAdLoaded(ad, info)
            }
            3 -> {
                val task = target as PriceTask
                // Same steps as kind 1, but for the tertiary banner type and its own price reader.
                val ad = task.ad as TertiaryBannerAd
                var info: AdPriceInfo? = null
                val adView = ad.adView
                if (adView != null) {
                    val price = TertiaryPriceReader.readPrice(adView, arrayOf("zza", "zzj", "zza", "a", "a", "k", "ae"))
                    val responseInfo = adView.responseInfo
                    val description = responseInfo?.toString()
                    if (price != null || description != null) {
                        info = AdPriceInfo(price, description)
                    }
                }
                ad.setPriceInfo(info)
                (task.listener as AdLoadListener).onAdLoaded(ad, info)
            }
            4 -> {
                val counter = target as PendingCounter
                synchronized(counter.lock) {
                    // A cancelled counter is left untouched. The decrement and the zero check
                    // happen under the same lock, so concurrent runs cannot both see the same
                    // count.
                    if (!counter.cancelled) {
                        // Example: a count of 1 becomes 0 and triggers finish(). A count of 0
                        // becomes -1 and records an IllegalStateException instead of finishing.
                        val remaining = counter.pendingCount - 1L
                        counter.pendingCount = remaining
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                val e = IllegalStateException()
                                synchronized(counter.lock) {
                                    counter.failure = e
                                }
                            } else {
                                counter.finish()
                            }
                        }
                    }
                }
            }
            5 -> {
                val adapter = target as MraidAdapter
                // Release errors are only logged. The controller field is cleared afterwards
                // either way, so a failed release never leaves the old controller in place.
                try {
                    val controller = adapter.controller
                    controller?.release()
                } catch (e: Throwable) {
                    Logger.logError(e)
                }
                adapter.controller = null
            }
            6 -> {
                val renderer = target as NetworkAdRenderer
                // As with kind 5, a failing destroy is logged and the presenter reference is still
                // dropped.
                try {
                    val presenter = renderer.presenter as AdPresenter?
                    presenter?.destroy()
                } catch (e: Throwable) {
                    Logger.logError(e)
                }
                renderer.presenter = null
            }
            7 -> {
                val loader = target as ImageLoader
                val request = loader.request
                // The pending request is cancelled first and then forgotten, so a later run finds
                // nothing to cancel.
                request?.cancel()
                loader.request = null
            }
            8 -> {
                val loader = target as UrlLoader
                val url = loader.url
                // Null or empty URLs are skipped, so load is only called with a non-empty string.
                if (url != null && url.length != 0) {
                    loader.load(ActionLambda(3, loader, null), url)
                }
            }
            9 -> {
                val holder = target as AdHolder
                val webView = holder.webView
                // The web view is passed to PrefsUtils.detach before destroy(), so that call still
                // receives a live view.
                PrefsUtils.detach(webView)
                webView.destroy()
            }
            10 -> {
                val keysMap = target as PendingKeysMap
                (keysMap.queuedWrite as AtomicReference<Any?>).set(null)
                var map: Map<String, String>? = null
                synchronized(keysMap) {
                    val keys = keysMap.keys as AtomicMarkableReference<KeysMap>
                    // The mark flags unsaved changes. Without it, nothing is copied and nothing is
                    // written.
                    if (keys.isMarked) {
                        val current = keys.reference
                        synchronized(current) {
                            // Entries are copied into a new HashMap while holding the map's own
                            // lock, then wrapped read-only, so the write below sees a fixed
                            // snapshot.
                            map = Collections.unmodifiableMap(HashMap(current.entries))
                        }
                        // The reference is kept but the mark is cleared, so the next run skips
                        // writing until something marks the map again.
                        keys.set(keys.reference, false)
                    }
                }
                // The store write happens outside both locks, using the snapshot taken above.
                if (map != null) {
                    val entry = keysMap.storeEntry as CallbackEntry
                    (entry.store as MetadataStore).writeKeys(entry.sessionId as String, map, keysMap.isInternal)
                }
            }
            11 -> {
                val activity = target as Activity
                // An activity that is already finishing is not recreated.
                if (!activity.isFinishing) {
                    val handler = ActivityRecreator.mainHandler
                    val relaunchMethod = ActivityRecreator.relaunchMethod
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        // Before API 28, recreate through ActivityThread; any failure ends in a plain recreate()
                        attempt@ do {
                            // On API 26 and 27 the reflective relaunch method must have been
                            // found. On every version, at least one of the two performStop methods
                            // must exist; otherwise the plain recreate() below is used.
                            if ((sdk != 26 && sdk != 27 || relaunchMethod != null) &&
                                (ActivityRecreator.performStopWithReason != null || ActivityRecreator.performStop != null)
                            ) {
                                val activityThread: Any
                                val token: Any
                                val application: Application
                                val callbacks: RecreationCallbacks
                                val relaunch: Boolean
                                try {
                                    // A null ActivityThread or a null token ends the attempt, and
                                    // the plain recreate() runs instead.
                                    activityThread = ActivityRecreator.activityThreadField.get(activity) ?: break@attempt
                                    token = ActivityRecreator.tokenField.get(activity) ?: break@attempt
                                    application = activity.application
                                    callbacks = RecreationCallbacks(activity)
                                    // The callbacks are registered, and the SwitchRunnable is
                                    // posted to the main handler, before the relaunch or recreate
                                    // starts.
                                    application.registerActivityLifecycleCallbacks(callbacks)
                                    handler.post(SwitchRunnable(7, callbacks, activityThread))
                                    // Only API 26 and 27 use the reflective relaunch. Other
                                    // versions below 28 call recreate() while the callbacks are
                                    // registered.
                                    relaunch = sdk == 26 || sdk == 27
                                } catch (e: Throwable) {
                                    break@attempt
                                }
                                try {
                                    if (relaunch) {
                                        // Calls the relaunch method on the ActivityThread with the
                                        // activity token and fixed arguments for the remaining
                                        // parameters.
                                        relaunchMethod!!.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                                    } else {
                                        activity.recreate()
                                    }
                                } catch (e: Throwable) {
                                    // After a failed relaunch, the same VF(10, application,
                                    // callbacks) post as the success path is attempted, and any
                                    // error from it is ignored. Control then falls back to
                                    // recreate().
                                    try {
                                        handler.post(VF(10, application, callbacks))
                                    } catch (ignored: Throwable) {
                                    }
                                    break@attempt
                                }
                                try {
                                    handler.post(VF(10, application, callbacks))
                                    // Returning here skips the fallback, so the activity is
                                    // recreated only once.
                                    return
                                } catch (e: Throwable) {
                                    // Falls through to a plain recreate()
                                }
                            }
                        } while (false)
                        // Reached on API levels below 28 whenever the reflective path was
                        // unavailable or failed.
                        activity.recreate()
                    }
                }
            }
            12 -> StreamUtils.consume(target as ByteArrayInputStream)
            13 -> (target as Session).end()
            14 -> MaterialButton.a(target as MaterialButton)
            15 -> {
                val actionMode = (target as ActionModeHost).actionMode
                actionMode?.finish()
            }
            16 -> (target as MediaTask).execute()
            17 -> (target as CarouselLayoutManager).requestLayout()
            18 -> (target as sg.bigo.ads.h1.d_2).c()
            19 -> (target as HandlerThread).quit()
            20 -> (target as PendingAction).perform()
            21 -> {
                val tracker = target as SemanticsTracker
                // Each beginSection is paired with an endSection in a finally block, so trace
                // sections stay balanced even if a step throws.
                Trace.beginSection("measureAndLayout")
                try {
                    tracker.view.measureAndLayout(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    tracker.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }
                // The flag is cleared only after both the layout pass and the semantics check have
                // run.
                tracker.checkingSemantics = false
            }
            22 -> (target as DisplayUpdater).update()
            23 -> LevelPlayNativeAd.c(target as LevelPlayNativeAd)
            24 -> {
                val transitioningViews = target as ArrayList<View>
                h0_2.a(4, transitioningViews)
            }
            25 -> Fragment.a(target as Fragment)
            26 -> {
                val owner = target as K_2
                val registry = owner.f
                // ON_PAUSE is sent to the registry only when b is 0, and c is set first. ON_STOP
                // then requires both a equal to 0 and c, and sets d afterwards.
                if (owner.b == 0) {
                    owner.c = true
                    registry.f(androidx.lifecycle.p_2.ON_PAUSE)
                }
                if (owner.a == 0 && owner.c) {
                    registry.f(androidx.lifecycle.p_2.ON_STOP)
                    owner.d = true
                }
            }
            27 -> StateHolder.dispatch(target as StateHolder)
            28 -> AppLovinFullscreenActivity.d(target as AppLovinFullscreenActivity)
            else -> MessagingServiceImpl.d(target as CommunicatorMessageImpl)
        }
    }
}
