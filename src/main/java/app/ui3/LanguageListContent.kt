/*
 * Draws the row at one index: the language there is compared with selectedLanguage by equals,
 * given a modifier from K.k over three y.d_2.r specs, and given a ForwardingCallback(onSelected,
 * 2) click handler rebuilt only when composer.f(onSelected) reports true.
 */
package app.ui3

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.LanguagesModel

class LanguageListContent(
    @JvmField val languages: List<*>,
    @JvmField val selectedLanguage: LanguagesModel?,
    @JvmField val onSelected: (Any?) -> Unit
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(itemScope: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val scope = itemScope as I.c_2
        val index = (indexArg as Number).toInt()
        val composer = composerArg as g0.I_2
        val changedFlags = (changedArg as Number).toInt()
        var changed = changedFlags

        // Bits are only added where the caller left a slot at zero: with changedArg = 0 and both
        // checks false, changed becomes 0x2 or 0x10 = 0x12, and 0x12 and 0x93 = 0x12, so the row
        // is drawn; only an incoming 0x92 pattern makes O's second argument false.
        if (changedFlags and 0x6 == 0) {
            changed = changed or if (composer.f(scope)) 0x4 else 0x2
        }
        if (changedFlags and 0x30 == 0) {
            changed = changed or if (composer.d(index)) 0x20 else 0x10
        }

        if (composer.O(changed and 0x1, changed and 0x93 != 0x92)) {
            // index must lie inside languages and the element must be a LanguagesModel, otherwise
            // this throws.
            val language = languages[index] as LanguagesModel
            composer.W(1529615108)
            val isSelected = language == selectedLanguage
            val fadeInSpec = y.d_2.r(5, null)
            val offset = 1L
            // With offset = 1 this is 1 or (1 shl 32) = 0x100000001, which holds 1 in both 32-bit
            // halves.
            val placementSpec = y.d_2.r(1, u1.j_2(offset and 0xffffffffL or (offset shl 32)))
            val fadeOutSpec = y.d_2.r(5, null)
            val modifier = K.k(fadeInSpec, placementSpec, fadeOutSpec)
            val callbackChanged = composer.f(onSelected)
            var onClick = composer.L()
            if (callbackChanged || onClick === g0.m_2.a) {
                onClick = ForwardingCallback(onSelected, 2)
                composer.h0(onClick)
            }
            LanguageItems.LanguageItem(language, isSelected, modifier, onClick as Function1<*, *>, composer, 0)
            composer.p(false)
        } else {
            composer.R()
        }
        return Unit
    }
}
