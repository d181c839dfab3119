/*
 * The text of an agree button, drawn inside a ColumnScope: white, centered, extra-bold and scaled.
 * uppercase chooses between two string resources.
 */
package app.ui3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import free.best.downlaoder.alldownloader.fast.downloader.R
import java.util.Locale

class ButtonTextLambda(
    private val uppercase: Boolean
) : @Composable ColumnScope.() -> Unit {

    @Composable
    override fun invoke(
        columnScope: ColumnScope
    ) {
        // Locale.ROOT makes the upper-casing the same under every device locale, so Turkish, for
        // example, does not turn i into a dotted capital.
        val label = if (!uppercase)
            stringResource(R.string.button_Agree)
        else
            stringResource(R.string.agree).uppercase(Locale.ROOT)

        Text(
            text = label,
            color = Color.White,
            fontSize = scaledSp(13),
            fontWeight = FontWeight.ExtraBold,
            fontFamily = appFontFamily,
            textAlign = TextAlign.Center
        )
    }
}
