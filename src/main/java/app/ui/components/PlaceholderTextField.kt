/*
 * Serves as the decoration box of a basic text field. It wraps the field's inner text in a
 * full-width box with vertical padding and start alignment, and shows a one-line placeholder in
 * the same spot while the current value is empty.
 */
package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

    /**
     * value is captured when the object is built, so the placeholder only follows the text if a
     * new instance is created each time the value changes.
     */
    class PlaceholderTextField(
        private val value: TextFieldValue,
        private val textColor: Color,
        private val fontSize: TextUnit,
        private val fontFamily: FontFamily,
        private val placeholder: String,
    ) {
        @Composable
        operator fun invoke(innerTextField: @Composable () -> Unit) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // Any character, even a single space, hides the placeholder. It is drawn before
                // innerTextField, so the field and its cursor appear on top at the same
                // CenterStart position.
                if (value.text.isEmpty()) {
                    Text(
                        text = placeholder,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(
                            color = textColor,
                            fontSize = fontSize,
                            fontWeight = FontWeight.Normal,
                            fontFamily = fontFamily,
                        ),
                    )
                }
                // innerTextField has to be called so that the editable text and cursor appear
                // inside the box.
                innerTextField()
            }
        }
    }
