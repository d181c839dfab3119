/*
 * Flings along one axis of a packed velocity and writes the result back into a shared reference.
 */
package app.animation

import app.units.VelocityMath
import kotlin.jvm.internal.Ref

/** Runs the fling of [owner] and stores the adjusted velocity in [offsetRef]. */
class OffsetAnimationCoroutine(
    val owner: FloatScaler,
    val offsetRef: Ref.LongRef,
    val initialOffset: Long
) : suspend (ScrollingScope) -> Unit {

    override suspend fun invoke(scope: ScrollingScope) {
        val logic = owner
        val scroller = ScopedScroller(logic, scope)
        val flingPerformer = logic.flingPerformer
        val ref = offsetRef
        val before = ref.element
        // Only the component along orientation is flung, with applyDirection used both before and
        // after the fling.
        val consumed = flingPerformer.performFling(
            scroller,
            logic.applyDirection(
                if (logic.orientation == Orientation.Horizontal) {
                    VelocityMath.x(initialOffset)
                } else {
                    VelocityMath.y(initialOffset)
                }
            )
        )
        val adjusted = logic.applyDirection(consumed)
        // The new value is built from the earlier one with the flung result on the orientation's
        // axis and 0f given for the other axis.
        ref.element = if (logic.orientation == Orientation.Horizontal) {
            VelocityMath.copy(before, adjusted, 0f, 2)
        } else {
            VelocityMath.copy(before, 0f, adjusted, 1)
        }
    }
}
