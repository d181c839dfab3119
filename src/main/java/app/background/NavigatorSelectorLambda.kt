/*
 * Chooses the animation for one side of a back-stack change in an AnimatedContent over
 * NavBackStackEntry values. It walks NavDestination.hierarchy, the destination itself and then
 * each parent graph outward, and keeps the first non-null transition a lambda returns. Two shared
 * flags, navState.inProgress and savedStateFlow, are read on each call and decide whether the push
 * or the pop lambdas are consulted.
 */
package app.background

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination.Companion.hierarchy

/**
 * Picks a transition from the first destination in the hierarchy that declares one.
 * Kind 0 resolves the exit transition of the initial entry, any other kind the enter
 * transition of the target entry. [onComposable] is the fallback while popping,
 * [onDialog] the fallback otherwise.
 */
@Suppress("UNCHECKED_CAST")
class NavigatorSelectorLambda(
    private val navState: EnqueueContinuation,
    private val onComposable: Function1<Any?, Any?>,
    private val onDialog: Function1<Any?, Any?>,
    private val savedStateFlow: MutableState<Boolean>,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val scope = p1 as AnimatedContentTransitionScope<NavBackStackEntry>
        return when (kind) {
            0 -> {
                // Requires the leaving entry's destination to be a ComposeDestination; any other
                // type, such as a dialog destination, throws ClassCastException here.
                val destination = scope.initialState.destination as ComposeDestination

                var exitTransition: ExitTransition? = null

                // Push lambdas are read only when both flags are false; with either true, say
                // inProgress true and savedStateFlow false, the pop lambdas are read and
                // onComposable is the fallback.
                if (!navState.inProgress.value && !savedStateFlow.value) {
                    for (node in destination.hierarchy) {
                        // Nodes that are not ComposeDestination, such as parent graphs, yield
                        // null, and a declared lambda returning null also lets the search continue
                        // upward.
                        val other = if (node is ComposeDestination) {
                            node.exitTransition?.invoke(scope)
                        } else null
                        if (other != null) {
                            exitTransition = other
                            break
                        }
                    }

                    // The fallback result may be null and is returned as is; the cast fails only
                    // if the fallback returns something other than an ExitTransition.
                    exitTransition = exitTransition ?: onDialog.invoke(scope) as ExitTransition?
                } else {
                    for (node in destination.hierarchy) {
                        val other = if (node is ComposeDestination) {
                            node.popExitTransition?.invoke(scope)
                        } else null
                        if (other != null) {
                            exitTransition = other
                            break
                        }
                    }

                    exitTransition = exitTransition ?: onComposable.invoke(scope) as ExitTransition?
                }

                exitTransition
            }

            else -> {
                // Mirrors the exit side but reads targetState, the entry being shown, and the
                // enter or pop-enter lambdas with the same flag rule and fallbacks.
                val destination = scope.targetState.destination as ComposeDestination

                var enterTransition: EnterTransition? = null

                if (!navState.inProgress.value && !savedStateFlow.value) {
                    for (node in destination.hierarchy) {
                        val other = if (node is ComposeDestination) {
                            node.enterTransition?.invoke(scope)
                        } else null
                        if (other != null) {
                            enterTransition = other
                            break
                        }
                    }

                    enterTransition = enterTransition ?: onDialog.invoke(scope) as EnterTransition?
                } else {
                    for (node in destination.hierarchy) {
                        val other = if (node is ComposeDestination) {
                            node.popEnterTransition?.invoke(scope)
                        } else null
                        if (other != null) {
                            enterTransition = other
                            break
                        }
                    }

                    enterTransition = enterTransition ?: onComposable.invoke(scope) as EnterTransition?
                }

                enterTransition
            }
        }
    }
}
