package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.ui.graphics.TransformOrigin
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import app.model.SocialPlatform as WebsiteType

/**
 * Each kind expects a specific argument type; passing another type makes the cast throw
 * ClassCastException. Kinds 0-9 and 11-13 (the route table's) are built; the others are
 * [NavLambdasRest], out of the build.
 */
class NavLambdas(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0, 3, 5 -> {
                p1 as AnimatedContentTransitionScope<*>
                // The enter transition is 350 ms, longer than the 300 ms exit below.
                return fadeIn(tween(350)) + scaleIn(tween(350), 0.8f)
            }
            1, 4, 6 -> {
                p1 as AnimatedContentTransitionScope<*>
                val exit = fadeOut(tween(300))
                // Scales to 1.2f about the centre while fading out.
                val scale = scaleOut(tween(300), 1.2f, TransformOrigin.Center)
                return exit + scale
            }
            2, 11 -> {
                (p1 as NavArgumentBuilder).type = NavType.StringType
                return Unit
            }
            // Negates the value, e.g. 100 becomes -100; Int.MIN_VALUE overflows back to itself.
            7, 8 -> return -(p1 as Int)
            9 -> {
                (p1 as NavArgumentBuilder).type = NavType.EnumType(WebsiteType::class.java)
                return Unit
            }
            12 -> {
                (p1 as NavArgumentBuilder).type = NavType.BoolType
                return Unit
            }
            else -> return p1 as Int
        }
    }
}
