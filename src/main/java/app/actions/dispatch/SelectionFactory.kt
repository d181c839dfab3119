/*
 * Dispatches on id to one of three four-argument bodies: id 0 builds a SmartSelectionHelper from
 * its arguments, and any other id renders an ItemCard with a fixed modifier and a click handler
 * kept in the composer. The two rendering branches differ only in the number, 20 or 21, passed
 * when the handler is first created.
 */
package app.actions.dispatch

import android.content.Context
import app.ui2.HomeScreensKt
import G.l0_2
import kotlin.coroutines.CoroutineContext

class SelectionFactory(
    val id: Int,
) : kotlin.jvm.functions.Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * Arguments are cast unchecked to the types each branch expects, so a wrong argument type
     * throws ClassCastException; the rendering branches ignore p1 and p2.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? = when (id) {

        0 -> SmartSelectionHelper(p1 as CoroutineContext, p2 as Context, p3 as DownloadHelper, p4 as o1.b_2?)

        1 -> {
            val composer = p3 as g0.I_2
            val changed = p4 as Int
            // The card is drawn only when composer.O returns true, and composer.R runs otherwise;
            // its second argument is true unless bits 0x81 of changed equal exactly 128, so
            // changed 128 gives false while 0 or 129 gives true.
            if (composer.O(changed and 1, (changed and 0x81) != 128)) {
                val modifier = G.c_2.m(
                    G.c_2.m(l0_2.c(l0_2.l(w0.n_2.a, 120f), 180f), 8f, 0f, 0f, 0f, 14),
                    0f, 12f, 0f, 0f, 13
                )
                // Reuse the remembered click handler, creating it on first composition
                var onClick: Any? = composer.L()
                if (onClick === g0.l.a) {
                    onClick = com.ironsource.environment.thread.c_2(20)
                    composer.h0(onClick)
                }
                HomeScreensKt.ItemCard(3510, composer, "", "", onClick as () -> Unit, modifier)
            } else {
                composer.R()
            }
            Unit
        }

        else -> {
            val composer = p3 as g0.I_2
            val changed = p4 as Int
            if (composer.O(changed and 1, (changed and 0x81) != 128)) {
                val modifier = G.c_2.m(
                    G.c_2.m(l0_2.c(l0_2.l(w0.n_2.a, 120f), 180f), 8f, 0f, 0f, 0f, 14),
                    0f, 12f, 0f, 0f, 13
                )
                // Reuse the remembered click handler, creating it on first composition
                var onClick: Any? = composer.L()
                if (onClick === g0.l.a) {
                    onClick = com.ironsource.environment.thread.c_2(21)
                    composer.h0(onClick)
                }
                HomeScreensKt.ItemCard(3510, composer, "", "", onClick as () -> Unit, modifier)
            } else {
                composer.R()
            }
            Unit
        }
    }
}
