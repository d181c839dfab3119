/*
 * Holds process-wide SDK state in a lazily created singleton and applies the server's init
 * response to it. initialize records the application context once per process and sets up
 * lifecycle tracking and analytics. applyInitResponse pushes endpoint, event, session, timeout,
 * token, cache and privacy settings into their holders, and starts crash and ANR reporting when a
 * context is present. notifyInitializationFinished marks init done and dispatches waiting
 * callbacks to the main thread.
 */
package io.bidmachine

import android.app.Application
import android.content.Context
import lottie.cache.BundleBuilder
import callbacks.ScreenshotCallback
import com.google.android.gms.internal.consent_sdk.D_2
import com.google.android.gms.internal.measurement.y6_2
import config.UrlKind
import app.input.AppUtils
import http.Log2
import http.MainHandler
import io.bidmachine.analytics.BidMachineAnalytics
import io.bidmachine.protobuf.InitResponse
import kotlin.jvm.internal.r_2
import logging.LogSink
import mraid.MraidConfig
import parsing.StreamUtils
import app.privacy.PrivacyManager
import app.privacy.PrivacyRestrictionMode
import privacy.TokenStore
import reporting.CacheSizeReporter
import app.support2.MiscHelpers
import java.util.EnumMap
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The constructor is private; the single instance comes from getInstance.
 */
class SdkCore private constructor() {
    var consentGiven: Boolean = false

    /**
     * Callbacks waiting for init; being a set, the same callback added twice is kept once.
     */
    private val initCallbacks: MutableSet<InitializationCallback> = CopyOnWriteArraySet()

    var appKey: String? = null
    var publisher: Publisher? = null
    var context: Context? = null
        /**
         * Set only by initialize; while it is null, applyInitResponse skips every
         * context-dependent step.
         */
        private set
    private val initInProgress: AtomicBoolean = AtomicBoolean(false)
    val initFinished: AtomicBoolean = AtomicBoolean(false)
    val executor: BundleBuilder = BundleBuilder(6)
    val consentManager: D_2 = D_2(executor)
    internal val requestQueue: PrivacyManager = PrivacyManager()
    /**
     * Seeded with one floor of 0.01 under a randomly generated UUID id.
     */
    private val priceFloorParams = PriceFloorParams()
        .addPriceFloor(UUID.randomUUID().toString(), 0.01)
    internal val appParams: AppParams = AppParams(FloatPredicate())
    internal val deviceParams: DeviceParams = DeviceParams(DeviceConnectionParams())
    internal val sessionParams: SessionParams = SessionParams()
    internal val taskQueue: TaskQueue = TaskQueue(1)


    internal val trackEventMap: EnumMap<TrackEventType, Any?> = EnumMap(TrackEventType::class.java)
    internal var listenerHolder: InitDataManager? = null
    private val listeners = CopyOnWriteArrayList<Any?>()
    private val lockHolder = y6_2()
    internal val tokenStore: TokenStore = TokenStore()
    internal val adStore: LogSink = LogSink()
    internal val assetCacheInitializer: BidMachineAssetCacheInitializer =
        BidMachineAssetCacheInitializer()
    internal val installInfoProvider: InstallInfoProvider = InstallInfoProvider()

    var targetingParams: TargetingParams = TargetingParams()
    var adRequestTmax: Int = 0
    var adNetworksLoadingTimeout: Int = 0

    private var startTimeMs: Long = 0
    private var finishTimeMs: Long = 0
    private var _pendingList: ArrayList<*>? = null
    init {
        CustomParams()
    }

    private val handler = ScreenshotCallback(18, this)

