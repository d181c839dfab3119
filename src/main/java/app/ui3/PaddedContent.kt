/*
 * Content lambda for a scaffold that receives the content padding. It wraps PaddedListContent,
 * built from that padding and the fields, into a composable keyed 731247447 and hands it to
 * scaffold.f together with items.
 */
package app.ui3

import app.detect.DownloadViewModel

class PaddedContent(
    scaffold: t0.f_2,
    val items: Category,
    val onSelect: (Any?) -> Unit,
    val state: DownloadViewModel,
    val onClick: (Any?) -> Unit,
    val selected: g0.b0_2
) : (Any?, Any?, Any?) -> Any? {
    val scaffold: t0.d_2 = scaffold

    override fun invoke(paddingArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val contentPadding = paddingArg as G.j0_2
        val composer = composerArg as g0.I_2
        var changed = changedArg as Int
        // If bits 2 and 4 are both clear, composer.f(contentPadding) decides which to set. For
        // example, changed 16 with f false becomes 18, so the 0x13 test below sees 18 and passes
        // false.
        if ((changed and 6) == 0) {
            changed = changed or if (composer.f(contentPadding)) 4 else 2
        }
        if (composer.O(changed and 1, (changed and 0x13) != 18)) {
            val content = q0.v_2.d(
                731247447,
                PaddedListContent(items, contentPadding, onSelect, state, onClick, selected),
                composer
            )
            scaffold.f(items, content, composer, 48)
        } else {
            composer.R()
        }
        return Unit
    }
}
