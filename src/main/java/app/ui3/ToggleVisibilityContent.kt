package app.ui3

import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import h4.M_2
import x.x_2

/**
 * updateState is not a remember key. The cached click handler keeps the state object from when it
 * was created.
 */
internal fun ToggleVisibilityContent(
    onToggle: Function2<*, *, *>,
    state: Boolean,
    updateState: MutableState<Boolean>
): @Composable x_2.() -> Unit = {
    // Click handler is recreated only when the callback or the flag changes
    val offsetX = remember(onToggle, state) {
        { toggleVisibility(onToggle, state, updateState) }
    }

    IconButton(onClick = offsetX, modifier = Modifier.size(M_2.x(17))) {
        ToggleIconContent(updateState)
    }
}
