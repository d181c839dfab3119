/*
 * Implements one Function1 that switches on opIndex among many small callbacks: click handling,
 * picking download URLs out of regex matches, text layout placement, back-stack filtering, serial
 * descriptor building, semantics setup, drawing a Drawable and pointer-driven selection updates.
 * An instance keeps no mutable state of its own. Each branch casts captured and the argument p1 to
 * the types it expects, then reads or writes those objects. Branches that compute something return
 * it directly, and the rest fall through to the shared Unit return at the end. Case 24 shows the
 * class reused as a nested callback, invoking a captured SwitchLambda with node data.
 */
package app.coroutines

import android.graphics.drawable.Drawable
import android.net.Network
import android.os.Bundle

import com.appsflyer.internal.AFi1wSDK
import com.google.android.gms.ads.nativead.NativeAd
import com.ironsource.b9_2
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener

import app.geometry.InsetsState
import app.download.media.AdScraperCaptured
import app.download.media.NamashaScraper
import app.download.media.HttpFetchKt
import app.download.FlagDownloadOption
import app.download.DownloadFormatOption
import display.FloatMeasureAction
import app.pointer.DrawScope
import app.pointer.positionDelta
import app.layout.TextLayoutResult
import app.layout.TextLayoutState
import app.unit.DurationHolder
import app.unit.LayoutDirection
import app.navigation.BackStackEntry
import app.navigation.BackStackFilter
import app.navigation.SavedStateKeys
import app.detect.HomeCategoryViewModel
import app.scroll.Category
import app.animation.AnimationState
import app.support.GraphicsLayerScope
import app.support.toNativeCanvas
import app.rollout.BundleUtils
import app.semantics.PropertyScope
import app.semantics.SemanticsKeys
import app.autofill.ToggleState
import app.toggle.SwitchState
import app.anim.VideoPlayerController
import app.player.ResultData
import app.serializers.PolymorphicScope
import app.serializers.UnitScope
import app.descriptor.DescriptorBuilder
import app.descriptor.GeneratedDescriptor
import app.descriptor.KindConstants
import app.descriptor.SerialDescriptor
import app.lookup.serializerFor
import app.serial.SealedSerializer
import app.serial.StringDescriptors
import app.serial.TripleSerializer
import app.builders.SerialDescriptors
import app.dispatch6.DurationProvider
import app.dispatch6.EditorState
import app.dispatch6.HandleAnchor
import app.dispatch6.HandleInfo
import app.dispatch6.SelectionAdjustments
import app.dispatch6.SelectionSemantics
import shared.CursorMode
import app.data.DatabaseHolder
import app.sqlite.SqlDatabase
import app.tree.TreeNodeController
import app.json.TreeNode
import app.draw.DrawContext
import app.receiver.ReceiverScope
import app.support2.TextContextMenuNode
import app.ads.CleanupAction
import app.media2.PointerHandler
import app.events.HandleEvent
import app.selection.SelectionController

import kotlin.Pair
import kotlin.jvm.internal.N_2
import kotlin.jvm.internal.i_2
import kotlin.text.MatchResult

// Each opIndex selects one lambda body; captured is the value that body closes over.
class SwitchLambda(@JvmField val opIndex: Int, @JvmField val captured: Any?) : Function1<Any?, Any?> {

    /**
     * The secondary form takes captured first and opIndex second and discards its third argument,
     * so both constructors build the same instance.
     */
    constructor(captured: Any?, opIndex: Int, ignored: Any?) : this(opIndex, captured)

