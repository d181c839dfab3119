/*
 * Implements many unrelated callback, builder and parser interfaces in one class and forwards each
 * call to the object held in target, which every method casts to the one type it expects. The
 * constructors pick what target starts as, sometimes keyed by mode, and setTarget or direct
 * assignment can replace it later, so a call only works when target already holds the matching
 * type; otherwise the cast throws ClassCastException. mode also chooses the branch where two
 * interfaces share a method, as in the ad events and onSuccess(result). Several paths link through
 * shared state: the header constructor relies on mode 24 creating the HeaderHolder before
 * setHeader runs, parse needs the factory from mode 27, and onSuccess(result) and onFailure share
 * the backoff field h on the loader.
 */
package app.bidding.handler

import android.app.Activity
import android.content.ClipData
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.View
import android.view.Window
import android.webkit.WebView
import billing.PurchaseStore
import bridge.Interop
import collect.CompactMap
import collect.ListBuilders
import collect.ValuesBuilder
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.internal.ads.aa_2
import com.google.android.gms.internal.measurement.y6_2
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.behavior.SwipeDismissBehavior
import common.Checks
import compat.ContentInfoApi
import contentinfo.PlatformContentInfo
import dash.DashSource
import dash.IsoTimeParser
import dash.TimingLoadCallback
import dashmanifest.MediaManifest
import dispatch.LoadEventDispatcher
import errors.StaleManifestException
import failures.ApiFailure
import gestures.ViewAction
import headers.HeaderNames
import hls.HlsPeriod
import hls.StreamWrapper
import io.bidmachine.AdRequest
import io.bidmachine.AdResponse
import io.bidmachine.B_2
import io.bidmachine.InternalNetworkInitializationCallback
import io.bidmachine.J0_2
import io.bidmachine.K0_2
import io.bidmachine.L0_2
import io.bidmachine.NetworkAdapter
import io.bidmachine.NetworkInitializationCallback
import io.bidmachine.TrackEventType
import io.bidmachine.protobuf.InitResponse
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.WeakHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ExecutorService
import manifest.ManifestData
import manifest.ManifestXmlParser
import menu.MenuCallback
import menu.MenuModel
import network.Background
import http.ResultCallback
import network.UiThread
import numbers.Backoff
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import pangle.AppOpenAdLoader
import pangle.RewardedAdLoader
import parsing.MalformedDataException
import periods.PeriodFactory
import playback.Allocator
import playback.Period
import playback.PeriodId
import reactive.CompleteListener
import reactive.Observer
import retry.ErrorAction
import rtsp.HeaderHolder
import rtsp.HeaderTarget
import scheduling.PriorityValue
import settings.ClientConfig
import signals.SignalType
import source.ContinueLoadingCallback
import source.LoadInfo
import source.TrackSet
import source.TrackSetArray
import stream.FlowObserver
import streams.SourceInputStream
import tasks.TaskCallback
import timeparse.DateParser
import ui.ActivityDelegate
import upstream.ByteSource
import upstream.CleartextTrafficException
import upstream.DataReadException
import upstream.DataRequest
import upstream.LoaderCallback
import upstream.ParsingLoadTask
import upstream.ResponseParser
import upstream.TaskLoader
import upstream.UnexpectedLoadException
import util.Common
import util.Logger
import viewcompat.ContentInfoBuilder
import viewcompat.ContentInfoWrapper
import viewcompat.ViewHelper

/**
 * Shared callback whose behaviour depends on [mode]; [target] holds the object the calls are forwarded to.
 */
