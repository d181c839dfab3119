package app.graph

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import app.model.SocialPlatform

/**
 * The route table's argument types, slide offsets and transitions; [kind] selects the body:
 * 9, 10 negate the offset, 11 a platform argument, 16, 26, 27 string and 21 boolean ones;
 * 12-15 and 17-20 fade and slide sideways over 300 ms, 22-25 fade and slide vertically (enter,
 * exit, pop enter, pop exit), 28 fades and scales in from 0.8 over 350 ms, 29 out to 1.2.
 */
class GraphLambdas(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        9, 10 -> -(p1 as Int)
        11 -> (p1 as NavArgumentBuilder).run { type = NavType.EnumType(SocialPlatform::class.java) }
        16, 26, 27 -> (p1 as NavArgumentBuilder).run { type = NavType.StringType }
        21 -> (p1 as NavArgumentBuilder).run { type = NavType.BoolType }
        12, 17 -> fadeIn(tween(300)) + slideInHorizontally(tween(300)) { it }
        13, 18 -> fadeOut(tween(300)) + slideOutHorizontally(tween(300)) { -it }
        14, 19 -> fadeIn(tween(300)) + slideInHorizontally(tween(300)) { -it }
        15, 20 -> fadeOut(tween(300)) + slideOutHorizontally(tween(300)) { it }
        22 -> fadeIn(tween(300)) + slideInVertically(tween(300)) { it }
        23 -> fadeOut(tween(300)) + slideOutVertically(tween(300)) { it }
        24 -> fadeIn(tween(300)) + slideInVertically(tween(300)) { -it }
        25 -> fadeOut(tween(300)) + slideOutVertically(tween(300)) { -it }
        28 -> fadeIn(tween(350)) + scaleIn(tween(350), 0.8f)
        else -> fadeOut(tween(300)) + scaleOut(tween(300), 1.2f)
    }
}
