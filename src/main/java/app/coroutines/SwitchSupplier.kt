/*
 * A zero-argument supplier whose result is chosen by kind. Kinds 21 to 26 return a new ArrayList
 * on every call, some kinds read media or ad state, 19 and 20 write SplashScreen.pendingLoadState,
 * and 3 throws. The rest return fixed objects, null or Unit.
 */
package app.coroutines

import adstate.AdLoadState
import app.util.MediaUtils
import app.ads.NativeAdScreens
import app.ui3.SplashScreen

class SwitchSupplier(val kind: Int) : () -> Any? {

    /**
     * The source is ignored, and kind 29 falls through to else, returning Unit.
     */
    constructor(source: R2.h_2) : this(29)

    override fun invoke(): Any? = when (this.kind) {
        0 -> A.Z_2.a
        1 -> A.b1_2()
        2 -> A.p1_2(0)
        3 -> error("CompositionLocal LocalLifecycleOwner not present")
        4 -> We.F_2()
        5 -> null
        6 -> null
        7 -> Unit
        8 -> MediaUtils.downloadState.value && MediaUtils.fileSelectionState.value
        9 -> I.y_2(0, 0)
        10 -> Unit
        11 -> J.v_2(0, 0)
        12 -> androidx.lifecycle.X_2()
        13 -> {
            val builder = C2.e_2(0)
            builder.a(J2.b_2::class, A.B_2(28))
            builder.c()
        }
        14 -> Unit
        15 -> Unit
        // True only when the full-screen state is LOADED and primaryAd is non-null.
        16 -> NativeAdScreens.fullScreenState.value == AdLoadState.LOADED && NativeAdScreens.primaryAd != null
        17 -> NativeAdScreens.fullScreenState.value == AdLoadState.LOADING
        18 -> Unit
        19 -> {
            SplashScreen.pendingLoadState = AdLoadState.LOADED
            Unit
        }
        20 -> {
            SplashScreen.pendingLoadState = AdLoadState.FAILED
            Unit
        }
        21 -> ArrayList<Any?>()
        22 -> ArrayList<Any?>()
        23 -> ArrayList<Any?>()
        24 -> ArrayList<Any?>()
        25 -> ArrayList<Any?>()
        26 -> ArrayList<Any?>()
        27 -> D0.W_2(D0.D_2.c(1308617531))
        28 -> null
        else -> Unit
    }
}
