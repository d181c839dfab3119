/*
 * Bundles many unrelated single-argument callbacks in one class. Kind selects the branch, which
 * casts p1 to the type it expects and returns either a computed value or Unit after a side effect.
 * The branches cover scroll deltas, splitting link text ranges, listing text-processing
 * activities, registering JSON element descriptors, formatting map entries, storing loaded ads,
 * and packing or unpacking two floats in one long. Kinds from 20 upward pass the argument to
 * external static helpers and return their result unchanged.
 */
package shared

import android.content.Context
import android.content.Intent

import com.appsflyer.internal.AFa1mSDK
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.ironsource.Bb_2
import com.ironsource.Ce_2
import com.ironsource.Ld_2
import com.ironsource.Sa_2
import com.ironsource.T0_2

import app.ads.NativeAdScreens
import delta.ScrollDelta
import app.descriptor.DescriptorBuilder
import geometry.InsetsState
import json.ElementFactory
import json.TreeNode
import jsontext.escapeToBuilder
import loading.LoadState
import points.PointF
import properties.PropertyKeys
import properties.PropertyScope
import app.download.media.LazyProvider
import richtext.LinkItem
import ui.compose.SpanStyleInfo
import ui.compose.TextRangeItem
import scroll.OffsetDefaults
import scroll.ScrollInfo
import java.util.Objects

