/*
 * Collects static helpers beside an abstract index navigator. Subclasses supply getNext and
 * getPrevious, and the checked variants build on them, with -1 meaning "none". The companion
 * object holds restartable UI group functions driven by a GroupComposer and bit-packed change
 * flags, icon field readers chosen by API level or reflection, key-event and color helpers, and
 * number parsing limits. It also covers ad-tracking and protobuf conversion, styled-text clipboard
 * encoding, redirect resolution over HttpURLConnection, theme color lookup and a remote-config
 * fetch. The only shared state is in companion fields: reflection handles cached by
 * loadEffectClasses and the client stored by loadRemoteConfig.
 */
package app.input

import alignment.HorizontalLine
import android.content.ClipData
import android.content.Context
import android.graphics.Color
import android.graphics.PathMeasure
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcel
import android.os.StatFs
import android.text.Annotation
import android.text.Layout
import android.text.SpannableString
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import androidx.core.graphics.drawable.IconCompat
import animation.ContentSwitcher
import animation.EnterSpec
import animation.ExitSpec
import animation.VisibilitySwitcher
import attrs.ThemeAttrs
import canvas.FontCache
import checks.Checks
import clipboard.ClipboardEntry
import colors.ColorMath
import com.explorestack.protobuf.Struct
import com.explorestack.protobuf.Timestamp
import com.explorestack.protobuf.Value
import com.explorestack.protobuf.adcom.Ad_2
import com.explorestack.protobuf.adcom.EventType
import com.google.android.gms.internal.play_billing.E1_2
import com.google.android.gms.internal.play_billing.F1_2
import com.google.android.gms.internal.play_billing.H1_2
import com.google.android.gms.internal.play_billing.I1_2
import com.google.android.gms.internal.play_billing.r0_2
import com.google.android.gms.tasks.Tasks
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import compose.GroupComposer
import compose.Slots
import content.ContentLambda
import encoding.JsonObjectWriter
import encoding.ParcelEncoder
import errors.Failures
import futures.FutureResolver
import graphics.BundleWriter
import graphics.ColorValues
import graphics.PathMeasurer
import graphics.TextStyleHolder
import icons.IconApi28
import io.bidmachine.AdContentType
import io.bidmachine.MediaAssetType
import io.bidmachine.TrackEventType
import io.bidmachine.protobuf.Waterfall
import io.bidmachine.protobuf.sdk.AdFormat
import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.math.BigDecimal
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.util.EnumMap
import java.util.logging.Level
import java.util.logging.Logger
import jsonvalues.JsonValues
import jsonvalues.LiteralValue
import jsonvalues.NullValue
import keys.KeyCodes
import lambdas.IndexedCallback
import lambdas.IndexedFunction
import layout.NodeLookup
import layout.PlaceableNode
import links.LinkRules
import listeners.CompleteListener
import lists.CompactList
import navigation.StepNavigator
import net.ConnectionUtils
import nodes.AttachedNode
import remote.RemoteConfigClient
import remoteconfig.ConfigStore
import remoteconfig.FetchSettings
import spatial.LayoutBounds
import styledtext.SpanAttributes
import styledtext.SpanRange
import styledtext.StyledText
import tasks.ConfigCallable
import transitions.TransitionPair
import ui.EmptyModifier
import ui.UiModifier
import units.TextUnits
import widgets.ShowHideDefaults

abstract class AppUtils() : StepNavigator {

