/*
 * Shared scroll helpers: preset spec and provider instances exposed as static fields, a suspending
 * call that runs one scroll step and reports the consumed amount as an offset, and a factory that
 * wraps panel state and scroll options in a scroll modifier element.
 */
package app.scroll

import app.geometry.PackedOffset
import app.gesture.PresetSpec
import app.gesture.ScrollPriority
import app.gesture.ScrollStepBlock
import app.panels.PanelState
import app.ui.UiModifier
import kotlin.jvm.internal.Ref

object FetchUtils {
    @JvmField
    val defaultSpec = PresetSpec(5)

    @JvmField
    val providerOne = PrimaryProvider()

    @JvmField
    val providerTwo = SecondaryProvider()

    @JvmField
    val providerThree = TertiaryProvider()

    /**
     * Runs a scroll on [context] with [start] at default priority and returns the consumed amount as an offset.
     */
    @JvmStatic
    suspend fun awaitElapsed(
        context: ScrollLogic,
        start: Long,
    ): PackedOffset {
        // The FloatRef goes to the step block, which can write the consumed amount into it; the
        // value left there after runScroll returns is converted to the offset.
        val consumed = Ref.FloatRef()
        context.runScroll(ScrollPriority.Default, ScrollStepBlock(context, start, consumed, null, 2))
        return PackedOffset(context.toOffset(consumed.element))
    }

    @JvmStatic
    fun createBinding(
        instance: PanelState,
        method: ScrollOptions,
        isStatic: Boolean,
        preload: Boolean,
    ): UiModifier {
        return ScrollElement(instance, method, isStatic, preload)
    }
}