class DelegatingCallback(@JvmField var mode: Int, @JvmField var target: Any?) : CompleteListener, ContentInfoBuilder,
 ProviderFactory, PAGAppOpenAdInteractionListener, PAGRewardedAdInteractionListener,
 LoaderCallback<ParsingLoadTask<*>>, ViewAction, Observer, ContinueLoadingCallback<StreamWrapper>, B_2,
 NetworkInitializationCallback, OnSuccessListener<Any?>, ResultCallback, MenuCallback, TaskCallback,
 HeaderTarget, ResponseParser<ManifestData> {

 /**
  * Leaves target null, so target must be assigned before any method that casts it is called.
  */
 constructor(mode: Int, flag: Boolean) : this(mode, null)

 /**
  * Mode 24 gets a HeaderHolder for setHeader, mode 27 an XmlPullParserFactory for parse, and any
  * other mode a new single-thread executor.
  */
 constructor(mode: Int) : this(mode, null) {
  when (mode) {
   24 -> target = HeaderHolder()
   27 -> {
    try {
     target = XmlPullParserFactory.newInstance()
    } catch (e: XmlPullParserException) {
     // The checked parser exception is wrapped so the constructor needs no throws clause.
     throw RuntimeException("Couldn't create XmlPullParserFactory instance", e)
    }
   }
   else -> {
    val service: ExecutorService = Executors.newSingleThreadExecutor()
    target = service
   }
  }
 }

 constructor(config: ClientConfig) : this(29, config)

 /**
  * Uses mode 10; hasBillingPurchases is the method that reads this Activity back.
  */
 constructor(context: Activity) : this(10, context)

 /**
  * Resets both flags so the adapter is neither initialized nor initializing, then passes this
  * adapter and the message to every waiting callback.
  */
 override fun onFail(message: String) {
  val adapter: NetworkAdapter = target as NetworkAdapter
  adapter.isInitialized.set(false)
  adapter.isInitializing.set(false)
  for (callback in adapter.initializeCallbackSet) {
   (callback as InternalNetworkInitializationCallback).onFail(adapter, message)
  }
  // Clearing after the loop means each registered callback hears one outcome once, and a later
  // result does not reach it again.
  adapter.initializeCallbackSet.clear()
 }

 /**
  * Mirrors onFail, but marks the adapter initialized before notifying the waiting callbacks.
  */
 override fun onSuccess() {
  val adapter: NetworkAdapter = target as NetworkAdapter
  adapter.isInitialized.set(true)
  adapter.isInitializing.set(false)
  for (callback in adapter.initializeCallbackSet) {
   (callback as InternalNetworkInitializationCallback).onSuccess(adapter)
  }
  adapter.initializeCallbackSet.clear()
 }

 /**
  * Delegates to this(24) so target is a HeaderHolder before the first setHeader; sequence 3
  * becomes the CSeq value "3", and Session is added only when sessionId is non-null.
  */
 constructor(userAgent: String, sessionId: String?, sequence: Int) : this(24) {
  setHeader("User-Agent", userAgent)
  setHeader("CSeq", sequence.toString())
  if (sessionId != null) {
   setHeader("Session", sessionId)
  }
 }

 /**
  * Mode 7 keeps a platform ContentInfo builder in target, which build, setLinkUri, setFlags and
  * setExtras all cast back.
  */
 constructor(
  data: ClipData,
  flags: Int,
 ) : this(7, ContentInfoApi.newBuilder(data, flags))

 override fun onCloseMenu(
  menu: MenuModel,
  allMenusAreClosing: Boolean,
 ) {
  val delegate: ActivityDelegate = target as ActivityDelegate
  delegate.closeActionMenu(menu)
 }

 /**
  * The platform ContentInfo is wrapped twice, first as PlatformContentInfo and then as
  * ContentInfoWrapper, which is the type the interface returns.
  */
 override fun build(): ContentInfoWrapper {
  val info: PlatformContentInfo = PlatformContentInfo((target as ContentInfo.Builder).build())
  return ContentInfoWrapper(info)
 }

 override fun setLinkUri(uri: Uri) {
  ContentInfoApi.setLinkUri(target as ContentInfo.Builder, uri)
 }

 /**
  * The factory returns a raw boundary object, and Interop.castTo turns it into the expected
  * interface; the profile store, statics and converter getters follow the same pattern.
  */
 override fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
  return Interop.castTo(
   WebViewProviderBoundaryInterface::class.java,
   (target as WebViewProviderFactoryBoundaryInterface).createWebView(view),
  ) as WebViewProviderBoundaryInterface
 }

 /**
  * Passes the period itself, not the StreamWrapper that asked, so the period's callback always
  * sees its own period.
  */
 override fun onContinueLoadingRequested(source: StreamWrapper) {
  val period: HlsPeriod = target as HlsPeriod
  period.callback.onContinueLoadingRequested(period)
 }

 /**
  * Returns true only when the behavior allows this view to be dismissed, in which case the view is
  * moved a full width sideways, made transparent and reported to the listener.
  */
 override fun perform(view: View): Boolean {
  val behavior: SwipeDismissBehavior<*> = target as SwipeDismissBehavior<*>
  if (behavior.canSwipeDismissView(view)) {
   var offset: Int
   // offset first holds a flag, 1 for right-to-left layout and 0 otherwise, and is then reused for
   // the pixel shift.
   if (1 == view.layoutDirection) {
    offset = 1
   } else {
    offset = 0
   }
   // For a 300-pixel-wide view, swipeDirection 0 gives -300 in right-to-left layout and +300 in
   // left-to-right, while swipeDirection 1 gives -300 in left-to-right; any other direction always
   // gives +300.
   if ((0 == behavior.swipeDirection && offset != 0) || (1 == behavior.swipeDirection && offset == 0)) {
    offset = -view.width
   } else {
    offset = view.width
   }
   val animators: WeakHashMap<*, *> = ViewHelper.animators
   view.offsetLeftAndRight(offset)
   view.alpha = 0f
   behavior.listener?.onDismiss(view)
   return true
  }
  return false
 }

 /**
  * The cancel is reported with a fresh LoadInfo and the task's data type; the two time arguments
  * use the same value that onLoadError treats as no delay chosen.
  */
 override fun onLoadCanceled(
  loadable: ParsingLoadTask<*>,
  elapsedMs: Long,
  durationMs: Long,
  released: Boolean,
 ) {
  val source: DashSource = target as DashSource
  val nextId = LoadInfo.nextId
  val taskId = loadable.taskId
  val lastUri = loadable.dataSource.lastUri
  val loadEventInfo: LoadInfo = LoadInfo()
  source.eventDispatcher.loadCanceled(
   loadEventInfo, loadable.dataType, -1,
   null, 0,
   null,
   -9223372036854775807L,
   -9223372036854775807L,
  )
 }

 override fun getProfileStore(): ProfileStoreBoundaryInterface {
  return Interop.castTo(
   ProfileStoreBoundaryInterface::class.java,
   (target as WebViewProviderFactoryBoundaryInterface).profileStore,
  ) as ProfileStoreBoundaryInterface
 }

 override fun getStatics(): StaticsBoundaryInterface {
  return Interop.castTo(
   StaticsBoundaryInterface::class.java,
   (target as WebViewProviderFactoryBoundaryInterface).statics,
  ) as StaticsBoundaryInterface
 }

 override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
  return Interop.castTo(
   WebkitToCompatConverterBoundaryInterface::class.java,
   (target as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter,
  ) as WebkitToCompatConverterBoundaryInterface
 }

 override fun setFlags(flags: Int) {
  ContentInfoApi.setFlags(target as ContentInfo.Builder, flags)
 }

 /**
  * Each call makes its own pull parser from the shared factory; a null encoding lets the parser
  * detect the input's encoding.
  */
 @Throws(IOException::class)
 override fun parse(
  uri: Uri,
  input: SourceInputStream,
 ): ManifestData {
  try {
   val parser: XmlPullParser = (target as XmlPullParserFactory).newPullParser()
   parser.setInput(input, null)
   return ManifestXmlParser(uri.toString()).parse(parser) as ManifestData
  } catch (e: XmlPullParserException) {
   // Rethrowing as MalformedDataException means onLoadError later treats a parse failure as fatal
   // and does not retry it.
   throw MalformedDataException.of(null, e)
  }
 }

 /**
  * Unlike the other factory getters, the array is returned directly without Interop.castTo.
  */
 override fun getSupportedFeatures(): Array<String> {
  return (
   target as WebViewProviderFactoryBoundaryInterface
  ).supportedFeatures
 }

 /**
  * The name is trimmed and normalized and the value trimmed before checking, so " CSeq " and " 3 "
  * are stored as the normalized CSeq name with value "3".
  */
 fun setHeader(
  name: String,
  value: String,
 ) {
  val holder: HeaderHolder = target as HeaderHolder
  val headerName = HeaderNames.normalize(name.trim())
  val headerValue = value.trim()
  Checks.checkEntry(headerName, headerValue)
  // The value map is created on first use and stored back into the holder.
  var values: CompactMap<String, ValuesBuilder<String>>? = holder.values as CompactMap<String, ValuesBuilder<String>>?
  if (values == null) {
   values = CompactMap.create()
   holder.values = values
  }
  // Each header name has its own list, so a repeated name adds another value instead of replacing
  // the first.
  var builder: ValuesBuilder<String>? = values[headerName]
  if (builder == null) {
   builder = ListBuilders.withExpectedSize(4)
   // The map was stored in the holder a few lines above, so this re-read finds it already present.
   var current: CompactMap<String, ValuesBuilder<String>>? = holder.values as CompactMap<String, ValuesBuilder<String>>?
   if (current == null) {
    current = CompactMap.create()
    holder.values = current
   }
   current.put(headerName, builder)
  }
  builder!!.add(headerValue)
 }

 /**
  * Malformed data, a missing file, a cleartext refusal and an unexpected load error are never
  * retried, and neither is any error whose cause chain holds the read-past-end case.
  */
 override fun onLoadError(
  loadable: ParsingLoadTask<*>,
  error: IOException,
  errorCount: Int,
 ): ErrorAction {
  val source: DashSource = target as DashSource
  val nextId = LoadInfo.nextId
  val taskId = loadable.taskId
  val lastUri = loadable.dataSource.lastUri
  val loadEventInfo: LoadInfo = LoadInfo()
  val dataType: Int = loadable.dataType
  // This value means no retry delay has been chosen, and the check below turns it into the fatal
  // action.
  var retryDelayMs: Long = -9223372036854775807L
  if (error !is MalformedDataException && error !is FileNotFoundException && error !is CleartextTrafficException
   && error !is UnexpectedLoadException
  ) {
   val code = DataReadException.sharedCode
   var cause: Throwable? = error
   // A read past the end of the resource is not retried.
   while (cause != null) {
    if (cause is DataReadException
     && cause.reason == 2008
    ) {
     break
    }
    cause = cause.cause
   }
   // A null cause means the loop reached the end of the chain without a match, so the error may be
   // retried after a Backoff delay based on errorCount.
   if (cause == null) {
    retryDelayMs = Backoff.delayFor(errorCount, 1, 1000, 5000).toLong()
   }
  }
  val action: ErrorAction
  if (retryDelayMs == -9223372036854775807L) {
   action = TaskLoader.fatalNoRetry
  } else {
   action = ErrorAction(0, 7, retryDelayMs, false)
  }
  // A fatal action is reported to the dispatcher as canceled, and a retry is not.
  val wasCanceled: Boolean = !action.isRetry()
  source.eventDispatcher.loadError(loadEventInfo, dataType, error, wasCanceled)
  return action
 }

 override fun setExtras(bundle: Bundle) {
  ContentInfoApi.setExtras(target as ContentInfo.Builder, bundle)
 }

 override fun o(response: AdResponse) {
  (target as AdRequest).processApiRequestSuccess(response)
 }

 override fun t(error: ApiFailure) {
  (target as AdRequest).processApiRequestFail(error)
 }

 /**
  * Each line is split at its first colon, followed by at most one whitespace character; limit 2
  * keeps later colons, so "Transport: a:b" gives name "Transport" and value "a:b", and lines with
  * no colon are skipped.
  */
 fun parseHeaders(list: List<*>) {
  var i = 0
  while (i < list.size) {
   val string = list[i] as String
   val level = Common.level
   val parts = string.split(Regex(":\\s?"), limit = 2).toTypedArray()
   if (parts.size == 2) {
    setHeader(parts[0], parts[1])
   }
   i++
  }
 }

 /**
  * Reads target as an Int?, so setTarget must have set it first.
  */
 fun createPriority(): PriorityValue {
  return PriorityValue(target as Int?)
 }

 /**
  * Every wrapper calls this once when it finishes, and only the call that brings
  * pendingPrepareCount down to zero builds the track groups.
  */
 fun finishPreparation() {
  val period: HlsPeriod = target as HlsPeriod
  period.pendingPrepareCount--
  if (period.pendingPrepareCount > 0) {
   return
  }
  // The first pass counts the groups so the array can be sized before filling it.
  var total = 0
  for (wrapper in period.wrappers) {
   wrapper.assertPrepared()
   total += wrapper.trackGroups.length
  }
  val groups = arrayOfNulls<TrackSet>(total)
  var index = 0
  // Groups are copied in wrapper order; with wrappers holding 2 and 3 groups, slots 0 and 1 come
  // from the first and slots 2 to 4 from the second.
  for (wrapper in period.wrappers) {
   wrapper.assertPrepared()
   val count: Int = wrapper.trackGroups.length
   var groupIndex = 0
   while (groupIndex < count) {
    wrapper.assertPrepared()
    groups[index] = wrapper.trackGroups.get(groupIndex)
    groupIndex += 1
    ++index
   }
  }
  period.trackGroups = TrackSetArray(groups)
  // The period is reported as prepared only after its combined trackGroups are set.
  period.callback.onPrepared(period)
 }

 fun forwardResult(result: Any?) {
  (target as PendingResult).complete(result)
 }

 fun forwardError(error: Exception) {
  (target as PendingResult).fail(error)
 }

 fun setTarget(priority: Int?) {
  target = priority
 }

 override fun onComplete() {
  val observer: FlowObserver = target as FlowObserver
  // Completion carries no value or error, so both extra arguments are null.
  observer.sink.send(SignalType.OnComplete, null, null)
 }

 /**
  * Mode 11 reads the app-open loader and any other mode the rewarded loader; a null adCallback
  * means the click is not reported, and onAdDismissed uses the same split.
  */
 override fun onAdClicked() {
  when (mode) {
   11 -> {
    val callback: MediationAdCallback? = (target as AppOpenAdLoader).adCallback
    if (callback != null) {
     callback.reportAdClicked()
    }
   }
   else -> run {
    val callback: MediationAdCallback? = (target as RewardedAdLoader).adCallback
    if (callback != null) {
     callback.reportAdClicked()
    }
   }
  }
 }

 /**
  * Always reads the rewarded loader, whatever mode is set.
  */
 override fun onUserEarnedReward(item: PAGRewardItem) {
  val callback: MediationRewardedAdCallback? = (target as RewardedAdLoader).adCallback
  if (callback != null) {
   callback.onUserEarnedReward()
  }
 }

 override fun onUserEarnedRewardFail(code: Int, message: String) {
  Checks.createError(code, "Failed to reward user: $message").toString()
 }

  override fun onAdDismissed() {
  when (mode) {
   11 -> {
    val callback: MediationAdCallback? = (target as AppOpenAdLoader).adCallback
    if (callback != null) {
     callback.onAdClosed()
    }
   }
   else -> run {
    val callback: MediationAdCallback? = (target as RewardedAdLoader).adCallback
    if (callback != null) {
     callback.onAdClosed()
    }
   }
  }
 }
  /**
   * The open is reported before the impression, and each happens only when the loader's adCallback
   * is non-null.
   */
  override fun onAdShowed() {
    when (mode) {
      11 -> {
        val loader: AppOpenAdLoader = target as AppOpenAdLoader
        val callback: MediationAdCallback? = loader.adCallback
        if (callback != null) {
          callback.onAdOpened()
          loader.adCallback!!.reportAdImpression()
        }
      }
      else -> run {
        val loader: RewardedAdLoader = target as RewardedAdLoader
        val callback: MediationAdCallback? = loader.adCallback
        if (callback != null) {
          callback.onAdOpened()
          loader.adCallback!!.reportAdImpression()
        }
      }
    }
  }
 /**
  * Mode 21 stores the id only when its scope is 2; any other mode treats result as an init
  * response.
  */
 override fun onSuccess(result: Any?) {
  when (mode) {
   21 -> {
    val info: AppSetIdInfo = result as AppSetIdInfo
    if (info.scope == 2) {
     (target as y6_2).b = info.id
    }
   }
   else -> run {
    val response: InitResponse? = result as InitResponse?
    val loader: L0_2 = (target as K0_2).a
    val initState = L0_2.m
    // Resetting h to zero makes the next onFailure start its backoff again from L0_2.j.
    loader.h = 0L
    // Removes the retry that onFailure posted, so it does not run after a success.
    UiThread.handler.removeCallbacks(loader.d)
    val listener = loader.g
    if (listener != null) {
     listener.onSuccess(response)
    }
    loader.c.eventFinish(TrackEventType.InitLoading, null, null, null)
    val startupStore = loader.i
    // Failures while preparing the startup directory are ignored.
    runCatching {
     val file: File = File(startupStore.context.filesDir, "bm/quality/startup")
     file.mkdirs()
     Interop.processDirectory(file)
    }
   }
  }
 }

 /**
  * Whatever state the loader is in, the retry task is posted and the init event is finished with
  * this error.
  */
 override fun onFailure(result: Any?) {
  val error: ApiFailure = result as ApiFailure
  val loader: L0_2 = (target as K0_2).a
  val initState = L0_2.m
  var delay = 0L
  // With j = 1000 and k = 4000, failures in a row give delays of 1000, 2000, 4000 and then 4000
  // again.
  if (loader.f.isEmpty()) {
   // Retry delay doubles after every failure, capped at L0_2.k.
   val current: Long = loader.h
   if (current <= 0L) {
    loader.h = L0_2.j
   } else {
    val doubled: Long = current * 2L
    loader.h = doubled
    if (doubled >= L0_2.k) {
     loader.h = L0_2.k
    }
   }
   delay = loader.h
   Background.run(J0_2(delay))
   val listener = loader.g
   if (listener != null) {
    listener.a(error)
   }
  }
  // When loader.f is not empty, delay stays 0, so the retry runs at once and the listener is not
  // told.
  val retryTask = loader.d
  UiThread.handler.postDelayed(retryTask, delay)
  loader.c.eventFinish(TrackEventType.InitLoading, null, null, error)
 }

 fun createMediaPeriod(
  id: PeriodId,
  allocator: Allocator,
  startPositionUs: Long,
 ): Period {
  val factory: PeriodFactory = target as PeriodFactory
  return factory.createPeriod(id, allocator, startPositionUs)
 }

 override fun onLoadCompleted(
  loadable: ParsingLoadTask<*>,
  elapsedMs: Long,
  durationMs: Long,
 ) {
  val source: DashSource = target as DashSource
  val nextId = LoadInfo.nextId
  val taskId = loadable.taskId
  val lastUri = loadable.dataSource.lastUri
  val loadEventInfo: LoadInfo = LoadInfo()
  source.eventDispatcher.loadCompleted(loadEventInfo, loadable.dataType)
  val newManifest: MediaManifest = loadable.result as MediaManifest
  val oldManifest: MediaManifest? = source.manifest
  val oldPeriodCount: Int
  if (oldManifest == null) {
   oldPeriodCount = 0
  } else {
   oldPeriodCount = oldManifest.periods.size
  }
  val newStartMs: Long = newManifest.getPeriod(0).startMs
  var removedCount = 0
  // Counts the old leading periods that start before the new manifest's first period; old starts
  // of 0, 10000 and 20000 against a new first start of 10000 give removedCount 1.
  while (removedCount < oldPeriodCount && source.manifest.getPeriod(removedCount).startMs < newStartMs) {
   removedCount++
  }
  var retryLoad: Boolean
  if (newManifest.dynamic) {
   // For example, with 3 old periods, 1 removed and a new manifest of 1 period, 2 is greater than
   // 1, so the load is treated as out of sync.
   if ((oldPeriodCount - removedCount) > newManifest.periods.size) {
    Logger.warn("DashMediaSource", "Loaded out of sync manifest")
    retryLoad = true
   } else {
    val expiredUs: Long = source.expiredPublishTimeUs
    if (expiredUs == -9223372036854775807L
     || newManifest.publishTimeMs * 1000L > expiredUs
    ) {
     source.staleLoadCount = 0
     retryLoad = false
    } else {
     Logger.warn(
      "DashMediaSource",
      "Loaded stale dynamic manifest: " + newManifest.publishTimeMs + ", " + source.expiredPublishTimeUs,
     )
     retryLoad = true
    }
   }
  } else {
   retryLoad = false
  }
  if (retryLoad) {
   // The post-increment compares the old count, so with a limit of 3, stale loads are retried for
   // counts 0, 1 and 2, and the fourth stale load sets fatalError.
   if (source.staleLoadCount++ < source.errorPolicy.retryLimit(loadable.dataType)) {
    val delayMs: Long = Backoff.delayFor(source.staleLoadCount, 1, 1000, 5000).toLong()
    source.handler.postDelayed(source.refreshRunnable, delayMs)
    return
   }
   source.fatalError = StaleManifestException()
   return
  }
  source.manifest = newManifest
  val loadPending: Boolean = source.loadPending
  // A pending load survives only for dynamic manifests.
  source.loadPending = newManifest.dynamic and loadPending
  source.loadStartMs = elapsedMs - durationMs
  source.loadEndMs = elapsedMs
  synchronized(source.uriLock) {
   // The identity check updates manifestUri only when it was not replaced during the load; the new
   // value is the manifest's own location, or else the source's last URI.
   if (loadable.dataSpec.uri === source.manifestUri) {
    val location: Uri? = source.manifest.location
    if (location != null) {
     source.manifestUri = location
    } else {
     source.manifestUri = loadable.dataSource.lastUri
    }
   }
  }
  // On a reload the period ids shift by the number of periods dropped from the front, and the
  // clock is not synced again.
  if (oldPeriodCount != 0) {
   source.firstPeriodId += removedCount
   source.processManifest(true)
   return
  }
  if (!source.manifest.dynamic) {
   source.processManifest(true)
   return
  }
  // Only the first load of a dynamic manifest resolves the time offset, and a manifest without
  // timing falls back to NTP.
  val timing: aa_2? = source.manifest.utcTiming
  if (timing == null) {
   source.syncNtpTime()
   return
  }
  val scheme: String = timing.b
  if (Common.areEqual(scheme, "urn:mpeg:dash:utc:direct:2014") || Common.areEqual(scheme, "urn:mpeg:dash:utc:direct:2012")) {
   try {
    // The offset is the parsed server time minus the time the load ended; if parsing fails, the
    // manifest is still processed after logging.
    source.timeOffsetMs = Common.parseDateTime(timing.c) - source.loadEndMs
    source.processManifest(true)
    return
   } catch (e: MalformedDataException) {
    Logger.error("DashMediaSource", "Failed to resolve time offset.", e)
    source.processManifest(true)
   }
   return
  } else if (Common.areEqual(
    scheme,
    "urn:mpeg:dash:utc:http-iso:2014",
   ) || Common.areEqual(
    scheme,
    "urn:mpeg:dash:utc:http-iso:2012",
   )
  ) {
   // The time is fetched from timing.c as a separate load of data type 5 handled by
   // TimingLoadCallback, so this method returns without calling processManifest.
   val parser: IsoTimeParser = IsoTimeParser()
   val dataSource: ByteSource = source.dataSource
   val uri: Uri = Uri.parse(timing.c)
   val timingLoadable = ParsingLoadTask(dataSource, uri, 5, parser)
   val callback: TimingLoadCallback = TimingLoadCallback(source)
   source.loader.startLoading(timingLoadable, callback, 1)
   val dispatcher: LoadEventDispatcher = source.eventDispatcher
   val dataSpec: DataRequest = timingLoadable.dataSpec
   dispatcher.loadStarted(LoadInfo(dataSpec), timingLoadable.dataType, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L)
   return
  } else if (Common.areEqual(
    scheme,
    "urn:mpeg:dash:utc:http-xsdate:2014",
   ) || Common.areEqual(
    scheme,
    "urn:mpeg:dash:utc:http-xsdate:2012",
   )
  ) {
   val parser: DateParser = DateParser(0)
   val dataSource: ByteSource = source.dataSource
   val uri: Uri = Uri.parse(timing.c)
   val timingLoadable = ParsingLoadTask(dataSource, uri, 5, parser)
   val callback: TimingLoadCallback = TimingLoadCallback(source)
   source.loader.startLoading(timingLoadable, callback, 1)
   val dispatcher: LoadEventDispatcher = source.eventDispatcher
   val dataSpec: DataRequest = timingLoadable.dataSpec
   dispatcher.loadStarted(LoadInfo(dataSpec), timingLoadable.dataType, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L)
   return
  } else if (Common.areEqual(scheme, "urn:mpeg:dash:utc:ntp:2014") || Common.areEqual(scheme, "urn:mpeg:dash:utc:ntp:2012")) {
   source.syncNtpTime()
   return
  }
  // An unknown scheme is logged but does not stop processing; the manifest is processed without an
  // offset.
  Logger.error("DashMediaSource", "Failed to resolve time offset.", IOException("Unsupported UTC timing scheme"))
  source.processManifest(true)
 }
 /**
  * True when either the stored or the cached purchase list is non-empty.
  */
 fun hasBillingPurchases(): Boolean {
  val activity: Activity = target as Activity
  val sharedPreferences: SharedPreferences? = activity.createDeviceProtectedStorageContext()
   .getSharedPreferences("billing_preferences", 0)
  return (
    (PurchaseStore.storedPurchases.value as List<*>).isNotEmpty()
      || ((PurchaseStore.cachedPurchases.value as List<*>).isNotEmpty())
    )
 }

 override fun onOpenSubMenu(menu: MenuModel): Boolean {
  val callback: Window.Callback? = (target as ActivityDelegate).window.getCallback()
  // Forwards the submenu to the window callback when one exists, and always returns true, even
  // when there is no callback.
  callback?.onMenuOpened(108, menu)
  return true
 }
}
