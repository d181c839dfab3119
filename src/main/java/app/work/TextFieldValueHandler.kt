/*
 * Handles text field events by kind against the current DownloadUiState and reports any new state
 * through onValueChange. Kind 0 forwards an incoming state only when it differs. Kind 1 selects
 * all text when focus is gained. Any other kind selects all text without reading p1.
 */
package app.work

import app.focus.FocusInfo
import app.focus.FocusStatus
import app.ui.TextRanges
import app.ui.text.DownloadUiState
import kotlin.Unit

class TextFieldValueHandler(
    val value: DownloadUiState,
    val onValueChange: Function1<Any?, Any?>,
    val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val value = p1 as DownloadUiState
                // != uses equals, so an equal incoming value triggers no callback.
                if (this.value != value) {
                    onValueChange.invoke(value)
                }
                return Unit
            }
            1 -> {
                val focusState = p1 as FocusInfo
                // Losing focus does nothing.
                if ((focusState as FocusStatus).isFocused()) {
                    val textFieldValue = this.value
                    val length = textFieldValue.annotatedString.text.length
                    // Empty text triggers no call; for text of length 5, the selection becomes the
                    // range 0 to 5.
                    if (length > 0) {
                        // Select the whole text.
                        val selected = DownloadUiState.copyWith(
                            textFieldValue,
                            null,
                            TextRanges.rangeOf(0, textFieldValue.annotatedString.text.length),
                            5,
                        )
                        onValueChange.invoke(selected)
                    }
                }
                return Unit
            }
            else -> {
                // Same as kind 1 without the focus check.
                val textFieldValue = this.value
                val length = textFieldValue.annotatedString.text.length
                if (length > 0) {
                    val selected = DownloadUiState.copyWith(
                        textFieldValue,
                        null,
                        TextRanges.rangeOf(0, textFieldValue.annotatedString.text.length),
                        5,
                    )
                    onValueChange.invoke(selected)
                }
                return Unit
            }
        }
    }
}
