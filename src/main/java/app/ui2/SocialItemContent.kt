/*
 * Draws items[index] as a language card, marking it selected when it equals selectedItem, and
 * passes clicks through a cached wrapper around onItemSelect. Before deciding whether it may skip
 * drawing, it folds the change state of the item scope and the index into the incoming flags.
 */
package app.ui2

import app.ui.compose.LanguageItem

@Suppress("UNCHECKED_CAST")
class SocialItemContent(@JvmField val items: List<*>, @JvmField val selectedItem: LanguageItem, @JvmField val onItemSelect: Function1<*, *>) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        val itemScope = o as I.c_2
        val index = (o1 as Number).toInt()
        val composer = o2 as g0.I_2
        val i = (o3 as Number).toInt()
        var changed: Int
        // When bits 1–2 of i are clear, the scope's change state is added: 4 if composer.f reports
        // a change, else 2. Index bits 4–5 are filled the same way with 32 or 16. For example, i =
        // 0 with neither changed gives 18, and (18 and 0x93) = 18 differs from 146, so the body
        // runs.
        if ((i and 6) == 0) {
            changed = (if (composer.f(itemScope)) 4 else 2) or i
        } else {
            changed = i
        }
        if ((i and 0x30) == 0) {
            changed = changed or if (composer.d(index)) 32 else 16
        }
        if (composer.O(changed and 1, (changed and 0x93) != 146)) {
            val item = items[index] as LanguageItem
            composer.W(1529615108)
            // Selection uses equality with selectedItem, so two equal LanguageItem values in items
            // are both shown as selected.
            val isSelected = item == selectedItem
            val fadeIn = y.d_2.j(5, null)
            val one: Long = 1
            // The Long passed to u1.j_2 holds 1 in both 32-bit halves: (1 shl 32) or 1.
            val placement = y.d_2.j(1, u1.j_2(one and 0xffffffffL or (one shl 32)))
            val fadeOut = y.d_2.j(5, null)
            val animation = K.k(fadeIn, placement, fadeOut)
            val onItemSelect = this.onItemSelect
            val selectChanged = composer.f(onItemSelect)
            var onClick = composer.L()
            // The click wrapper is rebuilt only when onItemSelect changes or on the first pass.
            if (selectChanged || onClick === g0.l.a) {
                onClick = g0.W_2(onItemSelect, 4)
                composer.h0(onClick)
            }
            SocialComponents.languageCard(item, isSelected, animation, onClick as Function1<Any?, Any?>, composer, 0)
            composer.p(false)
        } else {
            composer.R()
        }
        return Unit
    }
}
