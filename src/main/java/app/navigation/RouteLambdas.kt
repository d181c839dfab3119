package app.navigation

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import app.model.SocialPlatform

/**
 * The route table's argument types, slide offsets and transitions; [kind] selects the body:
 * 0, 3, 5 fade and scale in from 0.8 over 350 ms, 1, 4, 6 fade and scale out to 1.2 over 300 ms,
 * 2, 11 a string argument, 9 a platform argument, 12 a boolean one, 7, 8 negate the offset, 13 keeps it.
 */
class RouteLambdas(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0, 3, 5 -> fadeIn(tween(350)) + scaleIn(tween(350), 0.8f)
        1, 4, 6 -> fadeOut(tween(300)) + scaleOut(tween(300), 1.2f)
        2, 11 -> (p1 as NavArgumentBuilder).run { type = NavType.StringType }
        7, 8 -> -(p1 as Int)
        9 -> (p1 as NavArgumentBuilder).run { type = NavType.EnumType(SocialPlatform::class.java) }
        12 -> (p1 as NavArgumentBuilder).run { type = NavType.BoolType }
        else -> p1 as Int
    }
}
