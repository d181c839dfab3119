/*
 * Serves several unrelated roles, set by the constructor and by what payload and extra hold: a
 * ScriptWebView for injectScript (kind 2), a log tag and listener list for log (kind 3), animation
 * timing with effects (kind 6), sorted cue times and cues for the CueSource methods, and a sheet
 * config with initial padding for the insets listener. Each method casts the two fields to the
 * types its role needs, so using a holder in another role, or after clear, throws.
 */
package app.ui5

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import app.errors.Failures
import app.layout.AnimationTiming
import app.layout.InitialPadding
import app.levels.LevelOrdinals
import app.logging.LogSwitchMap
import app.media.Checks
import app.media.SearchUtil
import app.sheet.SheetInsetsConfig
import app.subtitles.CueSource
import app.subtitles.SubtitleCue
import app.support.Ordinals
import app.web.ScriptWebView
import app.web.WebLog
import app.web.model.InjectedScript
import app.web.model.InjectionTime
import java.util.Collections
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArrayList

public class ViewEventHolder : OnApplyWindowInsetsListener, CueSource {
    /**
     * Only the CueSource methods branch on it: 4 means list-backed, and any other value means
     * array-backed.
     */
    public val kind: Int
    public var payload: Any? = null
    public var extra: Any? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * For roles without a dedicated constructor, such as kind 4 cues or the insets listener; the
     * values passed must match what those methods cast to.
     */
    constructor(payload: Any?, kind: Int, extra: Any?) {
        this.kind = kind
        this.payload = payload
        this.extra = extra
    }

    constructor(webView: ScriptWebView) {
        this.kind = 2
        this.payload = webView
        this.extra = LinkedHashSet<Any>()
    }

    constructor(animationTiming: AnimationTiming, animationEffectList: ArrayList<*>) {
        this.kind = 6
        this.payload = animationTiming
        this.extra = animationEffectList
    }

    constructor(tag: String?) {
        this.kind = 3
        this.payload = tag
        this.extra = CopyOnWriteArrayList<Any>()
    }

    public fun log(logLevel: Int, tag: String?, fmt: String?, vararg args: Any?) {
        val listeners = extra as CopyOnWriteArrayList<*>?
        if (TextUtils.isEmpty(fmt)) {
            return
        }
        // Read from the shared companion field, so a change applies to every holder at once.
        val threshold = minLogLevel
        // A threshold of 0 turns console output off
        val enabled = threshold != 0 && Ordinals.rank(threshold) <= Ordinals.rank(logLevel)
        val noListeners = listeners!!.isEmpty()
        if (!enabled && noListeners) {
            return
        }
        // The tag joins the format string: tag Net, fmt 'got %d' and arg 5 give '[Net] got 5', and
        // when arguments are given a percent sign in the tag is parsed too.
        var msg = "[$tag] $fmt"
        if (args.size != 0) {
            // A format that does not fit its arguments throws, and the unformatted text is used
            // instead.
            msg = try {
                String.format(msg, *args)
            } catch (e: Throwable) {
                msg
            }
        }
        if (enabled) {
            val tagStr = payload as String?
            when (LogSwitchMap.levelCases[LevelOrdinals.ordinal(logLevel)]) {
                2 -> android.util.Log.e(tagStr, msg)
                3 -> android.util.Log.w(tagStr, msg)
            }
        }
        if (!noListeners) {
            val iterator = listeners.iterator()
            if (iterator.hasNext()) {
                throw Failures.fromIterator(iterator)
            }
        }
    }

    /**
     * Level 4 equals the default minLogLevel; with no arguments the text skips String.format.
     */
    public fun logThrowable(tag: String?, e: Throwable) {
        log(4, tag, e.toString())
    }

    public fun injectScript(origin: String?, script: InjectedScript) {
        val webView = payload as ScriptWebView?
        if (!WebViewFeature.isFeatureSupported("DOCUMENT_START_SCRIPT")) {
            WebLog.warn("ScriptInjector") { "Document start scripts are not supported: $script" }
            return
        }
        val restricted = script.isOriginRestricted
        // Restricted scripts match only the given origin, or the fixed localhost origin when none
        // is given; unrestricted ones match every origin.
        val allowedOrigins = if (origin != null && restricted) {
            setOf(origin)
        } else if (restricted) {
            setOf("https://localhost")
        } else {
            setOf("*")
        }
        val source = script.source
        // Wraps the script so that it runs once the document has loaded
        val code = if (script.injectionTime == InjectionTime.DOCUMENT_READY) {
            ("\n        (function() {\n          if (document.readyState === 'loading') {\n            document.addEventListener('DOMContentLoaded', function() {\n              "
                + source + "\n            });\n          } else {\n            " + source + "\n          }\n        })();\n    ").trimIndent()
        } else {
            source
        }
        WebViewCompat.addDocumentStartJavaScript(webView!!, code, allowedOrigins)
        WebLog.debug("ScriptInjector") { "Document start script added: $script" }
    }

    /**
     * Valid only while payload is a Sink and extra an EventOrigin, or null, as setSink,
     * resetOverrides and clear leave them.
     */
    public fun toSnapshot(): Snapshot {
        return Snapshot(payload as Sink?, extra as EventOrigin?)
    }

