/*
 * Handles a keyboard action by running the caller's action, then hiding the software keyboard and
 * clearing focus so the field stops being edited.
 */
package app.ui.components

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

class KeyboardActionHandler(
    private val onAction: () -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val variant: Int
) {
    operator fun invoke(scope: KeyboardActionScope) {
        when (variant) {
            0 -> {
                onAction()
                // The controller may be null; in that case hiding is skipped, but focus is still
                // cleared.
                keyboardController?.hide()
                focusManager.clearFocus()
            }
            else -> {
                onAction()
                keyboardController?.hide()
                focusManager.clearFocus()
            }
        }
    }
}
