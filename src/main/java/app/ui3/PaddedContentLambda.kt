/*
 * Builds the content for a padded area: it folds the padding into the flag bits, then hands the
 * padding, the current enabled value and four callbacks to ContentScreen.show. Each callback is
 * stored with composer.h0 and reused from composer.L() until a rebuild condition holds.
 */
package app.ui3

import android.content.Context
import app.actions.ContextAction
import app.navigation.NavigateCallback
import app.state.StateCallback

class PaddedContentLambda(
    val context: Context,
    val onSelect: (String) -> Unit,
    val enabled: g0.b0_2,
    val selectedTab: g0.b0_2,
    val count: g0.b0_2,
    val title: g0.b0_2,
) : (G.j0_2, g0.I_2, Int) -> Unit {
    override fun invoke(
        p1: G.j0_2,
        p2: g0.I_2,
        p3: Int,
    ) {
        var `$dirty` = p3
        val paddingValues = p1
        val composer = p2
        // If bits 1 and 2 are clear they are set from composer.f(paddingValues): 4 when true, else
        // 2, so p3 of 0 becomes 4 or 2.
        if ((`$dirty` and 6) == 0) {
            `$dirty` = `$dirty` or if (composer.f(paddingValues)) 4 else 2
        }
        // False only when the masked flags equal 18; 20 masks to 16, so the content runs.
        if (composer.O(`$dirty` and 1, (`$dirty` and 0x13) != 18)) {
            val isEnabled = enabled.value as Boolean
            val context2 = context
            val contextChanged = composer.h(context2)
            var function1 = composer.L()
            val function12 = g0.m_2.a
            // Rebuilt when composer.h reports a new context or L() returned the g0.m_2.a marker;
            // otherwise the stored ContextAction, with the selectedTab and enabled it captured, is
            // reused.
            if (contextChanged || function1 === function12) {
                function1 = ContextAction(context2, selectedTab, enabled)
                composer.h0(function1)
            }
            val function13 = function1 as Function1<*, *>
            var function14 = composer.L()
            // Both StateCallback objects are rebuilt only on the marker, never on a new count or
            // title holder.
            if (function14 === function12) {
                function14 = StateCallback(count, 9)
                composer.h0(function14)
            }
            val function15 = function14 as Function1<*, *>
            val composeEvent = onSelect
            val selectChanged = composer.f(composeEvent)
            var function16 = composer.L()
            if (selectChanged || function16 === function12) {
                function16 = NavigateCallback(composeEvent, 12)
                composer.h0(function16)
            }
            val function17 = function16 as Function1<*, *>
            var function18 = composer.L()
            if (function18 === function12) {
                function18 = StateCallback(title, 10)
                composer.h0(function18)
            }
            ContentScreen.show(
                context2, paddingValues, isEnabled, function13, function15, function17,
                function18 as Function1<*, *>, composer, ((`$dirty` shl 3) and 0x70) or 0x186000,
            )
        } else {
            composer.R()
        }
    }
}
