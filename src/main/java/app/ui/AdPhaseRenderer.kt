/*
 * Wraps a text field's value and change callback in a one-argument function: mode 0 treats the
 * argument as a focus event and selects all text on focus, and any other mode forwards a new text
 * value only when it differs from the current one.
 */
package app.ui

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

internal class AdPhaseRenderer(
    private val textValue: TextFieldValue,
    private val onValueChange: (TextFieldValue) -> Unit,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // The argument's type must suit the mode, because a mismatch makes the cast throw
        // ClassCastException.
        when (mode) {
            0 -> {
                // Selects the whole text once the field gains focus.
                if ((p1 as FocusState).isFocused && textValue.text.isNotEmpty()) {
                    val selected =
                        textValue.copy(selection = TextRange(0, textValue.text.length))
                    onValueChange(selected)
                }
            }
            else -> {
                val newValue = p1 as TextFieldValue
                // Equal values are dropped, so the same TextFieldValue delivered again does not
                // trigger onValueChange.
                if (textValue != newValue) onValueChange(newValue)
            }
        }
    }
}
