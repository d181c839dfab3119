package app.navigation2

import ui.DimensionHolder
import x.M_2
import x.N_2
import x.V_2
import x.W_2
import x.l0_2
import x.n0_2
import y.s_2
import y.u0_2

object AnimationSpecs {
    @JvmField
    val deepLinkRoutes: Set<String> = setOf("browser/{websiteUrl}", "image_viewer/{imageFilePath}", "dailymotion_player/{id}/{title}")

    @JvmStatic
    fun slideInTransition(): V_2 {
        // Fade and slide are built from the same spec arguments; change both together to keep them
        // in step.
        val fadeIn = N_2.b(y.d_2.s(300, 0, null, 6), 2)
        val slideSpec: u0_2 = y.d_2.s(300, 0, null, 6)
        val offset = DimensionHolder(14)
        val slide = M_2(offset, 0)
        return fadeIn.a(V_2(n0_2(null, l0_2(slide, slideSpec), null, null, null, 125)))
    }

    @JvmStatic
    fun slideOutTransition(isForwardOrTabChange: Boolean): W_2 {
        val fadeOut = N_2.c(y.d_2.s(300, 0, null, 6), 2)
        val slideSpec: u0_2 = y.d_2.s(300, 0, null, 6)
        // Only the slide offset depends on the direction; the fade is the same either way.
        val offset = ExitSlideOffset(isForwardOrTabChange)
        val slide = M_2(offset, 1)
        return fadeOut.a(W_2(n0_2(null, l0_2(slide, slideSpec), null, null, null, 125)))
    }

    @JvmStatic
    fun fadeInTransition(isForwardOrTabChange: Boolean): V_2 {
        val easing: s_2 = y.x_2.b
        val fadeIn = N_2.b(u0_2(210, 90, easing), 2)
        val slideSpec: u0_2 = y.d_2.s(300, 0, y.x_2.a, 2)
        // SlideOffset takes 1 for enter and 0 for exit.
        val offset = SlideOffset(isForwardOrTabChange, 1)
        val slide = M_2(offset, 0)
        return fadeIn.a(V_2(n0_2(null, l0_2(slide, slideSpec), null, null, null, 125)))
    }

    @JvmStatic
    fun fadeOutTransition(isForwardOrTabChange: Boolean): W_2 {
        // The fade uses different spec arguments and easing from the slide, so the two run
        // separately.
        val fadeOut = N_2.c(y.d_2.s(90, 0, y.x_2.c, 2), 2)
        val slideSpec: u0_2 = y.d_2.s(300, 0, y.x_2.a, 2)
        val offset = SlideOffset(isForwardOrTabChange, 0)
        val slide = M_2(offset, 1)
        return fadeOut.a(W_2(n0_2(null, l0_2(slide, slideSpec), null, null, null, 125)))
    }

    @JvmStatic
    fun scaleInTransition(): V_2 {
        val easing: s_2 = y.x_2.b
        // Fade and scale share the same spec arguments and easing.
        return N_2.b(y.d_2.s(280, 0, easing, 2), 2).a(N_2.d(y.d_2.s(280, 0, easing, 2), 0.9f, 4))
    }

    @JvmStatic
    fun scaleOutTransition(): W_2 {
        val easing: s_2 = y.x_2.c
        return N_2.c(y.d_2.s(250, 0, easing, 2), 2).a(N_2.e(y.d_2.s(250, 0, easing, 2), 0.9f, 4))
    }
}
