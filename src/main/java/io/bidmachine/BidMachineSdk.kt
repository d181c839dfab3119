/*
 * Holds the process-wide SDK singleton, its one-time startup hooks and the state that the server's
 * init response fills in. `initialize` registers activity tracking and analytics at most once per
 * process. `applyInitResponse` copies the response into shared registries and this object's
 * fields, then hands off to `InitFinishedCallback` on the main dispatcher. `notifyInitFinished`
 * flips the init flags and releases waiting callbacks. `buildPrivacyState` combines publisher
 * privacy settings with IAB values from the platform preferences into one restriction policy per
 * session, and it is reached through `loadPrivacyState`. Boot-time helpers derive the device boot
 * time and persist a de-duplicated boot history with the newest entry first.
 */
package io.bidmachine

import core.Logger
import core.MainDispatcher
import audit.PrivacyAuditLog
import cache.AdCacheSettings
import events.EventConfigSource
import compare.RestrictionMerger
import workers.WorkerPool
import buffers.Buffer
import callbacks.InitFinishedCallback
import lifecycle.LifecycleHandler
import storage.PrefsUtils
import extensions.DatabaseExtensions
import ads.webview.MraidSettings
import app.helpers.TaggedDelegate
import app.privacy.DataRestriction
import privacy.DataRestrictionSet
import app.privacy.IdentifierHolder
import app.privacy.PlatformPrivacySettings
import app.privacy.PrivacyDataMasker
import app.privacy.PrivacyHolder
import app.privacy.PrivacyKind
import app.privacy.PrivacyRestrictionMode
import app.privacy.PublisherPrivacySettings
import app.privacy.SessionPrivacyConfig

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils

import io.bidmachine.analytics.BidMachineAnalytics
import io.bidmachine.protobuf.AdExtension
import io.bidmachine.protobuf.InitResponse
import io.bidmachine.protobuf.sdk.RestrictionMode

import java.util.EnumMap
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONArray

class BidMachineSdk {

    companion object {
        val initStarted = AtomicBoolean(false)
        /**
         * Volatile so that a thread skipping the lock in `getInstance` sees a fully assigned
         * instance.
         */
        @Volatile var instance: BidMachineSdk? = null

        /**
         * Runs once, when the companion is first touched, so logging is configured before any SDK
         * call logs.
         */
        init {
            Logger.writer = AndroidLogWriter(2)
            Logger.configure(Logger.settings)
        }

        @JvmStatic
        fun getInstance(): BidMachineSdk {
            // Double-checked locking: the unlocked read handles the common case, and the second
            // read inside the lock stops two racing threads from each creating an instance.
            val result = instance
            if (result == null) {
                synchronized(BidMachineSdk::class.java) {
                    var created = instance
                    if (created == null) {
                        created = BidMachineSdk()
                        instance = created
                    }
                    return created
                }
            }
            return result
        }

        @JvmStatic
        fun initialize(context: Context) {
            // The compare-and-set makes only the first call do any work; later calls, even with
            // another context, return at once.
            if (initStarted.compareAndSet(false, true)) {
                val main: Handler = MainDispatcher.handler

                try {
                    // Lifecycle callbacks can only be registered when the application context is
                    // an `Application`; otherwise tracking is marked initialized but nothing is
                    // registered.
                    if (ActivityTracker.isInitialized.compareAndSet(false, true)) {
                        runCatching {
                            val appCtx = context.applicationContext
                            if (appCtx is Application) {
                                appCtx.registerActivityLifecycleCallbacks(LifecycleCallbacks())
                            }
                        }.onFailure { Logger.error(it) }
                    }
                }catch (t: Throwable) {

                }
                // Analytics startup is attempted whether or not activity registration succeeded,
                // and its failures are swallowed so they cannot break the caller.
                try {
                    BidMachineAnalytics.initialize(context)
                }catch (t: Throwable) {

                }
            }
        }
    }

    var sdkConfig: SdkConfigState? = null
    var context: Context? = null
    var sourceId: String? = null
    var publisher: Publisher? = null
    var ready: Boolean = false

    /**
     * A set, so registering the same callback twice yields one notification; `notifyInitFinished`
     * empties it after posting.
     */
    val initCallbacks = CopyOnWriteArraySet<InitializationCallback>()
    val initializing = AtomicBoolean(false)
    val initialized = AtomicBoolean(false)

