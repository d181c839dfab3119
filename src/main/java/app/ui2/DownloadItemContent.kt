/*
 * Renders one download list item, choosing the screen by kind: 0 renders MoviesStateContent and
 * any other value renders SectionStateContent, both fed the same source state. Before rendering,
 * each branch reuses or rebuilds two wrappers around content, stored through the composer, and
 * passes them as the callback and the handler. When the composer check at the top fails, only
 * composer.R() runs and nothing is rendered.
 */
package app.ui2

import ads.EnumCallback
import app.state.DownloadDetailsState
import g0.a1_2

class DownloadItemContent(
    val source: DownloadDetailsState,
    val content: (Any?) -> Unit,
    val kind: Int
) : Function3<I.c_2, g0.I_2, Int, Unit> {
    override fun invoke(
        item: I.c_2,
        composer: g0.I_2,
        flags: Int
    ) {
        // Only kind 0 selects the movies layout; every other value, not just 1, selects the
        // section layout. In both branches the second argument to composer.O is false only when
        // bit 4 is set and bit 0 is clear, e.g. flags = 16 gives 16 and 0x11 = 16.
        if (kind == 0) {
            // Runs the body unless the composer skips this group
            if (composer.O(flags and 1, (flags and 0x11) != 16)) {
                val callbackChanged = composer.f(content)
                var callback = composer.L()
                // A new EnumCallback is built and handed to composer.h0 only when
                // composer.f(content) reports true or the value read back is the g0.l.a marker;
                // otherwise the earlier object is reused.
                if (callbackChanged || callback === g0.l.a) {
                    callback = EnumCallback(content, type = 14)
                    composer.h0(callback)
                }
                val handlerChanged = composer.f(content)
                var handler = composer.L()
                // The handler follows the same check-then-store pattern, built with tag 4 to match
                // this branch.
                if (handlerChanged || handler === g0.l.a) {
                    handler = a1_2(content, 4)
                    composer.h0(handler)
                }
                MoviesStateContent(
                    source,
                    callback as Function0<*>,
                    handler as Function2<*, *, *>,
                    composer,
                    0
                )
            } else {
                composer.R()
            }
        } else {
            // Runs the body unless the composer skips this group
            if (composer.O(flags and 1, (flags and 0x11) != 16)) {
                val callbackChanged = composer.f(content)
                var callback = composer.L()
                if (callbackChanged || callback === g0.l.a) {
                    // This branch uses types 15 and 5 where the movies branch uses 14 and 4;
                    // otherwise the two branches are identical.
                    callback = EnumCallback(content, type = 15)
                    composer.h0(callback)
                }
                val handlerChanged = composer.f(content)
                var handler = composer.L()
                if (handlerChanged || handler === g0.l.a) {
                    handler = a1_2(content, 5)
                    composer.h0(handler)
                }
                SectionStateContent(
                    source,
                    callback as Function0<*>,
                    handler as Function2<*, *, *>,
                    composer,
                    0
                )
            } else {
                composer.R()
            }
        }
    }
}
