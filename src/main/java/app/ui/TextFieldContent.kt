/*
 * Decoration for a text field: a full-width box with 8dp of vertical padding that layers a
 * one-line placeholder under the field's own content while the text is empty.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

@Composable
internal fun TextFieldContent(
    textValue: TextFieldValue,
    color: Color,
    fontSize: TextUnit,
    fontFamily: FontFamily,
    placeholder: String,
    innerTextField: @Composable () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(vertical = 8.dp)
    ) {
        // isEmpty does not trim, so "" shows the placeholder and a single space hides it.
        if (textValue.text.isEmpty()) {
            // A long placeholder is cut to one line that ends in an ellipsis.
            Text(
                text = placeholder,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = color,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Normal,
                    fontFamily = fontFamily
                )
            )
        }
        // innerTextField is always emitted, and after the placeholder, so inside the Box it draws
        // on top of it.
        innerTextField()
    }
}
