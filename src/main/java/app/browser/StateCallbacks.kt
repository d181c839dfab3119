package app.browser

import androidx.compose.runtime.MutableIntState

internal fun intStateUpdater(state: MutableIntState): (Int) -> Unit = { value ->
    state.intValue = value
}

/** Wraps an action so that every run is counted in the given state. */
internal fun countedAction(counter: MutableIntState): (() -> Unit) -> () -> Unit = { action: () -> Unit ->
    {
        // The count goes up before the action runs, so runs that throw are counted too.
        counter.intValue += 1
        action()
    }
}
