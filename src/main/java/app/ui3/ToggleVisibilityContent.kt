package app.ui3

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import ir.kaaveh.sdpcompose.sdp

/**
 * updateState is not a remember key. The cached click handler keeps the state object from when it
 * was created.
 */
internal fun ToggleVisibilityContent(
    onToggle: Function2<*, *, *>,
    state: Boolean,
    updateState: MutableState<Boolean>
): @Composable AnimatedVisibilityScope.() -> Unit = {
    // Click handler is recreated only when the callback or the flag changes
    val offsetX = remember(onToggle, state) {
        { toggleVisibility(onToggle, state, updateState) }
    }

    IconButton(onClick = offsetX, modifier = Modifier.size(17.sdp)) {
        ToggleIconContent(updateState).invoke(currentComposer, 0)
    }
}

/** The toggle's click: hands on the row's mode and the flag (set while the task is paused, so a paused task resumes). */
private fun toggleVisibility(onToggle: Function2<*, *, *>, state: Boolean, updateState: MutableState<Boolean>) {
    @Suppress("UNCHECKED_CAST")
    (onToggle as (Boolean, Boolean) -> Unit).invoke(state, updateState.value)
}
