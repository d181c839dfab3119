/*
 * Supplies one suspending step that runs in one of two modes, fixed by the constructor used. In
 * mode 0 it seeds a ZeroAnimatable with the node's current scroll delta and animates it to zero.
 * During that animation, a BeforeFrameStep runs before each frame and a SwitchingTask with
 * selector 0 runs after it. In mode 1 it runs a SuggestSelectionJob on the helper's work context.
 * It then maps the suggested start and end through the WorkStartRunner and hands the new selection
 * to the Theme's onValueChange.
 */
package app.animation

import app.actions.dispatch.SmartSelectionHelper
import app.actions.dispatch.SuggestSelectionJob
import app.actions.dispatch.Theme
import app.async.SuggestionBlock
import app.text.Position
import app.text.positionOf
import app.work.tracking.WorkStartRunner
import bf.h0_2
import kotlinx.coroutines.withContext

/**
 * Suspending step with two modes: mode 0 animates the pending scroll delta to zero,
 * mode 1 applies a suggested selection to the current text value.
 */
class SuspendingWorker : suspend (Any?) -> Any? {

    /**
     * Only the constructors set this, to 0 or 1; invoke treats any value other than 0 as mode 1.
     */
    val mode: Int
    /**
     * In mode 0 this is passed to scrollDelta; in mode 1 it holds a packed Position that is tested
     * for collapse and passed to the suggestion job.
     */
    val timeout: Long
    val firstArg: Any?
    val secondArg: Any?
    val thirdArg: Any?
    val fourthArg: Any?
    var firstState: Any? = null

    constructor(
        zeroAnimatable: ZeroAnimatable,
        initialVelocity: ScrollIntoViewNode,
        spec: ScrollSpec,
        fling: Long,
        progress: h0_2
    ) {
        mode = 0
        firstArg = zeroAnimatable
        secondArg = initialVelocity
        thirdArg = spec
        timeout = fling
        fourthArg = progress
    }

    constructor(
        listener: SmartSelectionHelper,
        url: String,
        progress: Long,
        fling: Position,
        context: Theme,
        webView: WorkStartRunner
    ) {
        mode = 1
        firstState = listener
        firstArg = url
        timeout = progress
        secondArg = fling
        thirdArg = context
        fourthArg = webView
    }

    override suspend fun invoke(scope: Any?): Any? {
        when (mode) {
            0 -> {
                val spec = thirdArg as ScrollSpec
                val node = secondArg as ScrollIntoViewNode
                val zeroAnimatable = firstArg as ZeroAnimatable
                val scrollingScope = scope as ScrollingScope
                // Setting the starting value before animateToZero makes the animation run from the
                // current delta down to zero.
                zeroAnimatable.value = ScrollIntoViewNode.scrollDelta(node, spec, timeout)
                val job = fourthArg as h0_2
                val beforeFrame = BeforeFrameStep(node, zeroAnimatable, job, scrollingScope)
                val afterFrame = SwitchingTask(0, node, zeroAnimatable, spec)
                zeroAnimatable.animateToZero(beforeFrame, afterFrame)
                return Unit
            }

            else -> {
                val mapping = fourthArg as WorkStartRunner
                val text = firstArg as String
                val theme = thirdArg as Theme
                val smartSelectionHelper = firstState as SmartSelectionHelper
                // For empty text or a collapsed position, no job runs and the result is null, so
                // the block below changes nothing.
                val result: Any? = if (text.length != 0 && !Position.isCollapsed(timeout)) {
                    val job = SuggestSelectionJob(text, timeout, smartSelectionHelper, null)
                    // The suspending result is cast to Position? below, so the block must return a
                    // Position or null.
                    withContext(smartSelectionHelper.workContext, SuggestionBlock(smartSelectionHelper, job, null))
                } else {
                    null
                }
                val suggested = result as Position?
                if (suggested != null) {
                    val packed = suggested.packedValue
                    // The high 32 bits hold the start and the low 32 bits the end; a packed value
                    // of (3 shl 32) or 7 yields raw offsets 3 and 7 before mapping.
                    val start = mapping.mapOffset((packed shr 32).toInt())
                    val end = mapping.mapOffset((packed and 0xFFFFFFFFL).toInt())
                    val selection = positionOf(start, end)
                    // Apply only if the selection changed and the text and mapping are still the same.
                    if (!Position.equalsPacked(selection, secondArg as Position) &&
                        theme.currentValue().content.text == text &&
                        mapping === theme.mapping
                    ) {
                        // lastSelection is updated only after onValueChange accepts the new
                        // selection, so it records the selection that was actually applied.
                        theme.onValueChange.invoke(Theme.withSelection(theme.currentValue().content, selection))
                        theme.lastSelection = Position(selection)
                    }
                }
                return Unit
            }
        }
    }
}
