/*
 * Builds the enter and exit animations used for navigation. It offers paired slide, fade and scale
 * transitions, each joining a fade with motion through the + operator so both run together. The
 * slide variants pass a direction flag into their offset objects. deepLinkRoutes lists route
 * patterns with placeholders in braces.
 */
package app.navigation2

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.ui.unit.IntOffset
import ui.DimensionHolder

object AnimationSpecs {
    @JvmField
    val deepLinkRoutes: Set<String> = setOf("browser/{websiteUrl}", "image_viewer/{imageFilePath}", "dailymotion_player/{id}/{title}")

    @JvmStatic
    fun slideInTransition(): EnterTransition {
        // The fade and the slide both last 300 ms, so they start and end together.
        val fadeIn = fadeIn(tween(300))
        val slideSpec: FiniteAnimationSpec<IntOffset> = tween(300)
        val offset = DimensionHolder(14)
        return fadeIn + slideInHorizontally(slideSpec, offset)
    }

    @JvmStatic
    fun slideOutTransition(isForwardOrTabChange: Boolean): ExitTransition {
        val fadeOut = fadeOut(tween(300))
        val slideSpec: FiniteAnimationSpec<IntOffset> = tween(300)
        val offset = ExitSlideOffset(isForwardOrTabChange)
        return fadeOut + slideOutHorizontally(slideSpec, offset)
    }

    /**
     * The fade waits 90 ms and then lasts 210 ms, ending at 300 ms together with the slide.
     */
    @JvmStatic
    fun fadeInTransition(isForwardOrTabChange: Boolean): EnterTransition {
        val easing = LinearOutSlowInEasing
        val fadeIn = fadeIn(TweenSpec(210, 90, easing))
        val slideSpec: FiniteAnimationSpec<IntOffset> = tween(300, 0, FastOutSlowInEasing)
        val offset = SlideOffset(isForwardOrTabChange, 1)
        return fadeIn + slideInHorizontally(slideSpec, offset)
    }

    @JvmStatic
    fun fadeOutTransition(isForwardOrTabChange: Boolean): ExitTransition {
        // The fade finishes within 90 ms while the slide continues to 300 ms.
        val fadeOut = fadeOut(tween(90, 0, FastOutLinearInEasing))
        val slideSpec: FiniteAnimationSpec<IntOffset> = tween(300, 0, FastOutSlowInEasing)
        val offset = SlideOffset(isForwardOrTabChange, 0)
        return fadeOut + slideOutHorizontally(slideSpec, offset)
    }

    @JvmStatic
    fun scaleInTransition(): EnterTransition {
        val easing = LinearOutSlowInEasing
        // The screen grows from 90 percent to full size while it fades in over 280 ms on a
        // decelerating curve.
        return fadeIn(tween(280, 0, easing)) + scaleIn(tween(280, 0, easing), 0.9f)
    }

    @JvmStatic
    fun scaleOutTransition(): ExitTransition {
        val easing = FastOutLinearInEasing
        // Mirrors scaleInTransition, shrinking to 90 percent over a shorter 250 ms on an
        // accelerating curve.
        return fadeOut(tween(250, 0, easing)) + scaleOut(tween(250, 0, easing), 0.9f)
    }
}
