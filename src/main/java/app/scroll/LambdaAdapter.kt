/*
 * Packs many small two-argument callbacks into one class: the integer kind picks a branch in
 * invoke, and the single captured value is cast to whatever that branch needs. The two arguments
 * are, by branch, pointer changes with amounts or offsets, composers with change flags, strings,
 * change sets or rectangles. A kind paired with the wrong captured or argument types fails with a
 * ClassCastException. Branches return Unit, except kinds 10 to 12, which return label text, and
 * the fallback, which returns a Boolean. Any kind not listed, including negatives, falls to the
 * rectangle test.
 */
package app.scroll

import android.app.RemoteAction
import android.content.Context
import android.graphics.RectF
import android.view.textclassifier.TextClassification
import app.ads.NativeAdScreens
import app.browser.BrowserScreenKt
import app.buttons.ButtonViews
import app.channels.SignalChannel
import app.composables.ComposableBlock
import app.details.DetailViews
import app.dispatch3.SwitchLambda
import app.geometry.PackedOffset
import app.graphics.RectConversions
import app.input.PointerChange
import app.panels.PanelContent
import app.panels.PanelController
import app.panels.PanelViews
import app.player.PanelModel
import app.resources.AppStrings
import app.runtime.ChangeFlags
import app.runtime.ChangeObserver
import app.runtime.MutableValue
import app.runtime.Slots
import app.runtime.UiComposer
import app.snapshots.SetCallback
import app.anim.PipActionFunction
import app.support.PipController
import app.support.PipDialogs
import app.support.PipHandler
import app.text.BoundsCheck
import app.ui.UiModifier
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.jvm.internal.Ref

/**
 * Two-argument callbacks; [kind] selects the behaviour and [captured] holds its captured value.
 */