    abstract fun animateAlpha(offset: Int, view: View): ViewPropertyAnimator
    abstract fun getDurationMillis(): Long
    abstract fun getMaxLines(): Int
    abstract fun getNext(index: Int): Int
    abstract fun getPrevious(index: Int): Int
    abstract fun computeMargin(view: View, marginLayoutParams: ViewGroup.MarginLayoutParams): Int
    /**
     * Returns the previous index only when that index has a predecessor of its own, otherwise -1.
     * If getPrevious maps 2 to 1, 1 to 0 and 0 to -1, then previousChecked(2) is 1, but
     * previousChecked(1) is -1 because 0 has nothing before it.
     */
    override fun previousChecked(index: Int): Int {
        val previous = getPrevious(index)
        if (previous == -1) return -1
        val previous2 = getPrevious(previous)
        return if (previous2 == -1) -1 else previous
    }
    override fun next(index: Int): Int {
        return getNext(index)
    }
    override fun previous(index: Int): Int {
        return getPrevious(index)
    }
    /**
     * Mirrors previousChecked going forward. If getNext maps 0 to 1, 1 to 2 and 2 to -1, then
     * nextChecked(0) is 1 and nextChecked(1) is -1, because 2 has no successor.
     */
    override fun nextChecked(index: Int): Int {
        val next = getNext(index)
        if (next == -1) return -1
        val next2 = getNext(next)
        return if (next2 == -1) -1 else next
    }
    companion object {
        /**
         * The five reflection handles stay null until loadEffectClasses fills them. The rotation
         * trio and the frame-processor pair are loaded as separate groups, so one group can be
         * ready while the other is still null.
         */
        @JvmField
        var rotationBuilderCtor: Constructor<*>? = null
        @JvmField
        var setRotationMethod: Method? = null
        @JvmField
        var buildRotationMethod: Method? = null
        @JvmField
        var frameBuilderCtor: Constructor<*>? = null
        @JvmField
        var frameBuildMethod: Method? = null
        /**
         * Overwritten with a new client on every loadRemoteConfig call; the previous one is simply
         * replaced.
         */
        @JvmField
        var pluginClient: RemoteConfigClient? = null
        @JvmField
        var cachedBool: Boolean? = null
        @JvmField
        var textStyleHolder: TextStyleHolder? = null
        @JvmField
        var bundleWriter: BundleWriter? = null
        @JvmField
        var fontCache: FontCache? = null

        @JvmStatic
        fun PaywallContent(
            targetState: Any?,
            modifier: UiModifier?,
            transitionSpec: Function1<Any?, Any?>?,
            label: String?,
            content: ContentLambda,
            composer: GroupComposer,
            changed: Int,
            defaults: Int
        ) {
            // startRestart and endRestart bracket this group. Between them the dirty bits decide
            // whether to render or skip, and the lambda stored on the scope later re-enters the
            // function with the values resolved in this pass.
            composer.startRestart(967819969)
            // Bits 1–2 become 4 when changedValue reports a new targetState and 2 when it is
            // unchanged, ORed with the caller's changed bits. Bit 4 from 0x30 is always set, and
            // the defaults branch forces bits 7 and 8 together.
            val dirtyBase = (if (composer.changedValue(targetState)) 4 else 2) or changed
            var dirty = dirtyBase or 0x30
            val useDefaultSpec = defaults and 4
            if (useDefaultSpec != 0) {
                dirty = dirtyBase or 0x1b0
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(transitionSpec)) 256 else 128)
            }
            val resultModifier: UiModifier?
            val resultSpec: Function1<Any?, Any?>?
            if (composer.shouldRun(dirty and 1, (dirty and 0x2493) != 9362)) {
                val empty = Slots.EMPTY
                if (useDefaultSpec != 0) {
                    // The default spec is an IndexedFunction created once and stored in the slot.
                    // Later passes read it back instead of getting Slots.EMPTY, so the same
                    // function instance is reused.
                    var remembered = composer.rememberedValue()
                    if (remembered === empty) {
                        remembered = IndexedFunction(26)
                        composer.updateRemembered(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    resultSpec = remembered as Function1<Any?, Any?>
                } else {
                    resultSpec = transitionSpec
                }
                // The content key is remembered the same way, through a second rememberedValue
                // read that comes after the spec read whenever the default branch is taken.
                var contentKey = composer.rememberedValue()
                if (contentKey === empty) {
                    contentKey = IndexedFunction(27)
                    composer.updateRemembered(contentKey)
                }
                // Repacks flags for ContentSwitcher. Bits 1–3 stay in place, bits 7–9 shift up by
                // 9 into 16–18, and fixed bits are ORed on. The modifier argument is not passed,
                // and null goes in its place.
                @Suppress("UNCHECKED_CAST")
                ContentSwitcher.render(
                    targetState, contentKey as Function1<Any?, Any?>, null, label, resultSpec, content, composer,
                    ((dirty shl 9) and 0x70000) or ((dirty and 0xe) or 0x61b0) or 0x180000
                )
                resultModifier = EmptyModifier.INSTANCE
            } else {
                // On skip, the incoming modifier and spec are kept, so the restart lambda replays
                // exactly what the caller gave.
                composer.skipGroup()
                resultModifier = modifier
                resultSpec = transitionSpec
            }
            val scope = composer.endRestart()
            if (scope != null) {
                // The lambda passes changed with bit 0 set. That low bit is the first argument
                // shouldRun sees on the re-entered pass.
                scope.block = { restartComposer: GroupComposer, _: Int ->
                    PaywallContent(targetState, resultModifier, resultSpec, label, content, restartComposer, changed or 1, defaults)
                }
            }
        }

        @JvmStatic
        fun ShowHide(
            visible: Boolean,
            modifier: UiModifier?,
            transition: TransitionPair?,
            label: String?,
            content: ContentLambda,
            composer: GroupComposer,
            changed: Int,
            defaults: Int
        ) {
            // Copied into a var because the defaults branch may replace it with
            // ShowHideDefaults.transition before rendering.
            var pair = transition
            composer.startRestart(179208027)
            // When the caller's changed already carries bits 1–2, they are trusted and changedFlag
            // is not consulted.
            val dirtyBase = if ((changed and 6) == 0) {
                (if (composer.changedFlag(visible)) 4 else 2) or changed
            } else {
                changed
            }
            var dirty = dirtyBase or 0x30
            val useDefaultPair = defaults and 4
            if (useDefaultPair != 0) {
                dirty = dirtyBase or 0x1b0
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedValue(pair)) 256 else 128)
            }
            // 0xc00 always sets bits 10 and 11. Bit 13 comes from 8192 when content is unchanged,
            // and bit 14 from 16384 when it changed. A skip therefore happens when visible, the
            // pair and content are all unchanged (or the pair is defaulted) and bit 0 is clear.
            var flags = dirty or 0xc00
            if ((changed and 0x6000) == 0) {
                flags = flags or (if (composer.changedInstance(content)) 16384 else 8192)
            }
            val resultLabel: String?
            val resultModifier: UiModifier?
            if (composer.shouldRun(flags and 1, (flags and 0x2493) != 9362)) {
                if (useDefaultPair != 0) {
                    pair = ShowHideDefaults.transition
                }
                // The pair must be non-null by this point, either from the caller or from the
                // defaults. Its enter and exit parts are cast to the concrete spec types
                // VisibilitySwitcher expects.
                val enter = pair!!.enter as EnterSpec
                val exit = pair.exit as ExitSpec
                val shifted = flags shl 3
                val empty = EmptyModifier.INSTANCE
                // When rendering, the label is always "ShowHide" and the modifier is always
                // EmptyModifier, whatever the caller passed. Those are the values recorded for the
                // restart.
                resultLabel = "ShowHide"
                // Bits 1–6 pass through, original bits 10–12 move to 13–15, and original bits
                // 13–15 move to 16–18, all through the single shl 3.
                VisibilitySwitcher.render(
                    visible, empty, enter, exit, "ShowHide", content, composer,
                    (flags and 0x7e) or (0xe000 and shifted) or (shifted and 0x70000), 0
                )
                resultModifier = empty
            } else {
                composer.skipGroup()
                resultModifier = modifier
                resultLabel = label
            }
            val finalPair = pair
            val scope = composer.endRestart()
            if (scope != null) {
                scope.block = { restartComposer: GroupComposer, _: Int ->
                    ShowHide(visible, resultModifier, finalPair, resultLabel, content, restartComposer, changed or 1, defaults)
                }
            }
        }

        /**
         * On API 28 and later this delegates to IconApi28. Earlier versions call the public
         * getType through reflection, and each of the three reflection failures is logged and
         * turned into -1.
         */
        @JvmStatic
        fun getIconType(icon: Any): Int {
            if (Build.VERSION.SDK_INT >= 28) {
                return IconApi28.getType(icon)
            }
            try {
                return icon.javaClass.getMethod("getType").invoke(icon) as Int
            } catch (e: IllegalAccessException) {
                Log.e("IconCompat", "Unable to get icon type $icon", e)
                return -1
            } catch (e: InvocationTargetException) {
                Log.e("IconCompat", "Unable to get icon type $icon", e)
                return -1
            } catch (e: NoSuchMethodException) {
                Log.e("IconCompat", "Unable to get icon type $icon", e)
                return -1
            }
        }

        /**
         * Same dispatch as getIconType. A reflection failure yields null, which callers that
         * unwrap the result with !! will turn into an exception.
         */
        @JvmStatic
        fun getIconUri(icon: Any): Uri? {
            if (Build.VERSION.SDK_INT >= 28) {
                return IconApi28.getUri(icon)
            }
            try {
                return icon.javaClass.getMethod("getUri").invoke(icon) as Uri?
            } catch (e: IllegalAccessException) {
                Log.e("IconCompat", "Unable to get icon uri", e)
                return null
            } catch (e: InvocationTargetException) {
                Log.e("IconCompat", "Unable to get icon uri", e)
                return null
            } catch (e: NoSuchMethodException) {
                Log.e("IconCompat", "Unable to get icon uri", e)
                return null
            }
        }

        /**
         * Same dispatch as getIconType. A reflection failure is logged and yields 0.
         */
        @JvmStatic
        fun getIconResId(icon: Any): Int {
            if (Build.VERSION.SDK_INT >= 28) {
                return IconApi28.getResId(icon)
            }
            try {
                return icon.javaClass.getMethod("getResId").invoke(icon) as Int
            } catch (e: IllegalAccessException) {
                Log.e("IconCompat", "Unable to get icon resource", e)
                return 0
            } catch (e: InvocationTargetException) {
                Log.e("IconCompat", "Unable to get icon resource", e)
                return 0
            } catch (e: NoSuchMethodException) {
                Log.e("IconCompat", "Unable to get icon resource", e)
                return 0
            }
        }

        /**
         * Same dispatch as getIconType. A reflection failure is logged and yields null.
         */
        @JvmStatic
        fun getIconPackage(icon: Any): String? {
            if (Build.VERSION.SDK_INT >= 28) {
                return IconApi28.getResPackage(icon)
            }
            try {
                return icon.javaClass.getMethod("getResPackage").invoke(icon) as String?
            } catch (e: IllegalAccessException) {
                Log.e("IconCompat", "Unable to get icon package", e)
                return null
            } catch (e: InvocationTargetException) {
                Log.e("IconCompat", "Unable to get icon package", e)
                return null
            } catch (e: NoSuchMethodException) {
                Log.e("IconCompat", "Unable to get icon package", e)
                return null
            }
        }

        /**
         * Picks the IconCompat form from the icon type. Type 2 is rebuilt through IconCompat.b
         * from the package and resource id. Types 4 and 6 store the URI as a string under their
         * own type. Any other type, including -1 from a failed lookup, wraps the platform icon
         * itself under type -1.
         */
        @JvmStatic
        fun iconCompatFrom(icon: Icon): IconCompat {
            val type = getIconType(icon)
            if (type != 2) {
                if (type != 4) {
                    if (type != 6) {
                        val compat = IconCompat(-1)
                        compat.b = icon
                        return compat
                    }
                    val uri = getIconUri(icon)
                    // The URI is required here; a null from getIconUri throws a
                    // NullPointerException instead of producing an empty icon.
                    val uriString = uri!!.toString()
                    val compat = IconCompat(6)
                    compat.b = uriString
                    return compat
                }
                val uri = getIconUri(icon)
                val uriString = uri!!.toString()
                val compat = IconCompat(4)
                compat.b = uriString
                return compat
            }
            return IconCompat.b(null, getIconPackage(icon), getIconResId(icon))
        }

        /** Maps the key action to 2 for down, 1 for up and 0 otherwise. */
        @JvmStatic
        fun keyEventType(event: KeyEvent): Int {
            val action = event.action
            if (action != 0) {
                if (action != 1) {
                    return 0
                }
                return 1
            }
            return 2
        }

        @JvmStatic
        fun unicodeChar(event: KeyEvent): Int = event.unicodeChar

        /**
         * keyCode 4 is KeyEvent.KEYCODE_BACK. The result is true only for the up action, so one
         * back press matches once, on release.
         */
        @JvmStatic
        fun isBackKeyUp(event: KeyEvent): Boolean = event.keyCode == 4 && keyEventType(event) == 1

        @JvmStatic
        fun isCtrlDown(event: KeyEvent): Boolean = event.isCtrlPressed

        @JvmStatic
        fun isAltDown(event: KeyEvent): Boolean = event.isAltPressed

        @JvmStatic
        fun isShiftDown(event: KeyEvent): Boolean = event.isShiftPressed

        @JvmStatic
        fun keyOf(event: KeyEvent): Long = KeyCodes.toKey(event.keyCode)

        /** Returns true when the color's relative luminance (Y of XYZ) is above one half. */
        @JvmStatic
        fun isLightColor(color: Int): Boolean {
            // A color of exactly 0 returns false without any conversion. Alpha is otherwise
            // ignored, so 0x00FFFFFF is still judged light.
            if (color != 0) {
                // The XYZ buffer is per thread and reused, so each thread allocates it once. All
                // three components are written into it on every call for a nonzero color.
                val threadLocal = ColorMath.tempDoubles
                var xyz = threadLocal.get() as DoubleArray?
                if (xyz == null) {
                    xyz = DoubleArray(3)
                    threadLocal.set(xyz)
                }
                val red = Color.red(color)
                val green = Color.green(color)
                val blue = Color.blue(color)
                if (xyz.size != 3) {
                    throw IllegalArgumentException("outXyz must have a length of 3.")
                }
                // Each channel is decoded from sRGB to linear: ratios below 0.04045 are divided by
                // 12.92, and the rest go through the 2.4 power curve. White gives a luminance of
                // 100 and returns true. Gray 128 gives a ratio of about 0.502, a linear value of
                // about 0.216 and a luminance of about 21.6, so it returns false.
                val redRatio = red / 255.0
                val redLinear = if (redRatio < 0.04045) {
                    redRatio / 12.92
                } else {
                    Math.pow((redRatio + 0.055) / 1.055, 2.4)
                }
                val greenRatio = green / 255.0
                val greenLinear = if (greenRatio < 0.04045) {
                    greenRatio / 12.92
                } else {
                    Math.pow((greenRatio + 0.055) / 1.055, 2.4)
                }
                val blueRatio = blue / 255.0
                val blueLinear = if (blueRatio < 0.04045) {
                    blueRatio / 12.92
                } else {
                    Math.pow((blueRatio + 0.055) / 1.055, 2.4)
                }
                xyz[0] = (0.1805 * blueLinear + (0.3576 * greenLinear + 0.4124 * redLinear)) * 100.0
                val luminance = (0.0722 * blueLinear + (0.7152 * greenLinear + 0.2126 * redLinear)) * 100.0
                xyz[1] = luminance
                xyz[2] = (blueLinear * 0.9505 + (greenLinear * 0.1192 + redLinear * 0.0193)) * 100.0
                if (luminance / 100.0 > 0.5) {
                    return true
                }
            }
            return false
        }

        /**
         * Throws an exception, indicating that no valid saved state was found for the given key.
         */
        @JvmStatic
        fun throwMissingSavedState(key: String) {
            throw IllegalArgumentException(
                ("No valid saved state was found for the key '" +
                    key +
                    "'. It may be missing, null, or not " +
                    "of the expected type. This can occur if the value was saved with a different type " +
                    "or if the saved state was modified unexpectedly.")
            )
        }

        /**
         * Scales the text color's own alpha by the factor and rounds, then composites the result
         * over the background. Opaque text with alpha 0.5 becomes alpha round(127.5) = 128 before
         * blending.
         */
        @JvmStatic
        fun blendAlpha(alpha: Float, backgroundColor: Int, textColor: Int): Int {
            val multipliedColor = ColorMath.withAlpha(textColor, Math.round(Color.alpha(textColor) * alpha))
            return ColorMath.composite(multipliedColor, backgroundColor)
        }

        /**
         * Splits milliseconds into whole seconds and nanos. For example, 1500 gives 1 second and
         * 500,000,000 nanos. The remainder keeps the sign of millis, so -1500 gives -1 second and
         * -500,000,000 nanos.
         */
        @JvmStatic
        fun timestampFromMillis(millis: Long): Timestamp {
            val builder = Timestamp.newBuilder()
            val divisor: Long = 1000
            return builder.setSeconds(millis / divisor).setNanos((millis % divisor).toInt() * 1000000).build()
        }

        @JvmStatic
        fun timestampFromSeconds(seconds: Long): Timestamp {
            return Timestamp.newBuilder().setSeconds(seconds).setNanos(0).build()
        }

        /**
         * The length is checked before BigDecimal parses anything. A scale magnitude of 10000 or
         * more is rejected in either direction, so both "1e-20000" (scale 20000) and "1e20000"
         * (scale -20000) throw.
         */
        @JvmStatic
        fun parseBigDecimal(value: String): BigDecimal {
            checkNumberLength(value)
            val decimal = BigDecimal(value)
            if (Math.abs(decimal.scale().toLong()) >= 10000L) {
                throw NumberFormatException("Number has unsupported scale: " + value)
            }
            return decimal
        }

        @JvmStatic
        fun parseBigInteger(value: String): BigInteger {
            checkNumberLength(value)
            return BigInteger(value)
        }

        /**
         * Strings longer than 10000 characters are rejected. Since such a string is well over 30
         * characters, the substring for the message is always in range.
         */
        @JvmStatic
        fun checkNumberLength(value: String) {
            if (value.length > 10000) {
                throw NumberFormatException("Number string too large: " + value.substring(0, 30) + "...")
            }
        }

        /**
         * Accepts only 0..255, because shr is arithmetic and any negative value keeps set bits
         * after the shift. 200 passes and becomes the byte -56, while -1 and 256 both fail the
         * check.
         */
        @JvmStatic
        fun checkedCast(value: Long): Byte {
            Checks.requireArgument(value, value shr 8 == 0L, "out of range: %s")
            return value.toInt().toByte()
        }

        /**
         * Each group is looked up only when one of its handles is null. A missing class or method
         * propagates as a declared exception and leaves any handles already assigned in place. A
         * later call then retries the whole group, because at least one handle is still null.
         */
        @JvmStatic
        @Throws(ClassNotFoundException::class, NoSuchMethodException::class)
        fun loadEffectClasses() {
            if (rotationBuilderCtor == null || setRotationMethod == null || buildRotationMethod == null) {
                val builderClass = Class.forName("com.google.android.exoplayer2.effect.ScaleAndRotateTransformation\$Builder")
                rotationBuilderCtor = builderClass.getConstructor()
                setRotationMethod = builderClass.getMethod("setRotationDegrees", Float::class.javaPrimitiveType)
                buildRotationMethod = builderClass.getMethod("build")
            }
            if (frameBuilderCtor != null && frameBuildMethod != null) {
                return
            }
            val builderClass = Class.forName("com.google.android.exoplayer2.effect.DefaultVideoFrameProcessor\$Factory\$Builder")
            frameBuilderCtor = builderClass.getConstructor()
            frameBuildMethod = builderClass.getMethod("build")
        }

        /**
         * Impression events always map to TrackEventType.Show. Other events map through fromNumber
         * on their raw type value, and unknown numbers are skipped. A null or empty list leaves
         * outMap untouched.
         */
        @JvmStatic
        fun collectTrackingUrls(outMap: EnumMap<TrackEventType, MutableList<String>>, list: List<Ad_2.Event>?) {
            if (list != null && !list.isEmpty()) {
                for (event in list) {
                    val type: TrackEventType? = if (event.type == EventType.EVENT_TYPE_IMPRESSION) {
                        TrackEventType.Show
                    } else {
                        TrackEventType.fromNumber(event.typeValue)
                    }
                    if (type == null) {
                        continue
                    }
                    addTrackingUrl(outMap, type, event.url)
                }
            }
        }

        /**
         * Null or empty URLs are ignored. A list is created lazily with capacity 1 on the first
         * URL of a type, and duplicates are kept in arrival order.
         */
        @JvmStatic
        fun addTrackingUrl(outMap: MutableMap<TrackEventType, MutableList<String>>, eventType: TrackEventType, url: String?) {
            if (url != null && url.length != 0) {
                var urls = outMap[eventType]
                if (urls == null) {
                    urls = ArrayList(1)
                    outMap[eventType] = urls
                }
                urls.add(url)
            }
        }

        /**
         * A null value is written as an explicit JSON null rather than leaving the key out.
         */
        @JvmStatic
        fun putBoolean(builder: JsonObjectWriter, key: String, value: Boolean?) {
            builder.put(key, if (value == null) NullValue.INSTANCE else LiteralValue(value, false, null))
        }

        @JvmStatic
        fun putString(builder: JsonObjectWriter, key: String, value: String?) {
            builder.put(key, JsonValues.of(value))
        }

        /** Moves the bounds into the outer coordinator of the node's layout when they differ. */
        @JvmStatic
        fun toLayoutBounds(
            topLeft: Long,
            bottomRight: Long,
            windowOffset: Long,
            screenOffset: Long,
            windowSize: Long,
            node: AttachedNode,
            matrix: FloatArray?
        ): LayoutBounds? {
            // Both lookups run before the attachment check. A detached tree node returns null no
            // matter what bounds were passed in.
            val coordinator = NodeLookup.requireCoordinator(node, 2)
            val treeNode = NodeLookup.requireTreeNode(node)
            val attached = treeNode.isAttached()
            val links = treeNode.links
            if (!attached) {
                return null
            }
            // When the node's coordinator is not the outer one, the bounds are re-based into the
            // outer coordinator. In that case bottomRight is not used; the coordinator's size
            // defines the far corner instead.
            if (links.outer !== coordinator) {
                // Converts the packed integer halves of topLeft into packed float bits. A topLeft
                // holding 10 in the high half and 20 in the low half becomes an offset of 10f and
                // 20f.
                val offset = ((topLeft shr 32).toInt().toFloat().toRawBits().toLong() shl 32) or
                    ((topLeft and 0xffffffffL).toInt().toFloat().toRawBits().toLong() and 0xffffffffL)
                val size = coordinator.size
                val outer = links.outer
                val position = Checks.roundOffset(outer.localPosition(coordinator, offset))
                // The far corner is the rounded position plus the coordinator size, half by half.
                // A position of (5, 8) and a size of (100, 50), high then low, give (105, 58).
                return LayoutBounds(
                    position,
                    ((((position and 0xffffffffL).toInt() + (size and 0xffffffffL).toInt()).toLong() and 0xffffffffL) or
                        (((position shr 32).toInt() + (size shr 32).toInt()).toLong() shl 32)),
                    windowOffset, screenOffset, windowSize, node, matrix
                )
            }
            return LayoutBounds(topLeft, bottomRight, windowOffset, screenOffset, windowSize, node, matrix)
        }

        @JvmStatic
        fun popLast(list: CompactList): Any? {
            // Throws on an empty list instead of returning null, so a null result can only mean
            // the stored element itself is null.
            if (list.isEmpty()) {
                throw NoSuchElementException("List is empty.")
            }
            val index = list.size - 1
            val last = list.get(index)
            list.removeAt(index)
            return last
        }

        /** Puts the text on a clip, each span style serialized into a Base64 annotation. */
        @JvmStatic
        fun toClipData(annotated: StyledText): ClipboardEntry {
            // With no spans the original text goes onto the clip unchanged, and no Parcel is
            // obtained.
            var spans: List<*>? = annotated.spans
            val list = spans ?: emptyList<Any>()
            var text: CharSequence = annotated.text
            if (!list.isEmpty()) {
                val string = SpannableString(text)
                val encoder = ParcelEncoder(10, false)
                encoder.parcel = Parcel.obtain()
                if (spans == null) {
                    spans = emptyList<Any>()
                }
                val size = spans.size
                for (index in 0 until size) {
                    val range = spans[index] as SpanRange
                    val style = range.item as SpanAttributes
                    val start = range.start
                    val end = range.end
                    (encoder.parcel as Parcel).recycle()
                    // The parcel is recycled and re-obtained for every span, so each annotation
                    // holds only that span's bytes and nothing from the span before it.
                    encoder.parcel = Parcel.obtain()
                    val foreground = style.foreground
                    val background = style.background
                    val letterSpacing = style.letterSpacing
                    val fontSize = style.fontSize
                    val foregroundColor = foreground.color()
                    val unspecifiedColor = ColorValues.UNSPECIFIED
                    if (!ColorValues.same(foregroundColor, unspecifiedColor)) {
                        // Each set attribute is written as a one-byte tag followed by its value.
                        // The tags run from 1 (foreground color) to 12 (shadow), and unspecified
                        // or null attributes are left out entirely.
                        encoder.encodeByte(1)
                        val color = style.foreground.color()
                        (encoder.parcel as Parcel).writeLong(color)
                    }
                    val unspecifiedUnit = TextUnits.UNSPECIFIED
                    val fontSizeUnspecified = TextUnits.same(fontSize, unspecifiedUnit)
                    var synthesisCode = 2
                    if (!fontSizeUnspecified) {
                        encoder.encodeByte(2)
                        encoder.encodeUnit(fontSize)
                    }
                    val fontWeight = style.fontWeight
                    if (fontWeight != null) {
                        encoder.encodeByte(3)
                        val weight = fontWeight.weight
                        (encoder.parcel as Parcel).writeInt(weight)
                    }
                    val fontStyle = style.fontStyle
                    if (fontStyle != null) {
                        val value = fontStyle.value
                        encoder.encodeByte(4)
                        // Only a style value of exactly 1 is written as 1; every other value,
                        // including 0, is written as 0.
                        encoder.encodeByte((if (value == 0 || value != 1) 0 else 1).toByte())
                    }
                    val fontSynthesis = style.fontSynthesis
                    // Synthesis codes: 0 maps to 0, 65535 maps to 1, 1 keeps the default 2, 2 maps
                    // to 3, and any other value maps to 0. The default of 2 is reset for each span
                    // because synthesisCode is declared inside the loop.
                    if (fontSynthesis != null) {
                        val value = fontSynthesis.value
                        encoder.encodeByte(5)
                        if (value != 0) {
                            if (value == 65535) {
                                synthesisCode = 1
                            } else if (value != 1) {
                                synthesisCode = if (value == 2) 3 else 0
                            }
                        } else {
                            synthesisCode = 0
                        }
                        encoder.encodeByte(synthesisCode.toByte())
                    }
                    val fontFeatureSettings = style.fontFeatureSettings
                    if (fontFeatureSettings != null) {
                        encoder.encodeByte(6)
                        (encoder.parcel as Parcel).writeString(fontFeatureSettings)
                    }
                    if (!TextUnits.same(letterSpacing, unspecifiedUnit)) {
                        encoder.encodeByte(7)
                        encoder.encodeUnit(letterSpacing)
                    }
                    val baselineShift = style.baselineShift
                    if (baselineShift != null) {
                        val amount = baselineShift.amount
                        encoder.encodeByte(8)
                        encoder.encodeFloat(amount)
                    }
                    val transform = style.geometricTransform
                    if (transform != null) {
                        encoder.encodeByte(9)
                        encoder.encodeFloat(transform.scaleX)
                        encoder.encodeFloat(transform.skewX)
                    }
                    if (!ColorValues.same(background, unspecifiedColor)) {
                        encoder.encodeByte(10)
                        (encoder.parcel as Parcel).writeLong(background)
                    }
                    val decoration = style.decoration
                    if (decoration != null) {
                        encoder.encodeByte(11)
                        val mask = decoration.mask
                        (encoder.parcel as Parcel).writeInt(mask)
                    }
                    val shadow = style.shadow
                    if (shadow != null) {
                        encoder.encodeByte(12)
                        val shadowColor = shadow.color
                        (encoder.parcel as Parcel).writeLong(shadowColor)
                        val offset = shadow.offset
                        // The shadow offset is packed into one long. The high 32 bits are written
                        // first and the low 32 bits second, each read back as float bits.
                        encoder.encodeFloat(Float.fromBits((offset shr 32).toInt()))
                        encoder.encodeFloat(Float.fromBits((offset and 0xffffffffL).toInt()))
                        encoder.encodeFloat(shadow.blurRadius)
                    }
                    // Flag 0 is Base64.DEFAULT, which can insert line breaks. The annotation uses
                    // the fixed key and is set with flags 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                    // over the span's start and end.
                    val encoded = Base64.encodeToString((encoder.parcel as Parcel).marshall(), 0)
                    string.setSpan(Annotation("androidx.compose.text.SpanStyle", encoded), start, end, 33)
                }
                text = string
            }
            val data = ClipData.newPlainText("plain text", text)
            return ClipboardEntry(data)
        }

        @JvmStatic
        fun newPathMeasure(): PathMeasurer {
            return PathMeasurer(PathMeasure())
        }

        /**
         * Returns null for a null or field-less struct. Entries with an empty key or a value that
         * converts to null are dropped, so a struct whose fields all drop still returns an empty
         * map.
         */
        @JvmStatic
        fun structToMap(struct: Struct?): HashMap<String, Any>? {
            if (struct != null && struct.fieldsCount > 0) {
                val map = HashMap<String, Any>()
                for ((key, value) in struct.fieldsMap) {
                    if (key.length == 0) {
                        continue
                    }
                    val converted = valueToObject(value) ?: continue
                    map[key] = converted
                }
                return map
            }
            return null
        }

        /**
         * Numbers come back as Double. A null value, an unhandled kind such as NULL_VALUE, and an
         * empty list all return null. Nested structs recurse through structToMap, and null list
         * items are removed.
         */
        @JvmStatic
        fun valueToObject(value: Value?): Any? {
            if (value != null) {
                when (value.kindCase) {
                    Value.KindCase.NUMBER_VALUE -> return value.numberValue
                    Value.KindCase.STRING_VALUE -> return value.stringValue
                    Value.KindCase.BOOL_VALUE -> return value.boolValue
                    Value.KindCase.STRUCT_VALUE -> return structToMap(value.structValue)
                    Value.KindCase.LIST_VALUE -> {
                        val listValue = value.listValue
                        if (listValue != null && listValue.valuesCount > 0) {
                            val list = ArrayList<Any>()
                            for (item in listValue.valuesList) {
                                val converted = valueToObject(item)
                                if (converted != null) {
                                    list.add(converted)
                                }
                            }
                            return list
                        }
                    }
                    else -> {}
                }
            }
            return null
        }

        @JvmStatic
        fun launchFuture(resolver: FutureResolver): H1_2 {
            // The completer and the future are linked to each other before the resolver sees them.
            // The completer's a field first holds the resolver class and is then replaced by
            // whatever attachCompleter returns.
            val completer = F1_2()
            completer.c = I1_2()
            val future = H1_2(completer)
            completer.b = future
            completer.a = resolver.javaClass
            try {
                completer.a = resolver.attachCompleter(completer)
                return future
            } catch (e: Exception) {
                val failure = r0_2(e)
                val helper = E1_2.f
                val inner = future.b
                if (helper.W0(inner, null, failure)) {
                    E1_2.b(inner)
                }
                return future
            }
        }

        /**
         * Int.MIN_VALUE is the "no line" result. A line recorded on the node's own measure result
         * is returned directly. Otherwise the child is asked, and its answer is offset by the
         * child's position.
         */
        @JvmStatic
        fun alignmentLinePosition(node: PlaceableNode, line: HorizontalLine): Int {
            val child = node.child()
            if (child == null) {
                Failures.report("Child of " + node + " cannot be null when calculating alignment line")
            }
            if (node.measureResult().alignmentLines().containsKey(line)) {
                val position = node.measureResult().alignmentLines()[line] as Int?
                if (position != null) {
                    return position
                }
            } else {
                val position = child!!.alignmentPosition(line)
                if (position != Int.MIN_VALUE) {
                    // Both flags are raised only around replace and lowered immediately after, so
                    // they are set only while that call runs.
                    child.placingForAlignment = true
                    node.shallowPlacing = true
                    node.replace()
                    child.placingForAlignment = false
                    node.shallowPlacing = false
                    // The line is typed HorizontalLine, so the low 32 bits of the child's packed
                    // position are the half that gets added.
                    return position + (if (line is HorizontalLine) child.position() and 0xffffffffL else child.position() shr 32).toInt()
                }
            }
            return Int.MIN_VALUE
        }

        /**
         * Fills each %s in order. Leftover placeholders stay literal, and leftover arguments are
         * appended in brackets. ("a %s b %s", 1) gives "a 1 b %s", and ("x %s", 1, 2, 3) gives "x
         * 1 [2, 3]".
         */
        @JvmStatic
        fun lenientFormat(template: String, vararg args: Any?): String {
            val argCount = args.size
            val templateLength = template.length
            val builder = StringBuilder(templateLength + argCount * 16)
            var argIndex = 0
            var start = 0
            var total: Int
            while (true) {
                total = args.size
                if (argIndex >= total) {
                    break
                }
                val placeholder = template.indexOf("%s", start)
                if (placeholder == -1) {
                    break
                }
                builder.append(template, start, placeholder)
                builder.append(lenientToString(args[argIndex]))
                start = placeholder + 2
                argIndex++
            }
            builder.append(template, start, template.length)
            // Reached only when arguments outnumber the placeholders. A template with no %s and
            // one argument 7 gives the template followed by " [7]".
            if (argIndex < total) {
                var separator = " ["
                while (argIndex < args.size) {
                    builder.append(separator)
                    builder.append(lenientToString(args[argIndex]))
                    argIndex++
                    separator = ", "
                }
                builder.append(']')
            }
            return builder.toString()
        }

        /**
         * Never throws from toString. A failing value is rendered as "<ClassName@hexhash threw
         * ExceptionName>", and a warning with the exception is logged first.
         */
        @JvmStatic
        fun lenientToString(value: Any?): String {
            if (value == null) {
                return "null"
            }
            try {
                return value.toString()
            } catch (e: Exception) {
                val name = value.javaClass.name
                val hash = Integer.toHexString(System.identityHashCode(value))
                val described = StringBuilder(name.length + 1 + hash.length).append(name).append("@").append(hash).toString()
                Logger.getLogger("com.google.common.base.Strings")
                    .logp(
                        Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                        "Exception during lenientFormat for " + described, e
                    )
                val errorName = e.javaClass.name
                val builder = StringBuilder(described.length + 8 + errorName.length + 1)
                builder.append("<").append(described).append(" threw ").append(errorName)
                return builder.append(">").toString()
            }
        }

        /**
         * An empty map returns the URL string untouched, without a parse round trip. Keys and
         * values must be Strings or nulls, because any other type fails the cast.
         */
        @JvmStatic
        fun appendQueryParameters(url: String, queryParameters: Map<*, *>): String {
            if (queryParameters.isEmpty()) {
                return url
            }
            val builder = Uri.parse(url).buildUpon()
            for (entry in queryParameters.entries) {
                builder.appendQueryParameter(entry.key as String?, entry.value as String?)
            }
            return builder.build().toString()
        }

        /**
         * Only the branch matching the runtime subtype is filled. Any other AdFormat returns an
         * empty builder. For example, an Interstitial with Static content sets hasBanner to true
         * and hasVideo to false, while All sets both to true.
         */
        @JvmStatic
        fun buildAdFormat(adFormat: io.bidmachine.AdFormat): AdFormat.Builder {
            val builder = AdFormat.newBuilder()
            if (adFormat is io.bidmachine.AdFormat.Banner) {
                val bannerAdSize = adFormat.bannerAdSize
                builder.setBanner(
                    AdFormat.Banner.newBuilder().setWidth(bannerAdSize.width)
                        .setHeight(bannerAdSize.height).setIsAdaptive(bannerAdSize.isAdaptive).build()
                )
            } else if (adFormat is io.bidmachine.AdFormat.Interstitial) {
                val adContentType = adFormat.adContentType
                val all = adContentType == AdContentType.All
                builder.setInterstitial(
                    AdFormat.Interstitial.newBuilder()
                        .setHasBanner(all || adContentType == AdContentType.Static)
                        .setHasVideo(all || adContentType == AdContentType.Video).build()
                )
            } else if (adFormat is io.bidmachine.AdFormat.Rewarded) {
                val adContentType = adFormat.adContentType
                val all = adContentType == AdContentType.All
                builder.setRewarded(
                    AdFormat.Rewarded.newBuilder()
                        .setHasBanner(all || adContentType == AdContentType.Static)
                        .setHasVideo(all || adContentType == AdContentType.Video).build()
                )
            } else if (adFormat is io.bidmachine.AdFormat.Native) {
                val mediaAssetTypes = adFormat.mediaAssetTypes
                val all = MediaAssetType.isAll(mediaAssetTypes)
                builder.setNative(
                    AdFormat.Native.newBuilder()
                        .setHasVideo(all || mediaAssetTypes.contains(MediaAssetType.Video))
                        .setHasIcon(all || mediaAssetTypes.contains(MediaAssetType.Icon))
                        .setHasImage(all || mediaAssetTypes.contains(MediaAssetType.Image)).build()
                )
            }
            return builder
        }

        /**
         * NO_WRAP keeps the encoding on one line. Any failure during serialization or encoding
         * yields null instead of throwing.
         */
        @JvmStatic
        fun encodePrice(price: Waterfall.Result.EstimatedPrice?): String? {
            if (price == null) {
                return null
            }
            return kotlin.runCatching {
                Base64.encodeToString(price.toByteArray(), Base64.NO_WRAP)
            }.getOrNull()
        }

        @JvmStatic
        fun intEquals(first: Int, second: Int): Boolean {
            return first == second
        }

        /** Follows http redirects by hand with short timeouts and returns the final url. */
        @JvmStatic
        fun resolveRedirects(urlString: String): String {
            var connection: HttpURLConnection? = null
            try {
                val url = URL(urlString)
                val opened = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                // Redirects are followed by hand so each Location can be vetted through LinkRules
                // and resolved if it is relative. The 500 ms timeouts make a slow hop fall into
                // the catch quickly.
                opened.instanceFollowRedirects = false
                opened.connectTimeout = 500
                opened.readTimeout = 500
                connection = opened
                when (opened.responseCode) {
                    // Only these status codes count as redirects; 300, 304 and any other code
                    // return the current URL.
                    301, 302, 303, 305, 307, 308 -> {
                        val nextUrl = opened.getHeaderField("Location")
                        // A redirect with no Location ends the chain at the current URL.
                        if (nextUrl.isNullOrEmpty()) {
                            return url.toString()
                        }
                        // An accepted target is fetched recursively. The current connection is
                        // closed first, so only one is open at a time.
                        if (LinkRules.shouldFollow(nextUrl)) {
                            ConnectionUtils.disconnect(opened)
                            return resolveRedirects(nextUrl)
                        }
                        // A target without a scheme is treated as relative, resolved against the
                        // current URL and then followed. If that resolution fails or comes out
                        // blank, the raw Location string is returned.
                        if (URI(nextUrl).scheme == null) {
                            val absolute = try {
                                URL(url, nextUrl).toString()
                            } catch (e: Exception) {
                                return nextUrl
                            }
                            if (absolute.trim { it <= ' ' }.isEmpty()) {
                                return nextUrl
                            }
                            ConnectionUtils.disconnect(opened)
                            return resolveRedirects(absolute)
                        }
                        // An absolute target that LinkRules does not accept is returned as is,
                        // without being fetched.
                        return nextUrl
                    }
                    else -> return url.toString()
                }
            } catch (e: Throwable) {
                // Any error, including a timeout or a malformed Location that makes URI throw,
                // returns this call's input URL, not the original URL at the start of the chain.
                return urlString
            } finally {
                ConnectionUtils.disconnect(connection)
            }
        }

        /**
         * An attribute pointing to a color resource is resolved through the context. An inline
         * color value is returned from data as is.
         */
        @JvmStatic
        fun resolveColor(attr: Int, view: View): Int {
            val context = view.context
            val value = ThemeAttrs.require(view.context, attr, view.javaClass.canonicalName)
            val resourceId = value.resourceId
            if (resourceId != 0) {
                return context.getColor(resourceId)
            }
            return value.data
        }

        /**
         * Same resolution as resolveColor, but an attribute that does not resolve falls back to
         * defaultColor instead of failing.
         */
        @JvmStatic
        fun colorOrDefault(context: Context, attr: Int, defaultColor: Int): Int {
            val value = ThemeAttrs.resolve(context, attr)
            val color: Int?
            if (value != null) {
                val resourceId = value.resourceId
                color = if (resourceId != 0) context.getColor(resourceId) else value.data
            } else {
                color = null
            }
            if (color != null) {
                return color
            }
            return defaultColor
        }

        /**
         * Stores the new client in pluginClient, then queues fetch settings with a minimum
         * interval of 0 on the store's executor. After that it starts fetchAndActivate, whose
         * completion reaches onResult through the IndexedCallback built with the context.
         */
        @JvmStatic
        fun loadRemoteConfig(context: Context, onResult: Function1<*, *>) {
            val client = RemoteConfigClient(7)
            pluginClient = client
            val callback = IndexedCallback(onResult, 11, context)
            val store = client.config as ConfigStore
            val builder = FetchSettings()
            builder.setMinimumFetchInterval(0L)
            val settings = FetchSettings(builder)
            Tasks.call(store.executor, ConfigCallable(store, 1, settings))
            store.fetchAndActivate().addOnCompleteListener(CompleteListener(16, callback))
        }

        /** Picks the line of an offset; at a line boundary, upstream prefers the earlier line. */
        @JvmStatic
        fun lineForOffset(layout: Layout, offset: Int, upstream: Boolean): Int {
            if (offset <= 0) {
                return 0
            }
            if (offset >= layout.text.length) {
                return layout.lineCount - 1
            }
            var line = layout.getLineForOffset(offset)
            val lineStart = layout.getLineStart(line)
            val lineEnd = layout.getLineEnd(line)
            if (lineStart == offset || lineEnd == offset) {
                if (lineStart == offset) {
                    if (upstream) {
                        line--
                        return line
                    }
                } else if (!upstream) {
                    line++
                    return line
                }
            }
            return line
        }
    }

}
