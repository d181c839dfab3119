/*
 * Wraps one untyped value under an integer tag and exposes many unrelated operations on it:
 * notification bundle lookups, crash settings caching, database opening, focus and soft-input
 * handling, color resolution, JSON encoding and subscription tracking. Each constructor picks a
 * tag and builds or stores the value that goes with it. Most methods then cast the value to the
 * one type they expect, so a method only works on an instance built by a matching constructor; a
 * mismatched value fails with a ClassCastException. The notification helpers share one rule: a key
 * that starts with "gcm.n." may also be stored under "gcm.notification.".
 */
package app.support

import a11y.Api26ProviderBridge
import a11y.LegacyProviderBridge
import a11y.ProviderNode
import android.content.res.Resources
import android.graphics.Region
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import colors.ColorLocals
import colors.ColorNode
import colors.ColorOverride
import colors.ContentLocals
import colors.FixedColor
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.internal.ads.Zc_2
import com.google.android.gms.internal.ads.oe_2
import com.google.android.gms.internal.play_billing.O0_2
import com.google.android.gms.internal.play_billing.k0_2
import com.google.android.gms.internal.play_billing.q0_2
import com.google.android.gms.tasks.Task
import crash.CrashController
import crash.StreamUtils
import crash.TaskAwaiter
import crash.UncaughtCrashTask
import crashcore.CoreServices
import crashfiles.FileStore
import dbadapter.HelperBackedConnection
import dbhelper.DatabaseOpenHelper
import defaults.DefaultSettingsTransform
import errors.WriteException
import fallback.PreApi28Variant
import graphics.ColorValue
import handlers.MainHandlers
import insets.Api26InsetsController
import insets.Api30InsetsController
import insets.Api30SoftInput
import insets.Api35InsetsController
import insets.FocusedViewTask
import insets.LegacyInsetsController
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.StringWriter
import java.util.Arrays
import java.util.MissingFormatArgumentException
import java.util.Objects
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import app.json.JsonDataEncoderContext
import json.JsonValueWriter
import loading.LoadStateSource
import nodes.LayoutNodes
import observation.SubscriptionManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import platform.Api28Variant
import runtime.MultiSourceManager
import runtime.RuntimeErrors
import runtime.RuntimeHandle
import runtime.SingleSourceManager
import runtime.StateFactory
import runtime.ValueState
import settings.CrashSettings
import settings.SettingsProvider
import settings.SettingsTransform
import snapshots.SnapshotRegistry
import snapshots.StateSnapshot
import sources.WatchedSource
import sqldriver.DatabaseConnection
import sqldriver.DatabaseDriver
import storage.FailureHandler
import storage.ReadFailure
import tasks.TaskContinuation
import ui.FixedState
import ui.LoadedCallback
import units.PixelRect

/**
 * The primary constructor stores the value as given; the secondary constructors choose the tag,
 * and with it which methods can later cast the value.
 */
open class TaggedWrapper(val tag: Int, var value: Any?) : InitializationStatus, InitializationCompleteCallback, DatabaseDriver, FailureHandler {
    @Suppress("UNUSED_PARAMETER")
    constructor(tag: Int, flag: Boolean) : this(tag, null)
    @Suppress("UNUSED_PARAMETER")
    constructor(owner: oe_2, callback: Zc_2) : this(8, callback)
    constructor(writer: q0_2) : this(9, writer) { writer.c = this }

    /**
     * Builds a default value for the tag. Tag 6 keeps null, and any tag not listed here gets an
     * empty LinkedHashSet, so an unexpected tag still yields a usable value rather than failing.
     */
    constructor(tag: Int) : this(tag, null) {
        value = when (tag) {
            6 -> null
            14 -> StateFactory.create(false)
            // Tags 15 and 23 pick their bridge or variant class by API level once, at construction
            // time.
            15 -> if (Build.VERSION.SDK_INT >= 26) Api26ProviderBridge(this) else LegacyProviderBridge(this)
            18 -> Region()
            23 -> if (Build.VERSION.SDK_INT >= 28) Api28Variant() else PreApi28Variant()
            24 -> {
                AtomicInteger(0)
            }
            29 -> MainHandlers.create(Looper.getMainLooper())
            else -> LinkedHashSet<Any?>()
        }
    }

