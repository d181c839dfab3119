/*
 * Wraps a deep-link payload, its item list, an enabled flag and a selection callback as a
 * three-argument function that passes them to DeepLinkScreens.sheetContent, or calls composer.R
 * instead.
 */
package app.download.ui

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.FcmDeepLinkData

import g0.I_2

class DeepLinkSheet(
    @JvmField val deepLinkData: FcmDeepLinkData,
    @JvmField val items: List<*>,
    @JvmField val enabled: Boolean,
    @JvmField val onItemSelected: (Any?) -> Unit
) : Function3<G.v_2, I_2, Int, Unit> {

    override fun invoke(sheetScope: G.v_2, composer: I_2, changed: Int) {
        // The second argument is false only when changed has bit 4 set and bit 0 clear, as with 16
        // or 18.
        if (composer.O(changed and 1, (changed and 0x11) != 16)) {
            DeepLinkScreens.sheetContent(deepLinkData, items, enabled, onItemSelected, composer, 0)
        } else {
            composer.R()
        }
    }
}