class LambdaAdapter(
    @JvmField val kind: Int,
    @JvmField val captured: Any?,
) : (Any?, Any?) -> Any? {

    /**
     * Drops its first argument; kind and captured come from the second and third.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(ignored: Int, kind: Int, captured: Any?) : this(kind, captured)

    /**
     * Every cast here is unchecked, so the caller must pair each kind with a captured value and
     * arguments of the types its branch expects.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 marks the pointer change consumed and stores the reported amount in the
                // shared FloatRef; SuspendBlock reads that ref once the drag start is found.
                val dragAmount = captured as Ref.FloatRef
                val change = p1 as PointerChange
                val amount = p2 as Float
                change.consume()
                dragAmount.element = amount
                Unit
            }
            1 -> {
                val title = captured as String
                val composer = p1 as UiComposer
                // Composes a detail line for the captured title with ChangeFlags.update(1) rather
                // than any incoming flags; p2 is not read.
                DetailViews.DetailLine(title, composer, ChangeFlags.update(1))
                Unit
            }
            2 -> {
                val content = captured as ComposableBlock
                val composer = p1 as UiComposer
                val changed = p2 as Int
                // The low bit of changed and whether its two low bits equal 2 go to shouldExecute;
                // for example changed = 2 passes 0 and false. When the body is not run, skip() is
                // called instead.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    content.invoke(composer, 0)
                } else {
                    composer.skip()
                }
                Unit
            }
            3 -> {
                val onClick = captured as () -> Unit
                val composer = p1 as UiComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The button label is a string resource looked up through the composer, and
                    // the click goes to the captured handler.
                    ButtonViews.TextAction(AppStrings.text(2131951971, composer), 0, 0, onClick, composer, 0, 6)
                } else {
                    composer.skip()
                }
                Unit
            }
            4 -> {
                val titleState = captured as MutableValue
                val title = p1 as String
                // Kind 4 writes the incoming string into the captured state holder; p2 is not
                // read.
                titleState.value = title
                Unit
            }
            5 -> {
                val context = captured as Context
                val link = p1 as String
                // Kind 5 opens p1 as a link through the captured Android Context.
                BrowserScreenKt.openLink(context, link)
                Unit
            }
            6 -> {
                val controller = captured as PipController
                val composer = p1 as UiComposer
                val changed = p2 as Int
                val empty = Slots.EMPTY
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Each callback is cached in the composer's remembered slot: a new
                    // PipActionFunction is built only when the controller changed or the slot
                    // still holds the Slots.EMPTY sentinel, so recompositions with the same
                    // controller reuse the stored function objects.
                    val allowChanged = composer.changed(controller)
                    var onAllow = composer.rememberedValue()
                    if (allowChanged || onAllow === empty) {
                        val reference = PipActionFunction(
                            0, controller, PipHandler::class.java, "onPipPermissionAllow",
                            "onPipPermissionAllow()V", 0, 7,
                        )
                        composer.updateRememberedValue(reference)
                        onAllow = reference
                    }
                    // changed(controller) is asked again for the second slot, so the dismiss
                    // callback gets its own check, separate from the allow callback's.
                    val dismissChanged = composer.changed(controller)
                    var onDismiss = composer.rememberedValue()
                    if (dismissChanged || onDismiss === empty) {
                        val reference = PipActionFunction(
                            0, controller, PipHandler::class.java, "onPipPermissionDismiss",
                            "onPipPermissionDismiss()V", 0, 8,
                        )
                        composer.updateRememberedValue(reference)
                        onDismiss = reference
                    }
                    PipDialogs.PipPermissionDialog(onAllow as () -> Unit, onDismiss as () -> Unit, composer, 0)
                } else {
                    composer.skip()
                }
                Unit
            }
            7 -> {
                val model = captured as PanelModel
                val composer = p1 as UiComposer
                PanelViews.PlayerPanel(model, composer, ChangeFlags.update(1))
                Unit
            }
            8 -> {
                val controller = captured as PanelController
                // Kind 8 ignores p1 and moves the captured panel controller by the packed value
                // carried in p2.
                controller.moveBy((p2 as PackedOffset).value)
                Unit
            }
            9 -> {
                val content = captured as PanelContent
                val composer = p1 as UiComposer
                // Note the argument order: the flags come before the composer, the reverse of the
                // other composable branches.
                content.Content(ChangeFlags.update(1), composer)
                Unit
            }
            10 -> {
                val block = captured as SwitchLambda
                val composer = p1 as UiComposer
                // Kinds 10 to 12 read a label inside a group opened with a fixed key and closed
                // right after, keeping startGroup and endGroup paired, and return the text instead
                // of Unit.
                composer.startGroup(666084174)
                val text = block.text
                composer.endGroup(false)
                text
            }
            11 -> {
                val classification = captured as TextClassification
                val composer = p1 as UiComposer
                composer.startGroup(950061013)
                val label: CharSequence? = classification.label
                val text = label.toString()
                composer.endGroup(false)
                text
            }
            12 -> {
                val action = captured as RemoteAction
                val composer = p1 as UiComposer
                composer.startGroup(-1376593684)
                val text = action.title.toString()
                composer.endGroup(false)
                text
            }
            13 -> {
                val ad = captured as NativeAd
                val composer = p1 as UiComposer
                // Kinds 13 and 14 compose the ad card for the captured ad, or a placeholder using
                // the captured modifier.
                NativeAdScreens.NativeAdCard(ad, composer, ChangeFlags.update(1))
                Unit
            }
            14 -> {
                val modifier = captured as UiModifier
                val composer = p1 as UiComposer
                NativeAdScreens.AdPlaceholder(modifier, composer, ChangeFlags.update(1))
                Unit
            }
            15 -> {
                val ref = captured as Ref.LongRef
                val change = p1 as PointerChange
                val offset = p2 as PackedOffset
                // Kind 15 works like kind 0 but for offsets: it consumes the change and keeps the
                // raw packed long of the offset in the captured LongRef.
                change.consume()
                ref.element = offset.value
                Unit
            }
            16 -> {
                val composer = p1 as UiComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    throw NullPointerException()
                }
                composer.skip()
                Unit
            }
            17 -> {
                val observer = captured as ChangeObserver
                val changes = p1 as Set<*>
                // Kind 17 holds observer.lock for the whole walk: each pending key goes to a
                // SetCallback built from the incoming change set, then every listener channel is
                // signalled and the listener set emptied.
                synchronized(observer.lock) {
                    val pending = observer.pendingKeys
                    val notify = SetCallback(changes, 4, observer)
                    // The container is walked by its metadata: each Long holds eight one-byte slot
                    // markers, and slot k of group g sits at elements[g * 8 + k].
                    val elements = pending.elements
                    val metadata = pending.metadata
                    // With a metadata array of size 0 or 1 this is negative and the walk is
                    // skipped.
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var word = metadata[group]
                            // Skips groups in which every slot is empty or deleted
                            if ((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L != -9187201950435737472L) {
                                // For any group before lastGroup the expression gives 8. On
                                // lastGroup, (group - lastGroup) is 0, its inv() is -1, and ushr
                                // 31 yields 1, so 7 slots are read and the loop then stops.
                                val slots = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until slots) {
                                    // A control byte below 0x80 marks a filled slot
                                    if ((word and 0xffL) < 128L) {
                                        // For example, group 2, slot 3 reads elements[19].
                                        notify.invoke(elements[(group shl 3) + slot])
                                    }
                                    // Shifting right by 8 brings the next slot's marker into the
                                    // low byte.
                                    word = word shr 8
                                }
                                if (slots != 8) {
                                    break
                                }
                            }
                            // Ends the walk when the last group was passed over by the empty-group
                            // test, since the break above only fires after scanning it.
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                    // Same walk over the listener set; each filled slot holds a SignalChannel that
                    // receives offer(Unit).
                    val listeners = observer.listeners
                    val listenerElements = listeners.elements
                    val listenerMetadata = listeners.metadata
                    val lastListenerGroup = listenerMetadata.size - 2
                    if (lastListenerGroup >= 0) {
                        var group = 0
                        while (true) {
                            var word = listenerMetadata[group]
                            if ((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L != -9187201950435737472L) {
                                val slots = 8 - ((group - lastListenerGroup).inv() ushr 31)
                                for (slot in 0 until slots) {
                                    if ((word and 0xffL) < 128L) {
                                        (listenerElements[(group shl 3) + slot] as SignalChannel).offer(Unit)
                                    }
                                    word = word shr 8
                                }
                                if (slots != 8) {
                                    break
                                }
                            }
                            if (group == lastListenerGroup) {
                                break
                            }
                            group++
                        }
                    }
                    // Listeners are cleared after being signalled, so one call signals each
                    // registered listener at most once.
                    observer.listeners.clear()
                }
                Unit
            }
            else -> {
                val check = captured as BoundsCheck
                val first = RectConversions.toBounds(p1 as RectF)
                val second = RectConversions.toBounds(p2 as RectF)
                // Both rectangles are converted to bounds first. When check.kind is 0 the branch
                // tests for overlap; any other value tests whether the second contains the first's
                // center.
                val matches = when (check.kind) {
                    0 -> first.overlaps(second)
                    else -> second.contains(first.center())
                }
                matches
            }
        }
    }
}
