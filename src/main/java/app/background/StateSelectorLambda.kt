package app.background

import a0.I_2
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

/**
 * Reads [stateSource]: kind 0 keeps the entries shown by the "composable" navigator,
 * the other kinds return the current packed value.
 */
@Suppress("UNCHECKED_CAST")
class StateSelectorLambda(
    private val stateSource: State<*>,
    private val kind: Int
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        // Only entries whose navigator name is "composable" are kept, so dialog entries are left
        // out.
        0 -> (stateSource.value as List<NavBackStackEntry>).filter { it.destination.navigatorName == "composable" }
        // Each call returns a new C0.b_2 built from the current field a.
        1 -> C0.b_2((stateSource.value as C0.b_2).a)
        else -> {
            val defaultSpec: y.m_2 = I_2.a
            C0.b_2((stateSource.value as C0.b_2).a)
        }
    }
}