    /**
     * Shared with `eventConfigSource`, which reads whatever `applyInitResponse` last stored here;
     * null means the response carried only the default configuration.
     */
    val eventConfigHolder = TaggedDelegate<AdExtension.EventConfiguration?>(null)
    val eventConfigSource = EventConfigSource(eventConfigHolder)

    /**
     * Starts with every publisher setting null, so until the publisher sets values all decisions
     * fall back to platform preferences.
     */
    val privacyHolder = PrivacyHolder().apply {
        publisherSettings = PublisherPrivacySettings(null, null, null, null, null, null, null, null)
    }

    /**
     * Derives the session privacy policy: reads IAB values when a platform source exists, resolves
     * which privacy kinds apply, maps each to a restriction set for the mode and merges them field
     * by field. A null `userMode` means STRICT.
     */
    fun buildPrivacyState(
        userMode: PrivacyRestrictionMode?,
    ): SessionPrivacyConfig {
        val f = privacyHolder
        val sessionId = SessionManager.get().sessionId

        val b = f.publisherSettings
        val a = f.platformSource
        // Without a platform source, an all-null settings object is used and the event is logged,
        // so every kind falls back to publisher values alone.
        val consentInfo = if (a == null) {
            Logger.channel.log("PrivacyManager", PrivacyAuditLog(7))
            PlatformPrivacySettings(null, null, null, null, null, null, null)
        } else {
            val prefs = a.preferences
            val consentString = PrefsUtils.getString(prefs, "IABConsent_ConsentString")
            val subjectToGdpr = PrefsUtils.getString(prefs, "IABConsent_SubjectToGDPR")
                ?.let { it == "1" }

            val tcfString = PrefsUtils.getString(prefs, "IABTCF_TCString")
            // The value may be stored as Int or Long; unreadable values count as absent
            val storedGdprApplies: Int? = try {
                if (prefs.contains("IABTCF_gdprApplies")) {
                    when (val stored = prefs.all["IABTCF_gdprApplies"]) {
                        is Int -> stored
                        is Long -> stored.toInt()
                        else -> null
                    }
                } else {
                    null
                }
            } catch (t: Throwable) {
                null
            }
            // Only 0 or 1 are accepted; a stored 2 or a missing key yields null, which leaves the
            // GDPR decision to the publisher's `subjectToGdpr`.
            val gdprApplies = storedGdprApplies
                ?.takeIf { it == 0 || it == 1 }
                ?.let { it == 1 }
            val uspString = PrefsUtils.getString(prefs, "IABUSPrivacy_String")
            val gppString = PrefsUtils.getString(prefs, "IABGPP_HDR_GppString")
            // Splits on underscores and drops pieces that are not integers, e.g. "2_6" gives [2,
            // 6] and "2_x" gives [2].
            val gppSid = PrefsUtils.getString(prefs, "IABGPP_GppSID")
                ?.split("_")
                ?.takeIf { it.isNotEmpty() }
                ?.mapNotNull { it.toIntOrNull() }
            PlatformPrivacySettings(
                consentString,
                subjectToGdpr,
                tcfString,
                gdprApplies,
                uspString,
                gppString,
                gppSid,
            )
        }

        val resolvedKinds = PrivacyHolder.ALL_KINDS.map { rule ->
            when (rule.type) {
                0 -> {
                    // The publisher string overrides the platform one; opt-out requires exactly
                    // four characters with Y or y third, e.g. "1YYN" opts out while "1YNN" does
                    // not.
                    val ccpaString = b.usPrivacyString ?: consentInfo.uspString
                    val optedOut = ccpaString != null && ccpaString.length == 4 && ccpaString[2].equals('Y', ignoreCase = true)
                    if (optedOut) PrivacyKind.CCPA_OPT_OUT else PrivacyKind.NONE
                }
                1 -> {
                    if (b.coppa == true) PrivacyKind.COPPA else PrivacyKind.NONE
                }
                2 -> {
                    // The publisher flag takes precedence over the platform `gdprApplies`; when
                    // GDPR applies, an explicit publisher consent decides, otherwise missing or
                    // ungranted TCF consent counts as no consent.
                    val isSubject = b.subjectToGdpr ?: consentInfo.gdprApplies
                    if (isSubject == true) {
                        val consentGiven = b.gdprConsent
                        if (consentGiven != null) {
                            if (!consentGiven) PrivacyKind.GDPR_NO_CONSENT else PrivacyKind.NONE
                        } else {
                            val iabConsent = consentInfo.tcfConsent.value
                            if (iabConsent == null || !iabConsent.consentGranted) {
                                PrivacyKind.GDPR_NO_CONSENT
                            } else PrivacyKind.NONE
                        }
                    } else {
                        PrivacyKind.NONE
                    }
                }
                else -> {
                    if (b.nonPersonalized == true) PrivacyKind.NON_PERSONALIZED else PrivacyKind.NONE
                }
            }
        }.distinct()
        // NONE is dropped as soon as any other kind applies
        val withoutNone = resolvedKinds.minus(PrivacyKind.NONE)
        // For example, [NONE, COPPA] becomes [COPPA], while [NONE] alone stays [NONE].
        val activeKinds = if (withoutNone.isNotEmpty()) withoutNone else resolvedKinds

        // A missing user mode falls back to STRICT, the mode recorded in the returned config.
        val effectiveMode = userMode ?: PrivacyRestrictionMode.STRICT
        // Guarantees at least one kind so the fold below always merges something.
        val kinds = if (activeKinds.isEmpty()) listOf(PrivacyKind.NONE) else activeKinds
        val policyPerKind = kinds.map { kind ->
            val R = DataRestriction.PASS
            val M = DataRestriction.MASK

            // Restrictions by the kind's position in PrivacyKind and the restriction mode
            when (kind.ordinal) {
                // The five positional fields are, in order, sensitiveId, network, preciseLocation,
                // deviceFingerprint and demographics, matching the constructor use in the fold
                // below.
                0 -> when (effectiveMode) {
                    PrivacyRestrictionMode.STRICT -> DataRestrictionSet(31)
                    PrivacyRestrictionMode.MODERATE -> DataRestrictionSet(M, M, M, M, M)
                    PrivacyRestrictionMode.OPEN -> DataRestrictionSet(R, R, R, R, R)
                }
                1,
                2 -> when (effectiveMode) {
                    PrivacyRestrictionMode.STRICT -> DataRestrictionSet(17)
                    // Under MODERATE these two ordinals mask only sensitiveId and demographics and
                    // pass the other three fields.
                    PrivacyRestrictionMode.MODERATE -> DataRestrictionSet(M, R, R, R, M)
                    PrivacyRestrictionMode.OPEN -> DataRestrictionSet(R, R, R, R, R)
                }
                // Ordinals 3 and above pass every field whatever the mode.
                3 -> DataRestrictionSet(R, R, R, R, R)
                else -> DataRestrictionSet(R, R, R, R, R)
            }
        }

        val pass = DataRestriction.PASS
        // Starts from all-PASS and merges each kind's set field by field with
        // `RestrictionMerger.combine`, so the result reflects every active kind.
        val finalPolicy = policyPerKind.fold(DataRestrictionSet(pass, pass, pass, pass, pass)) { acc, other ->
            DataRestrictionSet(
                RestrictionMerger.combine(acc.sensitiveId, other.sensitiveId),
                RestrictionMerger.combine(acc.network, other.network),
                RestrictionMerger.combine(acc.preciseLocation, other.preciseLocation),
                RestrictionMerger.combine(acc.deviceFingerprint, other.deviceFingerprint),
                RestrictionMerger.combine(acc.demographics, other.demographics),
            )
        }

        val dataView = DataRestrictionsImpl(finalPolicy, b, consentInfo)
        val masker = PrivacyDataMasker(sessionId)

        return SessionPrivacyConfig(
            sessionId,
            effectiveMode,
            b,
            consentInfo,
            activeKinds,
            finalPolicy,
            dataView,
            masker,
        )
    }