    internal fun applyInitResponse(
        url: String?,
        response: InitResponse,
        instanceId: String?,
    ) {
        UrlProvider.setAuctionUrlFromInit(response.endpoint)
        // The map is cleared before being refilled, so events absent from the new response no
        // longer apply.
        val eventMap = this.trackEventMap
        eventMap.clear()
        AppUtils.collectTrackEvents(eventMap, response.eventList)
        this.executor.setEventConfiguration(response.eventConfiguration)
        SessionManager.get().setSessionResetAfter(response.sessionResetAfter)
        this.adRequestTmax = response.adRequestTmax
        this.adNetworksLoadingTimeout = response.adNetworksLoadingTimeout
        setShowWithoutInternet(response.showWithoutInternet)
        setTokenConfigurations(response.tokenConfigurationsList)
        val adCacheMap = response.adCachePlacementControlMap
        if (adCacheMap != null) {
            setPlacementControls(adCacheMap)
            // Missing placements count as 0. For example, interstitial 3 plus rewarded 4 gives 7,
            // which exceeds 5 and is reported, while 2 plus 3 gives 5, which is not.
            val interstitialCache = adCacheMap[AdsType.Interstitial.getName()]?.maxCacheSize ?: 0
            val rewardedCache = adCacheMap[AdsType.Rewarded.getName()]?.maxCacheSize ?: 0
            val totalCache = rewardedCache + interstitialCache
            if (totalCache > 5) {
                CacheSizeReporter.report(totalCache)
            }
        }

        MraidConfig.internalExtras = StreamUtils.parseInternal(response.extras.getInternal())
        val mode = MiscHelpers.toPrivacyMode(response.restrictionMode)
        val ctx = this.context
        // Without a context, URL, asset cache, token, privacy, crash and ANR setup are all skipped
        // for this response.
        if (ctx != null) {
            UrlKind.configure(ctx, url, response, instanceId)
            this.assetCacheInitializer.configure(ctx, response)
            this.tokenStore.save(ctx, response.bmifvTtlSessions)
            r_2.s(ctx, mode)
            if (mode === PrivacyRestrictionMode.STRICT) {
                r_2.C(ctx , null )
            }
            // Crash reporting is set up before ANR reporting, both from the same crash signal
            // config.
            CrashTracker.reportAndInit(ctx, response.crashSignalConfig)
            AnrTracker.initAndReport(ctx, response.crashSignalConfig)
        }
    }

    internal fun notifyInitializationFinished() {
        Log2.logDebug("Notify initialization finished")
        // The flags change before any callback is posted, so code run by a callback already sees
        // init as finished.
        this.initFinished.set(true)
        this.initInProgress.set(false)
        val callbacks = this.initCallbacks
        for (task in callbacks) {
            if (task == null) continue
            // Each callback runs later on the main thread, wrapped in a task. The set is then
            // cleared, so none runs twice for this finish.
            MainHandler.post(InitCallbackTask(4, task));
        }
        callbacks.clear()
    }

    companion object {
        @Volatile
        private var instance: SdkCore? = null
        private val startedInit: AtomicBoolean = AtomicBoolean(false)

        @JvmStatic
        fun getInstance(): SdkCore =
            instance ?: synchronized(SdkCore::class.java) {
                instance ?: SdkCore().also { instance = it }
            }

        @JvmStatic
        fun initialize(context: Context) {
            // Only the first call in the process does anything; later calls, even with another
            // context, are ignored.
            if (startedInit.compareAndSet(false, true)) {
                // Falls back to the given context when applicationContext is null.
                getInstance().context = context.applicationContext ?: context
                val mainHandler = MainHandler.handler
                try {
                    // The lifecycle tracker is registered at most once, guarded by TimeoutBlock's
                    // flag, and only when the application context is an Application.
                    if (TimeoutBlock.initialized.compareAndSet(false, true)) {
                        try {
                            val applicationContext = context.applicationContext
                            if (applicationContext is Application) {
                                applicationContext.registerActivityLifecycleCallbacks(
                                    ActivityLifecycleTracker()
                                )
                            }
                        } catch (e: Throwable) {
                            Log2.logError(e)
                        }
                    }
                } catch (e: Throwable) {
                }
                // Analytics setup failures are swallowed, so they cannot stop init.
                try {
                    BidMachineAnalytics.initialize(context)
                } catch (e: Throwable) {
                }
            }
        }

        /**
         * Runs when the class is first loaded, so the log sink is set before any instance exists.
         */
        init {
            Log2.log = Orientation()
            Log2.setDebug(Log2.isDebug)
        }
    }
}
