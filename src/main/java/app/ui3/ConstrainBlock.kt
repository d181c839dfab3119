/*
 * Runs one of five callbacks chosen by kind when invoked with one argument. Kinds 0, 2 and 4 pass
 * fields of the argument and of its c field to A1.d_2 calls. Kind 1 stores a size in
 * VideoCandidate.layoutSize, and kind 3 stores a FlowValue in SplashScreen.flowValue.
 */
package app.ui3

import app.flow.FlowValue

/** Constraint and layout callbacks, selected by [kind]. */
class ConstrainBlock(@JvmField val kind: Int) : Function1<Any?, Unit> {

    /**
     * There is one shared instance per kind, so callers can cache them; TaskListContent stores
     * first in a composer slot.
     */
    companion object {
        @JvmField
        val first   = ConstrainBlock(0)
        @JvmField
        val second  = ConstrainBlock(1)
        @JvmField
        val third   = ConstrainBlock(2)
        @JvmField
        val fourth  = ConstrainBlock(3)
        @JvmField
        val fifth   = ConstrainBlock(4)
    }

    override fun invoke(p1: Any?) {
        // Each branch casts p1 without checking, so a wrong argument type throws
        // ClassCastException. Any kind outside 0 to 3 takes the else branch.
        when (kind) {
            0 -> {
                val c = p1 as A1.b_2
                val parent = c.c
                A1.d_2.a(c.e, parent.d, 0.0f, 6)
                A1.d_2.b(c.d, parent.c, 0.0f, 6)
                A1.d_2.b(c.f, parent.e, 0.0f, 6)
            }
            1 -> {
                // Remembers the size of the laid-out element
                val coordinates = p1 as U0.y_2
                val size = U0.B_2.f(coordinates, true).b()
                VideoCandidate.layoutSize = C0.b_2(size)
            }
            2 -> {
                val c = p1 as A1.b_2
                val parent = c.c
                A1.d_2.a(c.e, parent.d, 0.0f, 6)
                // Kind 2 makes the same calls as kind 0, plus one on c.g against parent.f with
                // 120.0f and flag 4.
                A1.d_2.a(c.g, parent.f, 120.0f, 4)
                A1.d_2.b(c.d, parent.c, 0.0f, 6)
                A1.d_2.b(c.f, parent.e, 0.0f, 6)
            }
            3 -> {
                SplashScreen.flowValue = p1 as FlowValue
            }
            else -> {
                val c = p1 as A1.b_2
                val parent = c.c
                // Kind 4 keeps the c.g call, with 32.0f, and drops the c.e call that kinds 0 and 2
                // make.
                A1.d_2.a(c.g, parent.f, 32.0f, 4)
                A1.d_2.b(c.d, parent.c, 0.0f, 6)
                A1.d_2.b(c.f, parent.e, 0.0f, 6)
            }
        }
    }
}