    /**
     * Reads the stored mode id (default -1); an id matching no `PrivacyRestrictionMode` gives
     * null, which `buildPrivacyState` treats as STRICT.
     */
    fun loadPrivacyState(context: Context): SessionPrivacyConfig {
        val sp = com.bumptech.glide.d_2.a(context)
        val modeValue = PrefsUtils.getInt(sp, "restriction_mode", -1)

        val userMode = PrivacyRestrictionMode.values().firstOrNull { it.id == modeValue }
        return buildPrivacyState(userMode)
    }


    /**
     * Seeded with one floor of 0.01 under a random UUID id.
     */
    val priceFloorParams: PriceFloorParams = PriceFloorParams()
        .addPriceFloor(UUID.randomUUID().toString(), 0.01)

    val appParams = AppParams(AppReleaseFactory())
    val deviceParams = DeviceParams(DeviceConnectionParams())
    val sessionParams = SessionParams()
    val bootstrap: BootstrapState = BootstrapState(1)

    val eventsByType: EnumMap<TrackEventType, Any> =
        EnumMap(TrackEventType::class.java)

    val listeners: CopyOnWriteArrayList<Any> = CopyOnWriteArrayList()

    val workerQueue: WorkerPool = WorkerPool(4)

    var targetingParams: TargetingParams = TargetingParams()

