/*
 * Runs one of two composable content bodies for the captured values, and calls only composer.R
 * when the low two bits of p2 equal 2 and composer.A() is true. Kind 0 draws padded content. Any
 * other kind casts first to G2.k and invokes its destination's content with second, the entry and
 * the composer, so that destination must be a ComposeNavigatorDestination.
 */
package app.navigation

import app.compose.helpers.AppHelpers
import g0.I_2

/** Composable content callbacks that share one class; [kind] selects the body. */
class ContentLambda(
    @JvmField val first: Any?,
    @JvmField val kind: Int,
    @JvmField val second: Any?
) : Function2<Any?, Any?, Any?> {
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as I_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.A()) {
                    composer.R()
                } else {
                    AppHelpers.PaddedContent(first as t0.d_2, second as q0.q_2, composer, 0)
                }
                return Unit
            }

            else -> {
                val composer = p1 as I_2
                val dirty = (p2 as Number).toInt()
                val entry = first as G2.k
                if ((dirty and 3) == 2 && composer.A()) {
                    composer.R()
                } else {
                    val destination = entry.b
                    (destination as ComposeNavigatorDestination).content.invoke(second as x.i_2, entry, composer, 0)
                }
                return Unit
            }
        }
    }
}