    constructor(openHelper: DatabaseOpenHelper) : this(16, openHelper)
    /**
     * The cached settings file always sits directly under the store's files directory, with a
     * fixed file name; readCachedSettings reads it back.
     */
    constructor(fileStore: FileStore) : this(21, File(fileStore.filesDir as File, "com.crashlytics.settings.json"))
    constructor(produceNewData: (ReadFailure) -> Any?) : this(25, produceNewData)
    constructor(initial: Boolean) : this(27, AtomicBoolean(initial))

    /**
     * On API 30 and above the value is an Api30SoftInput. Below that it is a nested tag-3 wrapper
     * that holds the view itself, so hideSoftInput and requestFocusIfPossible can cast its value
     * to View.
     */
    constructor(view: View) : this(4, null) {
        if (Build.VERSION.SDK_INT >= 30) {
            val softInput = Api30SoftInput(3, view)
            softInput.view = view
            value = softInput
        } else {
            value = TaggedWrapper(3, view)
        }
    }

    /**
     * Copies the bundle, so later puts on the caller's bundle do not show up in lookups here.
     */
    constructor(bundle: Bundle) : this(11, Bundle(bundle))

    /**
     * Builds a soft-input helper for the view first, then hands it to the insets controller picked
     * by API level: 35 and up, 30 to 34, 26 to 29, and older.
     */
    constructor(view: View, window: Window) : this(5, null) {
        val softInput = TaggedWrapper(view)
        val sdk = Build.VERSION.SDK_INT
        value = if (sdk >= 35) {
            Api35InsetsController(window, softInput)
        } else if (sdk >= 30) {
            Api30InsetsController(window, softInput)
        } else if (sdk >= 26) {
            Api26InsetsController(window, softInput)
        } else {
            LegacyInsetsController(window, softInput)
        }
    }

    companion object {
        private const val NOTIFICATION_PREFIX = "gcm.n."
        private const val FCM_NOTIFICATION_PREFIX = "gcm.notification."

        @JvmStatic
        fun Bundle.hasNotificationFlag(): Boolean {
            return "1" == getString(NOTIFICATION_PREFIX+"e") ||
                    "1" == getString((NOTIFICATION_PREFIX+"e").replace(NOTIFICATION_PREFIX, FCM_NOTIFICATION_PREFIX))
        }

        @JvmStatic
        fun String.stripNotificationPrefix(): String {
            if (!startsWith(NOTIFICATION_PREFIX)) {
                return this
            }
            return substring(NOTIFICATION_PREFIX.length)
        }
    }

    /**
     * Returns the stored map itself rather than a copy, so changes made by the caller are seen by
     * every later call.
     */
    override fun getAdapterStatusMap(): MutableMap<String, AdapterStatus> {
        @Suppress("UNCHECKED_CAST")
        val map = value as HashMap<String, AdapterStatus>
        return map
    }

    fun onEvent(
        virtualViewId: Int,
        node: ProviderNode?,
        key: String?,
        extras: Bundle?
    ) {
    }

    fun create(virtualViewId: Int): ProviderNode? {
        return null
    }

    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * Builds a fresh JsonValueWriter over a StringWriter from the encoders held by the context. If
     * an IOException occurs, the text written up to that point is returned.
     */
    fun encode(obj: Any?): String {
        val writer = StringWriter()
        try {
            val _value = value as JsonDataEncoderContext
            val innerEncoder = JsonValueWriter(writer, _value.objectEncoders, _value.valueEncoders, _value.fallbackEncoder, _value.ignoreNullValues)
            innerEncoder.add(obj)
            innerEncoder.finish()
            innerEncoder.jsonWriter.flush()
        } catch (e: IOException) {
        }

        return writer.toString()
    }

    fun getFallback(focus: Int): ProviderNode? {
        return null
    }

    /**
     * Returns a state that turns true once the shared loader reports load state 1.
     */
    fun observeLoaded(): ValueState<Boolean> {
        // A loader already at state 1 gets a fixed true state, so no callback is registered.
        // Otherwise the callback is expected to flip the returned state later.
        val source = LoadStateSource.get()
        if (source.getLoadState() == 1) {
            return FixedState(true)
        }
        val state = StateFactory.create(false)
        source.registerCallback(LoadedCallback(state, this))
        return state
    }