class MultiHandler(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scrollInfo = p1 as ScrollInfo
                // When extent is null there is nothing to measure and the result is null.
                // Otherwise the delta is extent minus the low 32 bits of offset; for example,
                // extent 500 and low offset bits 120 give ScrollDelta(0, 380).
                val number = scrollInfo.extent()
                val delta = if (number != null) {
                    ScrollDelta(0, number.toInt() - (0xffffffffL and scrollInfo.offset()).toInt())
                } else {
                    null
                }
                return delta
            }
            1 -> {
                val textRangeItem = p1 as TextRangeItem

                val value = textRangeItem.value
                if (value is LinkItem) {
                    val link = value.link()
                    // A link with no style of any kind is returned alone. With at least one style,
                    // a second range with the same bounds carries the link's span style, or a
                    // default SpanStyleInfo when only hover, pressed or focused styles are set.
                    if (link != null && (link.spanStyle != null || link.hoverStyle != null || link.pressedStyle != null || link.focusedStyle != null)) {
                        return arrayListOf(
                            textRangeItem,
                            TextRangeItem(
                                textRangeItem.start,
                                textRangeItem.end,
                                (textRangeItem.value as LinkItem).link()?.spanStyle ?: SpanStyleInfo()
                            )
                        )
                    }
                }
                return arrayListOf(textRangeItem)
            }
            2 -> {
                val propertyScope = p1 as PropertyScope
                propertyScope.set(PropertyKeys.flagKey, Unit)
                return Unit
            }
            3 -> return Unit
            4 -> {
                val context = p1 as Context
                val arrayList = ArrayList<Any>()

                for (resolveInfo in context.packageManager.queryIntentActivities(
                    Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain"), 0
                )) {
                    // Activities in this app's own package are always kept. Those of other apps
                    // are kept only if exported and, when they declare a permission, only if this
                    // app holds it (checkSelfPermission returns 0 for granted).
                    if (context.packageName != resolveInfo.activityInfo.packageName) {
                        val activityInfo = resolveInfo.activityInfo
                        if (!activityInfo.exported) {
                            continue
                        }

                        val str = activityInfo.permission
                        if (str != null && context.checkSelfPermission(str) != 0) {
                            continue
                        }
                    }

                    arrayList.add(resolveInfo)
                }

                return arrayList
            }
            5 -> {
                val builder = p1 as DescriptorBuilder
                // Registers the five JSON element kinds in this order, each with a factory that
                // defers to a lazily built provider.
                DescriptorBuilder.addElement(builder, "JsonPrimitive", ElementFactory(LazyProvider(22)))
                DescriptorBuilder.addElement(builder, "JsonNull", ElementFactory(LazyProvider(23)))
                DescriptorBuilder.addElement(builder, "JsonLiteral", ElementFactory(LazyProvider(24)))
                DescriptorBuilder.addElement(builder, "JsonObject", ElementFactory(LazyProvider(25)))
                DescriptorBuilder.addElement(builder, "JsonArray", ElementFactory(LazyProvider(26)))
                return Unit
            }
            6 -> {
                val entry = p1 as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as TreeNode
                val sb = StringBuilder()
                // Builds the escaped key, then a colon, then the node's string form.
                sb.escapeToBuilder(key)
                sb.append(':')
                sb.append(value)
                return sb.toString()
            }
            7 -> {
                val bool = p1 as Boolean
                return Unit
            }
            8 -> {
                val bool = p1 as Boolean
                return Unit
            }
            9 -> {
                val nativeAd = p1 as NativeAd
                // The ad is stored before the state is set to LOADED, so code that reads detailAd
                // after seeing LOADED on this thread finds it set.
                NativeAdScreens.detailAd = nativeAd
                NativeAdScreens.exitState.value = LoadState.LOADED
            }
            10 -> {
                val nativeAd1 = p1 as NativeAd
                NativeAdScreens.primaryAd = nativeAd1
                val state = NativeAdScreens.fullScreenState
                state.value = LoadState.LOADED
                Objects.toString(state.value)
            }
            11 -> {
                val adView1 = p1 as AdView
                // Kinds 9 to 11 act only by side effect and leave the when to reach the final
                // return of Unit.
                adView1.destroy()
            }
            12 -> return Unit
            13 -> return Unit
            14 -> {
                val num = p1 as Long
            }
            15 -> return Unit
            16 -> return Unit
            17 -> {
                // The high 32 bits hold the x bits and the low 32 bits hold the y bits; this
                // undoes the packing done by kind 18.
                val packed = (p1 as InsetsState).packed
                // Both halves NaN (ignoring sign) mark an unspecified value
                return if ((packed and 0x7fffffff7fffffffL) != 9205357640488583168L) {
                    PointF(
                        java.lang.Float.intBitsToFloat((packed shr 32).toInt()),
                        java.lang.Float.intBitsToFloat((packed and 0xFFFFFFFF).toInt())
                    )
                } else {
                    OffsetDefaults.EmptyOffset
                }
            }
            18 -> {
                val offset = p1 as PointF
                // Packs x's raw bits into the upper half and y's into the lower half, masking y so
                // a negative value's sign extension cannot spill into the upper half. For example,
                // x = 1.0f (0x3F800000) and y = 2.0f (0x40000000) give 0x3F80000040000000.
                val l2 =
                    java.lang.Float.floatToRawIntBits(offset.x).toLong() and 4294967295L shl 32 or (4294967295L and java.lang.Float.floatToRawIntBits(
                        offset.y
                    ).toLong())
                return InsetsState(l2)
            }
            19 -> {
                val input = p1 as String
                return kotlin.text.l.a(input)
            }
            20 -> {
                return AFa1mSDK.c(p1)
            }
            21 -> {
                return AFa1mSDK.b(p1)
            }
            22 -> {
                return AFa1mSDK.a(p1)
            }
            23 -> {
                return AFa1mSDK.e(p1)
            }
            24 -> {
                return AFa1mSDK.g(p1)
            }
            25 -> {
                return AFa1mSDK.j(p1)
            }
            26 -> {
                return Bb_2.b(p1 as Map.Entry<*, *>)
            }
            27 -> {
                return Ce_2.e(p1 as StackTraceElement)
            }
            28 -> {
                return Ld_2.b(p1 as T0_2)
            }
            else -> return Sa_2.b(p1 as Sa_2)
        }

        return Unit
    }
}
