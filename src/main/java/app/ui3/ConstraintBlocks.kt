/*
 * Holds nineteen preset Function1 objects; most run one fixed sequence of d_2.a and d_2.b calls
 * against the b_2 value they are invoked with. The kind fixed at construction selects the sequence
 * inside invoke, and the companion exposes one shared instance for each kind from 0 to 18. Every
 * call pairs a field of the argument with a field of its c property, plus a float value and a
 * mask. Kinds 3 and 4 ignore the argument and return an Int, kind 9 does nothing, and the rest
 * return Unit.
 */
package app.ui3

import A1.b_2
import A1.d_2
import kotlin.Unit
import kotlin.jvm.functions.Function1

/**
 * Any kind without its own branch, such as 18 or a negative value, runs the else sequence.
 */
class ConstraintBlocks(@JvmField val kind: Int) : Function1<Any?, Any?> {

    // The last argument of each d_2 call is the default-argument mask: 6 keeps the default margin, 4 passes the given one.
    override fun invoke(p: Any?): Any? {
        // Every branch that makes calls casts p to b_2 first, so a null or differently typed
        // argument fails before the first call.
        return when (kind) {
        0 -> {
        val scope = p as b_2
        // Kind 0 matches the else branch except here, passing 12f with mask 4 where else passes
        // 0.0f with mask 6.
        d_2.b(scope.d, scope.c.c, 12f, 4)
        d_2.a(scope.e, scope.c.d, 0.0f, 6)
        d_2.a(scope.g, scope.c.f, 0.0f, 6)
        Unit
    }

    1 -> {
        val scope = p as b_2
        d_2.b(scope.f, scope.c.e, 0.0f, 6)
        d_2.a(scope.e, scope.c.d, 0.0f, 6)
        d_2.a(scope.g, scope.c.f, 0.0f, 6)
        Unit
    }

    2 -> {
        val scope = p as b_2
        d_2.b(scope.d, scope.c.c, 0.0f, 6)
        d_2.b(scope.f, scope.c.e, 0.0f, 6)
        d_2.a(scope.g, scope.c.f, 12f, 4)
        Unit
    }

    // Kinds 3 and 4 never read p, so any argument, including null, is accepted, and they return
    // the Int -40 rather than Unit.
    3 -> -40

    4 -> -40

    5 -> {
        val scope = p as b_2
        d_2.b(scope.f, scope.c.e, 10f, 4)
        d_2.a(scope.e, scope.c.d, 0.0f, 6)
        d_2.a(scope.g, scope.c.f, 0.0f, 6)
        Unit
    }

    6 -> {
        val scope = p as b_2
        d_2.a(scope.e, scope.c.d, 0.0f, 6)
        d_2.b(scope.d, scope.c.c, 0.0f, 6)
        d_2.b(scope.f, scope.c.e, 0.0f, 6)
        Unit
    }

    7 -> {
        val scope = p as b_2
        d_2.a(scope.e, scope.c.d, 42f, 4)
        d_2.b(scope.d, scope.c.c, 0.0f, 6)
        d_2.b(scope.f, scope.c.e, 0.0f, 6)
        Unit
    }

    // Kind 8 makes the same calls in the same order as kind 6, and kind 11 likewise repeats kind
    // 10, so each branch has to be edited on its own.
    8 -> {
        val scope = p as b_2
        d_2.a(scope.e, scope.c.d, 0.0f, 6)
        d_2.b(scope.d, scope.c.c, 0.0f, 6)
        d_2.b(scope.f, scope.c.e, 0.0f, 6)
        Unit
    }

    9 -> {
    }

    10 -> {
        val scope = p as b_2
        d_2.a(scope.g, scope.c.f, 0.0f, 6)
        d_2.b(scope.d, scope.c.c, 0.0f, 6)
        d_2.b(scope.f, scope.c.e, 0.0f, 6)
        Unit
    }

    11 -> {
        val scope = p as b_2
        d_2.a(scope.g, scope.c.f, 0.0f, 6)
        d_2.b(scope.d, scope.c.c, 0.0f, 6)
        d_2.b(scope.f, scope.c.e, 0.0f, 6)
        Unit
    }

    12 -> {
        val scope = p as b_2
        d_2.a(scope.e, scope.c.d, 0.0f, 6)
        d_2.a(scope.g, scope.c.f, 0.0f, 6)
        d_2.b(scope.d, scope.c.c, 0.0f, 6)
        d_2.b(scope.f, scope.c.e, 0.0f, 6)
        Unit
    }

    13 -> {
        val scope = p as b_2
        d_2.a(scope.e, scope.c.d, 0.0f, 6)
        d_2.b(scope.d, scope.c.c, 0.0f, 6)
        d_2.b(scope.f, scope.c.e, 0.0f, 6)
        d_2.a(scope.g, scope.c.f, 0.0f, 6)
        Unit
    }

    // Kind 14 makes only two calls, both passing 4f with mask 4, and leaves d and g untouched.
    14 -> {
        val scope = p as b_2
        d_2.a(scope.e, scope.c.d, 4f, 4)
        d_2.b(scope.f, scope.c.e, 4f, 4)
        Unit
    }

    15 -> {
        val scope = p as b_2
        d_2.a(scope.e, scope.c.d, 0.0f, 6)
        d_2.a(scope.g, scope.c.f, 20f, 4)
        d_2.b(scope.d, scope.c.c, 0.0f, 6)
        d_2.b(scope.f, scope.c.e, 0.0f, 6)
        Unit
    }

    // Kind 16 passes 4f for the g pairing and 8f for both b calls.
    16 -> {
        val scope = p as b_2
        d_2.a(scope.g, scope.c.f, 4f, 4)
        d_2.b(scope.d, scope.c.c, 8f, 4)
        d_2.b(scope.f, scope.c.e, 8f, 4)
        Unit
    }

    // Kind 17 repeats kind 1 call for call.
    17 -> {
        val scope = p as b_2
        d_2.b(scope.f, scope.c.e, 0.0f, 6)
        d_2.a(scope.e, scope.c.d, 0.0f, 6)
        d_2.a(scope.g, scope.c.f, 0.0f, 6)
        Unit
    }

    else -> {
        val scope = p as b_2
        d_2.b(scope.d, scope.c.c, 0.0f, 6)
        d_2.a(scope.e, scope.c.d, 0.0f, 6)
        d_2.a(scope.g, scope.c.f, 0.0f, 6)
        Unit
    }
        }
    }

