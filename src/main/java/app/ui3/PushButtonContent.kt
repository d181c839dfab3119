/*
 * Composable label for a push button inside a column. It shows one line of text, cut off with an
 * ellipsis when too long, in a resource font at the size from BillingLogger.textSize(11), colored
 * by selection.
 */
package app.ui3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import app.billing.BillingLogger

@Composable
fun ColumnScope.PushButtonContent(selected: Boolean, compact: Boolean) {
    // The first string id is used only when selected and not compact. With selected=true and
    // compact=true the second id is shown, still in the accent color.
    val text = stringResource(if (selected && !compact) 2131952328 else 2131951812)
    val fontSize = BillingLogger.textSize(11)
    val fontFamily = FontFamily(Font(2131296256))
    val color = if (selected) {
        colorResource(media.dta.R.color.colorAccent)
    } else {
        colorResource(media.dta.R.color.white)
    }
    Text(
        text,
        color = color,
        fontSize = fontSize,
        fontWeight = FontWeight.h,
        fontFamily = fontFamily,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}