    /**
     * Resolves text in two steps. A literal value under key wins. Failing that, "<key>_loc_key"
     * names a string resource and the optional JSON array "<key>_loc_args" supplies its format
     * arguments. Null means neither was usable: no resource name, an unknown resource, or too few
     * arguments for the format.
     */
    fun getLocalizedString(resources: Resources, packageName: String, key: String): String? {
        var locKey = getValue(key)
        if (TextUtils.isEmpty(locKey)) {
            locKey = getValue("${key}_loc_key")
            if (TextUtils.isEmpty(locKey)) {
                return null
            }
            val resourceIdStringRef = resources.getIdentifier(locKey, "string", packageName)
            // getIdentifier returns 0 when no string resource has that name.
            if (resourceIdStringRef == 0) {
                (Log.w("NotificationParams", "${"${key}_loc_key".stripNotificationPrefix()} resource not found: $key Default value will be used."))
                return null
            }
            // Each array element is turned into a String with optString, so numbers and nested
            // values are passed to the format as text.
            val formatArgs = getJsonArray("${key}_loc_args")?.let { array ->
                Array(array.length()) { array.optString(it) }
            }
            return when {
                formatArgs == null -> resources.getString(resourceIdStringRef)
                else -> try {
                    resources.getString(resourceIdStringRef, *formatArgs)
                } catch (e: MissingFormatArgumentException) {
                    (Log.w("NotificationParams", "Missing format argument for ${key.stripNotificationPrefix()}: ${Arrays.toString(formatArgs)} Default value will be used.", e))
                    null
                }
            }
        }
        return locKey
    }

    /**
     * Returns null both when the value is missing or empty and when it is not a decimal int, for
     * example "12a"; only the second case is logged.
     */
    fun getInt(key: String): Int? {
        val value = getValue(key)
        if (!TextUtils.isEmpty(value)) {
            try {
                return value?.toInt()
            } catch (e: NumberFormatException) {
                (Log.w("NotificationParams", "Couldn't parse value of ${key.stripNotificationPrefix()}($value) into an int"))
            }
        }
        return null
    }

    /**
     * Tag 12 resolves the color from the node, as explained below; every other tag expects a
     * FixedColor and returns its color unchanged.
     */
    fun getLong(): Long {
        when (tag) {
            12 -> {
                val node = value as ColorNode
                var color = node.colorSource.getLong()
                // 16L means "not set": try the override, then the content value
                if (color == 16L) {
                    val override = LayoutNodes.currentValueOf(node, ColorLocals.localOverride) as ColorOverride?
                    if (override != null) {
                        color = override.color
                        if (color != 16L) {
                            return color
                        }
                    }
                    // Reached when the source color is 16L and the override is either absent or
                    // also 16L; the content color is then returned even if it is 16L itself.
                    color = (LayoutNodes.currentValueOf(node, ContentLocals.localContentColor) as ColorValue).value
                }
                return color
            }
            else -> return (value as FixedColor).color
        }
    }

    /**
     * The exact key wins. Only when it is absent is the alternate prefix tried; for example
     * "gcm.n.title" falls back to "gcm.notification.title" if that key exists, and otherwise the
     * original key is read and yields null.
     */
    fun getValue(key: String): String? {
        val bundle = this.value as Bundle
        var lookupKey = key
        if (!bundle.containsKey(key) && key.startsWith(NOTIFICATION_PREFIX)) {
            val mutableKey = if (!key.startsWith(NOTIFICATION_PREFIX)) key else key.replace(NOTIFICATION_PREFIX, FCM_NOTIFICATION_PREFIX)
            if (bundle.containsKey(mutableKey)) {
                lookupKey = mutableKey
            }
        }
        return bundle.getString(lookupKey)
    }

    /**
     * Missing, empty and malformed values all give null; only malformed JSON is logged.
     */
    fun getJsonArray(key: String): JSONArray? {
        val value = getValue(key)
        if (!TextUtils.isEmpty(value)) {
            try {
                return value?.let { JSONArray(it) }
            } catch (e: JSONException) {
                (Log.w("NotificationParams", "Malformed JSON for key ${key.stripNotificationPrefix()}: $value, falling back to default"))
            }
        }
        return null
    }

