/*
 * A function object that forwards its A_2 argument and the captured q_2 to t_2.a; caseIndex is
 * stored, but every value, 0 to 13 or any other, leads to that same call.
 */
package app.ads2

import A1.q_2
import A1.t_2
import e1.A_2

class ScopeLambda(
    val measurer: q_2,
    val caseIndex: Int
) : (A_2) -> Unit {
    override fun invoke(p: A_2) {
        when (caseIndex) {
            0 -> t_2.a(p, measurer)
            1 -> t_2.a(p, measurer)
            2 -> t_2.a(p, measurer)
            3 -> t_2.a(p, measurer)
            4 -> t_2.a(p, measurer)
            5 -> t_2.a(p, measurer)
            6 -> t_2.a(p, measurer)
            7 -> t_2.a(p, measurer)
            8 -> t_2.a(p, measurer)
            9 -> t_2.a(p, measurer)
            10 -> t_2.a(p, measurer)
            11 -> t_2.a(p, measurer)
            12 -> t_2.a(p, measurer)
            13 -> t_2.a(p, measurer)
            else -> t_2.a(p, measurer)
        }
    }
}
