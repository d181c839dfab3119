/*
 * Adapts a fixed exit transition to the navigation callback shape: invoking it ignores the scope
 * and returns the stored transition, and variant is never read.
 */
package app.navigation2

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

class ExitTransitionProvider(@JvmField val exitTransition: ExitTransition, @JvmField val variant: Int) :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return exitTransition
    }
}