    /**
     * A null view is ignored; otherwise the keyboard is hidden for the view's window token with no
     * flags.
     */
    fun hideSoftInput() {
        val view = value as View?
        if (view != null) {
            (view.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Starts from a full copy and removes keys, leaving only those that start with "google.c.a."
     * plus the "from" key. The loop walks the source's key set, so the copy is never changed while
     * it is being iterated.
     */
    fun copyFilteredBundle(): Bundle {
        val source = value as Bundle
        return Bundle(source).apply {
            source.keySet().forEach {
                if (!it.startsWith("google.c.a.") && it != "from") remove(it)
            }
        }
    }

    /**
     * True for "1" or for any casing of "true"; a missing key gives null, which parseBoolean reads
     * as false.
     */
    fun getBoolean(key: String) = getValue(key).let { "1" == it || java.lang.Boolean.parseBoolean(it)}

    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): CrashSettings {
        val version = json.getInt("settings_version")
        val transform: SettingsTransform
        if (version != 3) {
            Log.e("FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + version
                        + ". Using default settings values.", null)
            transform = DefaultSettingsTransform()
        } else {
            transform = CoreServices(16)
        }
        return transform.transform(value as CoreServices, json)
    }

    fun handleEvent(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    override fun onInitializationSucceeded() {
        try {
            (value as Zc_2).zze()
        } catch (remoteException: RemoteException) {
            zzo.zzg("", remoteException)
        }
    }

    override fun onInitializationFailed(error: AdError) {
        try {
            (value as Zc_2).zzf(error.toString())
        } catch (remoteException: RemoteException) {
            zzo.zzg("", remoteException)
        }
    }

    override fun onInitializationFailed(errorMessage: String) {
        try {
            (value as Zc_2).zzf(errorMessage)
        } catch (remoteException: RemoteException) {
            zzo.zzg("", remoteException)
        }
    }

    /**
     * A helper without a database name accepts only ":memory:". A named helper accepts the same
     * full path or any path with the same final segment; for example a helper name
     * "/data/db/app.db" accepts "app.db" and "/other/app.db". A mismatch throws
     * IllegalArgumentException from require.
     */
    override fun open(fileName: String): DatabaseConnection {
        val helper = value as DatabaseOpenHelper
        val databaseName = helper.databaseName
        if (databaseName == null) {
            require(fileName == ":memory:") {
                "This driver is configured to open an " +
                        "in-memory database but a file-based named '$fileName' was requested."
            }
        } else {
            require(databaseName == fileName || databaseName.substringAfterLast('/') == fileName.substringAfterLast('/')) {
                "This driver is configured to open a database named '${helper.databaseName}' " +
                        "but '$fileName' was requested."
            }
        }

        // Every call wraps the helper's writable database in a new connection object.
        return HelperBackedConnection(helper.writableDatabase)
    }

    fun setBounds(bounds: PixelRect) {
        (value as Region).set(bounds.left, bounds.top, bounds.right, bounds.bottom)
    }

    /**
     * Returns the parsed file contents, or null when the file does not exist or when reading or
     * parsing throws. The stream is closed in finally on every path, including when it was never
     * opened.
     */
    fun readCachedSettings(): JSONObject? {
        Log.isLoggable("FirebaseCrashlytics", 3)
        var fis: FileInputStream? = null
        var result: JSONObject?
        try {
            val file = value as File
            if (file.exists()) {
                fis = FileInputStream(file)
                result = JSONObject(StreamUtils.readFully(fis))
            } else {
                Log.isLoggable("FirebaseCrashlytics", 2)
                result = null
            }
        } catch (e: Exception) {
            result = null
            (Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e))
        } finally {
            StreamUtils.closeOrLog(fis, "Error while closing settings cache file.")
        }
        return result
    }

    /**
     * Holding the controller's monitor makes concurrent crashing threads run through here one at a
     * time.
     */
    fun onUncaughtException(
        settingsProvider: SettingsProvider?,
        thread: Thread,
        ex: Throwable?
    ) {
        val controller = value as CrashController
        synchronized(controller) {
            Objects.toString(ex)
            thread.name
            Log.isLoggable("FirebaseCrashlytics", 3)
            android.support.v4.media.session.b_2.D0()
            val currentTimeMillis = System.currentTimeMillis()
            val backgroundWorker = controller.workers.commonWorker
            val crashTask = UncaughtCrashTask(controller, currentTimeMillis, ex, thread, settingsProvider)
            val previousTask: Task<*>
            // Chain the crash handling after whatever is already queued on the worker
            synchronized(backgroundWorker.lock) {
                backgroundWorker.tail = backgroundWorker.tail.continueWithTask(backgroundWorker.executor, TaskContinuation(9, crashTask))
                previousTask = backgroundWorker.tail
            }
            try {
                // Blocks the crashing thread until the chained task finishes. A timeout or other
                // failure is only logged, so the method still returns normally.
                TaskAwaiter.await(previousTask)
            } catch (e: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    /**
     * A text editor, or any view in edit mode, takes focus itself. Otherwise the root's currently
     * focused view is used, then the root's content view. If none is found the method returns
     * without doing anything.
     */
    fun requestFocusIfPossible() {
        val view = value as View? ?: return
        val targetView = (if (view.isInEditMode || view.onCheckIsTextEditor()) {
            view.apply { requestFocus() }
        } else {
            view.rootView.findFocus()
        }) ?: view.rootView.findViewById<View>(android.R.id.content) ?: return

        // The task is posted only when the window already has focus; otherwise nothing is
        // scheduled.
        if (targetView.hasWindowFocus()) {
            targetView.post(FocusedViewTask(targetView, 0))
        }
    }

    @Throws(WriteException::class)
    fun writeTo(fieldNumber: Int, key: Any?, writer: O0_2) {
        val innerWriter = value as q0_2
        val message = key as k0_2
        innerWriter.i(fieldNumber, 2)
        innerWriter.k(message.c(writer))
        writer.f(message, this)
    }

    /**
     * Delegates to the function given to the tag-25 constructor and returns its result unchanged.
     */
    override fun invoke(failure: ReadFailure): Any? {
        @Suppress("UNCHECKED_CAST")
        val _value = value as Function1<ReadFailure, Any?>
        return _value.invoke(failure)
    }

    /**
     * Runs [block] while the current manager records the reads for [key].
     * A manager that watches a single source is first promoted when a second source shows up.
     */
    fun runAndWatch(key: WatchedSource, block: () -> Any?) : Any? {
        if (value as SubscriptionManager? == null) {
            RuntimeErrors.fail("Called runAndWatch on a manager that has been disposed of")
        }

        val manager = value as SubscriptionManager?
        if (manager is SingleSourceManager) {
            val current = manager.source
            // Promotion happens only when the single-source manager already holds a different
            // source. A manager with no source yet, or one holding this same key, is used as it
            // is.
            if (current != null && current != key) {
                val promoted = MultiSourceManager()
                val previousSource = manager.source
                if (previousSource == null) {
                    RuntimeErrors.fail("promote must only be called when a manager is managing subscriptions for one channel and needs to start managing them for a second")
                }
                val subscriptions = manager.subscriptions
                // Without a subscription set, the manager's single subscription is moved over
                // instead.
                if (subscriptions == null) {
                    promoted.add(previousSource, manager.subscription!!)
                } else {
                    // Walk the open-addressed slots; a control byte below 0x80 marks a filled slot
                    val elements = subscriptions.elements
                    val metadata = subscriptions.metadata
                    // The metadata array has one Long per group of eight slots. The loop scans
                    // groups 0 through lastIndex and breaks after the last one.
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // Gives 8 for every group before lastIndex and 7 for the last
                                // group. For example, i=0 with lastIndex=2 gives 8 - 0 = 8, while
                                // i=2 gives 8 - 1 = 7; the break below depends on that shorter
                                // count.
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((slot and 0xffL) < 128L) {
                                        // Slot j of group i is element index i*8+j; for example,
                                        // group 2, byte 3 is element 19.
                                        promoted.add(previousSource, elements[(i shl 3) + j])
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                }
                // The new manager is committed before the old one is disposed and replaced, so the
                // value always refers to a usable manager.
                promoted.commit()
                manager.dispose()
                value = promoted
            }
        }
        val activeManager = value as SubscriptionManager
        val readObserver = activeManager.readObserverFor(key)
        // The nested snapshot sends reads made inside block to this key's observer.
        val token = SnapshotRegistry.current().takeNested(readObserver)
        activeManager.beginTracking(key)
        var result: Any? = null
        try {
            // The previous snapshot is restored before the token is disposed, and both steps run
            // even if block throws.
            val rollbackGlobalSnapshot = token.enter()
            try {
                result = block()
            } finally {
                StateSnapshot.restore(rollbackGlobalSnapshot)
            }
        } finally {
            token.dispose()
        }

        activeManager.endTracking()

        return result
    }

    fun release() {
        value as RuntimeHandle
    }
}