    /**
     * Casts are unchecked per branch, so pairing an opIndex with objects of other types throws
     * ClassCastException; any opIndex outside 0 to 28, negatives included, reaches the last
     * branch.
     */
    override fun invoke(p1: Any?): Any? {
        when (opIndex) {
            0 -> {
                val owner = captured as EnterTransition
                val valueKey = p1 as InsetsState
                // The inset state is received but not read; onClick runs only while the owner is
                // enabled.
                if (owner.enabled) {
                    owner.onClick()
                }
            }
            1 -> {
                val scraper = captured as AdScraperCaptured
                val match = p1 as MatchResult
                // Group 1 of the outer match is the text that the per-field regexes are then
                // applied to.
                val quality = match.groupValues[1]
                // isM3u8 is true only when flagRegex yields a result whose first group is exactly
                // "true"; a missing result counts as false.
                val isM3u8 = scraper.flagRegex.b(quality) != null && (scraper.flagRegex.b(quality)!!).groupValues[1] == "true"
                // When isM3u8 holds, the track URL comes from altUrlRegex, otherwise from
                // urlRegex; either lookup may give null.
                val trackUrl = if (isM3u8) (scraper.altUrlRegex.b(quality)?.groupValues?.get(1)) else (scraper.urlRegex.b(quality)?.groupValues?.get(1))
                val audioUrl = scraper.urlRegex.b(quality)?.groupValues?.get(1)
                // A missing audio URL becomes the empty string rather than null.
                val decodedAudio = audioUrl?.let { HttpFetchKt.decode(it) } ?: ""
                // No option is produced when no track URL was found; the track URL is decoded
                // before it is stored.
                return trackUrl?.let { FlagDownloadOption(HttpFetchKt.decode(it), isM3u8, decodedAudio) }
            }
            2 -> {
                val scraper = captured as NamashaScraper
                val m = p1 as MatchResult
                val value = m.value
                // Matches failing the download-attribute check yield null; the rest yield group 1
                // of the mp4HrefPattern result, or null when there is none.
                if (!scraper.downloadAttrPattern.a(value)) return null
                return scraper.mp4HrefPattern.b(value)?.groupValues?.get(1)
            }
            3 -> {
                val action = captured as FloatMeasureAction
                val change = p1 as DrawScope
                // The packed delta holds x as float bits in the high 32 bits, so shifting right by
                // 32 and reinterpreting passes the horizontal part; a delta packed from 12.5f and
                // 3f passes 12.5f. The change is consumed only after the action runs.
                action(change, (positionDelta(change, false) shr 32).let { Float.fromBits(it.toInt()) })
                change.consume()
            }
            4 -> {
                val layoutState = captured as TextLayoutState
                val layoutResult = p1 as TextLayoutResult
                // Outside left-to-right layouts the element is placed from the parent's far edge.
                if (layoutResult.layoutDirection() != LayoutDirection.Ltr && layoutResult.parentWidth() != 0) {
                    // With parentWidth 300 and width 120, endOffset is 180, giving an x of 180 and
                    // a y of 0.
                    val endOffset = layoutResult.parentWidth() - layoutState.width
                    var offset = 0
                    TextLayoutResult.prepare(layoutResult, layoutState)
                    // The offset packs x into the high 32 bits and y into the low 32, and
                    // DurationHolder.add then combines it with baseOffset.
                    layoutState.placeAt(DurationHolder.add((endOffset.toLong() shl 32) or (offset.toLong() and 0xffffffffL), layoutState.baseOffset), 0.0f, null)
                } else {
                    var offset = 0
                    TextLayoutResult.prepare(layoutResult, layoutState)
                    // In left-to-right layouts, or when the parent width is 0, both parts are 0,
                    // so only baseOffset positions the element.
                    layoutState.placeAt(DurationHolder.add((offset.toLong() shl 32) or (offset.toLong() and 0xffffffffL), layoutState.baseOffset), 0.0f, null)
                }
            }
            5 -> {
                val backStackFilter = captured as BackStackFilter
                val entry = p1 as BackStackEntry
                // An entry without a destination is dropped by returning null.
                val pendingIntent = entry.destination ?: return null
                val stateHolder = entry.stateHolder
                stateHolder.arguments()
                // A null result from the filter also drops the entry.
                val filtered = backStackFilter.resolve(pendingIntent) ?: return null

                // An equal destination reuses the original entry; otherwise a new entry is created
                // for the filtered destination, carrying the holder's arguments.
                if (filtered == pendingIntent) return entry
                return backStackFilter.state().createEntry(filtered, filtered.withArguments(stateHolder.arguments()))
            }
            6 -> {
                val viewModel = captured as HomeCategoryViewModel
                val page = p1 as Category
                viewModel.onPageSelected(page)
            }
            7 -> {
                // p1 indexes the captured list, so an index outside its bounds throws.
                return (captured as List<DownloadFormatOption>)[p1 as Int].id
            }
            8 -> {
                val animation = captured as AnimationState
                val layer = p1 as GraphicsLayerScope
                // currentValue is read as a Number and converted to Float, so any numeric
                // animation value type is accepted.
                layer.applyValue((animation.currentValue() as Number).toFloat())
            }
            9 -> {
                val savedKeys = captured as SavedStateKeys
                val key = p1 as String
                // Yields true only when the key is absent from keys().
                return (!savedKeys.keys().contains(key)) as Boolean
            }
            10 -> {
                val bundle = captured as Bundle
                val key = p1 as String
                // Yields true only when the bundle does not report the key.
                return (!BundleUtils.hasKey(bundle, key)) as Boolean
            }
            11 -> {
                val receiver = captured as PropertyScope
                val toggle = p1 as ToggleState

                // Non-toggle values return false and leave the receiver untouched; otherwise the
                // boolean maps to On or Off, and true is returned.
                if (!toggle.value.isToggle()) return false
                val switchState = if (toggle.value.getToggleValue()) SwitchState.On else SwitchState.Off
                receiver.set(SemanticsKeys.toggleState, switchState)
                return true
            }
            12 -> {
                (captured as VideoPlayerController).pendingTrack = p1 as ResultData
            }
            13 -> {
                val polymorphic = captured as PolymorphicScope
                val builder = p1 as DescriptorBuilder

                N_2.serializerFor()
                builder.addElement("type", StringDescriptors.descriptor)
                // The value element is a polymorphic descriptor with no child descriptors, whose
                // serial name wraps the text taken from baseClass in
                // "kotlinx.serialization.Polymorphic<" and ">".
                builder.addElement("value", SerialDescriptors.build("kotlinx.serialization.Polymorphic<" + (polymorphic.baseClass as i_2).c() + ">", KindConstants.polymorphic, arrayOf<SerialDescriptor>()))
                val annotations = polymorphic.annotations
                // The scope's annotations are set on the builder after both elements have been
                // added.
                builder.annotations = annotations
            }
            14 -> {
                val provider = captured as DurationProvider
                val receiver = p1 as PropertyScope
                // The handle info records the provider's current position, a Cursor mode and a
                // Middle anchor.
                receiver.set(SelectionSemantics.handleKey, HandleInfo(
                    CursorMode.Cursor,
                    provider.position(),
                    HandleAnchor.Middle,
                    true,
                ))
            }
            15 -> {
                val editorState = captured as EditorState
                val offset = p1 as InsetsState
                // The offset argument is ignored; each call only triggers update.
                editorState.update()
            }
            16 -> {
                val descriptor = captured as GeneratedDescriptor
                val index = p1 as Int
                // Joins the element name and its descriptor's serial name, giving text such as
                // "id: kotlin.Int".
                return (descriptor.elementNames[index] + ": " + descriptor.elementDescriptors[index].serialName())
            }
            17 -> {
                val holder = captured as DatabaseHolder
                val db = p1 as SqlDatabase
                // Overwrites whatever database the holder referenced before.
                holder.database = db
            }
            18 -> {
                val scope = captured as UnitScope
                val builder = p1 as DescriptorBuilder

                val annotations = scope.annotations
                builder.annotations = annotations
            }
            19 -> {
                val serializer = captured as SealedSerializer
                val index = p1 as Int
                // Same name-and-serial-name text as case 16, but the element descriptor comes from
                // the sealed serializer.
                return serializer.elementNames[index] + ": " + serializer.elementDescriptor(index).serialName()
            }
            20 -> {
                val serializer = captured as TripleSerializer
                val builder = p1 as DescriptorBuilder

                // The order first, second, third fixes these elements at indices 0, 1 and 2.
                builder.addElement("first", serializer.firstSerializer.descriptor)
                builder.addElement("second", serializer.secondSerializer.descriptor)
                builder.addElement("third", serializer.thirdSerializer.descriptor)
            }
            21 -> {
                val encoder = captured as TreeNodeController
                val node = p1 as TreeNode
                // The node is stored under the last tag in tagStack, which must not be empty here.
                encoder.putElement(node, encoder.tagStack.last())
            }
            22 -> {
                val drawable = captured as Drawable
                val scope = p1 as DrawContext
                val canvas = scope.drawContext().canvas()
                // Size packs width float bits in the high 32 bits and height in the low 32; each
                // part is truncated to Int, so a size of 100.7 by 40.2 gives bounds of 0, 0, 100,
                // 40.
                drawable.setBounds(0, 0, scope.size().let { Float.fromBits((it shr 32).toInt()).toInt() },
                    scope.size().let { Float.fromBits((it and 0xffffffffL).toInt()).toInt() })
                drawable.draw(canvas.toNativeCanvas())
            }
            23 -> {
                // p1 is a function over the receiver; it is applied to the captured receiver, and
                // its result is discarded.
                val receiver = captured as ReceiverScope
                (p1 as Function1<ReceiverScope, Any?>).invoke(receiver)
            }
            24 -> {
                val callback = captured as SwitchLambda
                val node = p1
                // A node of any other type is rejected with an exception; a matching node passes
                // its data to the nested callback, and true is returned.
                if (node !is TextContextMenuNode)
                    throw IllegalStateException("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.")
                callback.invoke(node.data)
                return true
            }
            25 -> {
                val ad = captured as NativeAd

                // Builds and returns a CleanupAction from 0 and the ad without running it.
                val cleanup = CleanupAction(0, ad)
                return cleanup
            }
            26 -> {
                val handler = captured as PointerHandler
                val event = p1 as HandleEvent
                handler.handle(event)
            }
            27 -> {
                val controller = captured as SelectionController
                val change = p1 as DrawScope
                val position = change.position
                val editorState = controller.editor
                // The editor is cast to EditorState, so an editor of another type throws here.
                val editorState2 = editorState as EditorState

                val layoutHolder = editorState2.layoutHolder
                // The selection updates, and the change is consumed, only when the editor is
                // active, its text is non-empty and a layout result exists.
                if (editorState2.isActive() && editorState2.value().content.text.isNotEmpty()) {
                    if (layoutHolder != null && layoutHolder.layoutResult() != null) {
                        controller.updateSelection(editorState2.value(), position, false, SelectionAdjustments.defaultAdjustment)
                        change.consume()
                    }
                }
            }
            28 -> {
                val af = captured as AFi1wSDK
                return AFi1wSDK.a(af, p1 as Network)
            }
            else -> {
                // Receives every opIndex that no earlier branch matched.
                val callback = captured as LevelPlayImpressionDataListener
                val impressionData = p1 as Pair<*, *>
                return b9_2.d(callback, impressionData)
            }
        }
        // Branches without their own return reach this line and yield Unit.
        return Unit
    }
}
