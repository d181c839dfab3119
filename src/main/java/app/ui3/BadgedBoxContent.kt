/*
 * Shows one icon with its label: if composer.O accepts the changed flags, it loads a painter from
 * iconRes and passes it to d0.T_2.a with label, labelColor and a 24f-sized modifier. Otherwise it
 * calls composer.R.
 */
package app.ui3

class BadgedBoxContent(val iconRes: Int, val label: String, val labelColor: Long) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        scope as G.s_2
        val composer = composerArg as g0.I_2
        val changed = changedArg as Int
        if (composer.O(changed and 1, (changed and 0x11) != 16)) {
            val painter = h4.M_2.H(iconRes, 0, composer)
            val modifier = G.s0_2.j(w0.n_2.a, 24f)
            d0.T_2.a(painter, label, modifier, labelColor, composer, 392, 0)
        } else {
            composer.R()
        }
        return Unit
    }
}
