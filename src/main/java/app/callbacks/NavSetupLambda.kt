package app.callbacks

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import app.navigation2.SlideOffset

/**
 * One class stands in for many callbacks, chosen by kind. Each branch casts p1 to the type it
 * expects, so a mismatched argument throws ClassCastException. Kinds 12-15 and 22-25 (the route
 * table's transitions) are built; the others are [NavSetupLambdaRest], out of the build.
 */
class NavSetupLambda(
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? =
        when (kind) {
            12 -> {
                val scope = p1 as AnimatedContentTransitionScope<*>
                // Kinds 12–15 and 17–20 build identical values pairwise (12=17, 13=18, 14=19,
                // 15=20; the route table calls 12–15 for both). Only the SlideOffset flag differs within
                // each enter and exit pair.
                fadeIn(tween(300)) + slideInHorizontally(tween(300), SlideOffset(false, 2))
            }
            13 -> {
                val scope = p1 as AnimatedContentTransitionScope<*>
                fadeOut(tween(300)) + slideOutHorizontally(tween(300), SlideOffset(true, 3))
            }
            14 -> {
                val scope = p1 as AnimatedContentTransitionScope<*>
                fadeIn(tween(300)) + slideInHorizontally(tween(300), SlideOffset(true, 2))
            }
            15 -> {
                val scope = p1 as AnimatedContentTransitionScope<*>
                fadeOut(tween(300)) + slideOutHorizontally(tween(300), SlideOffset(false, 3))
            }
            22 -> {
                val scope = p1 as AnimatedContentTransitionScope<*>
                // Kinds 22–25 slide vertically, by the same offsets.
                fadeIn(tween(300)) + slideInVertically(tween(300), SlideOffset(false, 4))
            }
            23 -> {
                val scope = p1 as AnimatedContentTransitionScope<*>
                fadeOut(tween(300)) + slideOutVertically(tween(300), SlideOffset(false, 1))
            }
            24 -> {
                val scope = p1 as AnimatedContentTransitionScope<*>
                fadeIn(tween(300)) + slideInVertically(tween(300), SlideOffset(true, 4))
            }
            else -> {
                val scope = p1 as AnimatedContentTransitionScope<*>
                fadeOut(tween(300)) + slideOutVertically(tween(300), SlideOffset(true, 1))
            }
        }
}