    init {
        CustomParams()
    }

    val identifiers: IdentifierHolder = IdentifierHolder()

    val dispatcher: Buffer = Buffer()

    val assetCacheInitializer: BidMachineAssetCacheInitializer = BidMachineAssetCacheInitializer()

    var adRequestTmax: Int = 0

    var adNetworksLoadingTimeout: Int = 0

    var lastUpdateTime: Long = 0L

    var cachedBootTime: Long = 0L

    var bootHistoryCache: ArrayList<Long>? = null

    val lifecycleHandler: LifecycleHandler = LifecycleHandler(this)

    val installInfoProvider = InstallInfoProvider()

    /**
     * Replaces the server-driven state in a fixed order and only then dispatches
     * `InitFinishedCallback`, so the callback sees the updated registries, timeouts and MRAID
     * script.
     */
    fun applyInitResponse(url: String?, response: InitResponse, mraidJs: String?) {
        UrlProvider.setAuctionUrlFromInit(response.endpoint)

        // Cleared first so event types absent from the new response do not survive from an earlier
        // one.
        eventsByType.clear()
        DatabaseExtensions.putEvents(eventsByType, response.eventList)

        val eventConfig = response.eventConfiguration
        // Compared by identity with the protobuf default instance, which stands for a field the
        // server did not send.
        eventConfigHolder.value = if (eventConfig === AdExtension.EventConfiguration.getDefaultInstance()) null else eventConfig

        SessionManager.get().setSessionResetAfter(response.sessionResetAfter)

        adRequestTmax = response.adRequestTmax
        adNetworksLoadingTimeout = response.adNetworksLoadingTimeout
        com.bumptech.glide.c_2.b = response.showWithoutInternet

        val tokenConfigurations = response.tokenConfigurationsList
        val registry = TokenConfigRegistry.configurations
        // Rebuilt from scratch; entries whose type matches no `AdFormat` are skipped instead of
        // stored under a null key.
        registry.clear()
        if (tokenConfigurations != null) {
            for (configuration in tokenConfigurations) {
                val format = AdFormat.byRemoteName(configuration.type) ?: continue
                registry[format] = configuration
            }
        }
        val placements = response.adCachePlacementControlMap
        // When the map is present, placement controls are replaced wholesale.
        if (placements != null) {
            AdCachePlacementRegistry.controls.clear()
            AdCachePlacementRegistry.controls.putAll(placements)

            val intersLimit = placements[AdsType.Interstitial.getName()]?.maxCacheSize ?: 0
            val rewardedLimit = placements[AdsType.Rewarded.getName()]?.maxCacheSize ?: 0
            // The global cache size changes only when interstitial and rewarded limits sum above
            // 5, e.g. 3 + 4 = 7 sets 7, while 2 + 3 = 5 keeps the current value.
            val total = intersLimit + rewardedLimit
            if (total > 5 && total > 0) {
                AdCacheSettings.maxCacheSize = total
            }
        }
        // Taken only when the `mraid_js` field holds a string; any other value type or a missing
        // field stores null.
        val mraid = response.extras.internal
            .fieldsMap["mraid_js"]?.takeIf { it.hasStringValue() }?.stringValue
        MraidSettings.mraidJs = mraid

        val pbMode = response.restrictionMode
        // Server modes with no local counterpart map to null and are passed on as such.
        val mappedMode = pbMode?.let {
            when (it) {
                RestrictionMode.RESTRICTION_MODE_OPEN -> PrivacyRestrictionMode.OPEN
                RestrictionMode.RESTRICTION_MODE_STRICT -> PrivacyRestrictionMode.STRICT
                RestrictionMode.RESTRICTION_MODE_MODERATE -> PrivacyRestrictionMode.MODERATE
                else -> null
            }
        }

        MainDispatcher.execute(context, InitFinishedCallback(this, url, response, mraidJs, mappedMode))
    }