    public fun clear() {
        payload = null
        extra = null
    }

    public fun setSink(sink: Sink?) {
        this.payload = sink
    }

    public fun resetOverrides() {
        this.extra = EventOrigin.EVENT_OVERRIDE
    }

    @Suppress("UNCHECKED_CAST")
    override fun getCues(presentationTimeUs: Long): List<SubtitleCue> {
        when (kind) {
            4 -> {
                val extra = this.extra as ArrayList<Long>
                val index = SearchUtil.binarySearchIndex(extra, presentationTimeUs, false)
                return if (index == -1) Collections.emptyList() else (this.payload as ArrayList<List<SubtitleCue>>)[index]
            }
            else -> {
                val extra = this.extra as LongArray
                val index = SearchUtil.floorIndex(extra, presentationTimeUs, false)
                if (index != -1) {
                    val cue = (this.payload as Array<SubtitleCue>)[index]
                    // The EMPTY instance marks a gap between cues, so it gives an empty list.
                    if (cue !== SubtitleCue.EMPTY) {
                        return Collections.singletonList(cue)
                    }
                }
                return Collections.emptyList()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getEventTime(index: Int): Long {
        when (kind) {
            4 -> {
                val extra = extra as ArrayList<Long>
                Checks.checkArgument(index >= 0)
                Checks.checkArgument(index < extra.size)
                return (extra[index] as Long)
            }
            else -> {
                val extra = this.extra as LongArray
                Checks.checkArgument(index >= 0)
                Checks.checkArgument(index < extra.size)
                return extra[index]
            }
        }
    }

    override fun getEventTimeCount(): Int {
        return when (kind) {
            4 -> (extra as ArrayList<*>).size
            else -> (extra as LongArray).size
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        when (kind) {
            4 -> {
                val extra = this.extra as ArrayList<Long>
                var index = Collections.binarySearch(extra, timeUs)
                if (index < 0) {
                    index = index.inv()
                } else {
                    // Step past every entry equal to the searched time
                    val size = extra.size
                    index++
                    while (index < size && extra[index].compareTo(timeUs) == 0) {
                        index++
                    }
                }
                return if (index < extra.size) index else -1
            }
            else -> {
                val extra = this.extra as LongArray
                val index = SearchUtil.ceilIndex(extra, timeUs, false)
                return if (index < extra.size) index else -1
            }
        }
    }

    /**
     * Needs payload as SheetInsetsConfig and extra as InitialPadding. Top padding is kept, the
     * other edges and margins change only when their flag on config.behavior is set, and the
     * insets are returned as received on every path.
     */
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val config = this.payload as SheetInsetsConfig
        val initialPadding = this.extra as InitialPadding
        val start = initialPadding.start
        val end = initialPadding.end
        val bottom = initialPadding.bottom
        val systemBarInsets = insets.getInsets(519)
        val gestureInsets = insets.getInsets(32)
        val bottomSheetBehavior = config.behavior
        bottomSheetBehavior.w = systemBarInsets.top
        val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
        var paddingBottom = view.paddingBottom
        val paddingLeft = view.paddingLeft
        val paddingRight = view.paddingRight
        val padBottom = bottomSheetBehavior.o
        // Bottom padding becomes the system-window bottom inset plus the initial bottom, e.g. 48 +
        // 16 = 64.
        if (padBottom) {
            val insetBottom = insets.systemWindowInsetBottom
            bottomSheetBehavior.v = insetBottom
            paddingBottom = insetBottom + bottom
        }
        // Right-to-left swaps which initial edge goes left: an LTR view with start 8 and left
        // inset 24 gets 32, and a cleared flag keeps the current padding.
        val left = if (bottomSheetBehavior.p) (if (isRtl) end else start) + systemBarInsets.left else paddingLeft
        val right = if (bottomSheetBehavior.q) (if (isRtl) start else end) + systemBarInsets.right else paddingRight
        val mlp = view.layoutParams as ViewGroup.MarginLayoutParams
        var marginsChanged = false
        if (bottomSheetBehavior.s && mlp.leftMargin != systemBarInsets.left) {
            mlp.leftMargin = systemBarInsets.left
            marginsChanged = true
        }
        if (bottomSheetBehavior.t && mlp.rightMargin != systemBarInsets.right) {
            mlp.rightMargin = systemBarInsets.right
            marginsChanged = true
        }
        if (bottomSheetBehavior.u && mlp.topMargin != systemBarInsets.top) {
            mlp.topMargin = systemBarInsets.top
            marginsChanged = true
        }
        // Reassigning layoutParams requests a layout, so it happens only when a margin changed.
        if (marginsChanged) {
            view.layoutParams = mlp
        }
        view.setPadding(left, view.paddingTop, right, paddingBottom)
        val handleGestureInsets = config.handleGestureInsets
        if (handleGestureInsets) {
            bottomSheetBehavior.m = gestureInsets.bottom
        }
        // I() runs only when bottom or gesture insets were taken over.
        if (!padBottom && !handleGestureInsets) {
            return insets
        }
        bottomSheetBehavior.I()
        return insets
    }

    public companion object {
        /**
         * Console threshold shared by all holders; 0 turns output off, and the default 4 matches
         * logThrowable.
         */
        @JvmField
        public var minLogLevel: Int = 4
    }
}