    /**
     * The only field is kind, so these instances can be shared; fallbackChain uses 18, which has
     * no branch, so it runs the else sequence.
     */
    companion object {
        @JvmField val topCenter: ConstraintBlocks = ConstraintBlocks(0)
        @JvmField val topStartAligned: ConstraintBlocks = ConstraintBlocks(1)
        @JvmField val topEndAligned: ConstraintBlocks = ConstraintBlocks(2)
        @JvmField val startAligned: ConstraintBlocks = ConstraintBlocks(3)
        @JvmField val bottomAligned: ConstraintBlocks = ConstraintBlocks(4)
        @JvmField val endAligned: ConstraintBlocks = ConstraintBlocks(5)
        @JvmField val centerBlock: ConstraintBlocks = ConstraintBlocks(6)
        @JvmField val centerStart: ConstraintBlocks = ConstraintBlocks(7)
        @JvmField val centerEnd: ConstraintBlocks = ConstraintBlocks(8)
        @JvmField val progressIndicator: ConstraintBlocks = ConstraintBlocks(9)
        @JvmField val startChain: ConstraintBlocks = ConstraintBlocks(10)
        @JvmField val endChain: ConstraintBlocks = ConstraintBlocks(11)
        @JvmField val topChain: ConstraintBlocks = ConstraintBlocks(12)
        @JvmField val bottomChain: ConstraintBlocks = ConstraintBlocks(13)
        @JvmField val spacedChain: ConstraintBlocks = ConstraintBlocks(14)
        @JvmField val marginChain: ConstraintBlocks = ConstraintBlocks(15)
        @JvmField val baselineChain: ConstraintBlocks = ConstraintBlocks(16)
        @JvmField val offsetChain: ConstraintBlocks = ConstraintBlocks(17)
        @JvmField val fallbackChain: ConstraintBlocks = ConstraintBlocks(18)
    }
}