    /**
     * Returns the cached identifier, treating an empty value as missing; otherwise obtains one
     * from `bmifvStorage` and caches it, even if the result is null.
     */
    fun getBmifv(context: Context): String? {
        val holder = identifiers
        var cached = holder.bmifv
        if (cached.isNullOrEmpty()) {
            cached = null
        }
        if (cached == null) {
            val obtained = BidMachineSharedPreferenceKt.obtainBMIFV(context, holder.bmifvStorage)
            holder.bmifv = obtained
            return obtained
        }
        return cached
    }


    /**
     * Returns boot times newest first, computed once and then served from `bootHistoryCache`.
     */
    fun getBootHistory(context: Context): List<Long> {
        bootHistoryCache?.let { return it }
        val currentBoot = getBootTime(context)
        val sp = com.bumptech.glide.d_2.a(context)
        val stored = PrefsUtils.getString(sp, "last_bootup_history")
        // Unparseable JSON yields an empty list, and entries that do not parse as Long are
        // dropped.
        var list = if (TextUtils.isEmpty(stored)) ArrayList()
        else runCatching {
            val items = PrefsUtils.jsonArrayToList(JSONArray(stored))
            val parsed = ArrayList<Long>(items.size)
            for (item in items) {
                val value = PrefsUtils.longParser.parse(item, null) as Long?
                if (value != null) parsed.add(value)
            }
            parsed
        }.getOrDefault(ArrayList())

        // The list is rewritten only when the current boot is not already at the front, e.g. [B2,
        // B1] with current B3 becomes [B3, B2, B1].
        if (list.isEmpty() || list[0] != currentBoot) {
            // The insertion-ordered set removes a duplicate of the current boot further down and
            // keeps the newest first.
            val newHistory = LinkedHashSet<Long>()
            newHistory.add(currentBoot)
            for (bootTime in list) {
                // Caps the history at 100 entries, dropping the oldest.
                if (newHistory.size >= 100) break
                newHistory.add(bootTime)
            }
            list = ArrayList(newHistory)
            PrefsUtils.putString(sp, "last_bootup_history", PrefsUtils.listToJsonArray(list).toString())
        }

        bootHistoryCache = list
        return list
    }

    /**
     * Boot time is wall-clock time minus time elapsed since boot; a zero cache means not yet
     * computed.
     */
    fun getBootTime(context: Context): Long {
        if (cachedBootTime != 0L) return cachedBootTime
        val sp = com.bumptech.glide.d_2.a(context)
        var bootTime = PrefsUtils.getLong(sp, "last_bootup_time", 0L)
        val calculated = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        // Keeps the stored value unless it drifts more than 3 seconds from the fresh estimate, so
        // small clock jitter does not change it; e.g. stored 1,000,000 vs calculated 1,002,500
        // differ by 2,500 and the stored value stays.
        if (Math.abs(bootTime - calculated) > 3000L) {
            bootTime = calculated
            PrefsUtils.putLong(sp, "last_bootup_time", bootTime)
        }
        cachedBootTime = bootTime
        return bootTime
    }

    /**
     * Marks init as done before notifying, so code run by a callback already sees `initialized`
     * set.
     */
    fun notifyInitFinished() {
        Logger.debug("Notify initialization finished")
        initialized.set(true)
        initializing.set(false)

        val iterator: Iterator<InitializationCallback?> = initCallbacks.iterator()
        while (iterator.hasNext()) {
            val callback = iterator.next()
            if (callback == null) continue
            // Each callback is posted to the main thread instead of being called here, then the
            // set is emptied so each registered callback is notified once.
            MainDispatcher.post(NotifyCallbackTask(4, callback))
        }
        initCallbacks.clear()
    }

}
