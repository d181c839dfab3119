/*
 * Holds the colors, back callback and title for a 50 dp header row. It renders that row through an
 * invoke operator on ColumnScope, so it can be called like a plain function inside a Column.
 * Colors are resolved from resource ids with colorResource at composition time, tapping the icon
 * calls onBack, and the title scrolls as a marquee in whatever width the icon leaves over.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.theme.AppFontFamily
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * backgroundColor and contentColor are color resource ids, not color values; contentColor tints
 * both the icon and the title.
 */
class BackButtonCard(
    private val backgroundColor: Int,
    private val contentColor: Int,
    private val onBack: () -> Unit,
    private val label: String
) {
    // Content of an elevated card: a round back icon followed by a single-line title.
    @Composable
    operator fun ColumnScope.invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(colorResource(backgroundColor)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Modifier order matters here: clip comes before clickable, so the unbounded ripple is
            // still cut to the circle. Padding comes after clickable, so the touch target includes
            // the 8 dp around the drawn icon.
            Icon(
                painter = painterResource(R.drawable.left),
                contentDescription = "Back",
                modifier = Modifier
                    .fillMaxHeight()
                    .size(40.dp)
                    .clip(CircleShape)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(
                            bounded = false,
                            color = colorResource(R.color.feedback_accent).copy(alpha = 0.2f),
                        ),
                        onClick = { onBack() },
                    )
                    .padding(8.dp),
                tint = colorResource(contentColor),
            )
            // weight(1f) gives the text all row width left after the icon. basicMarquee scrolls a
            // title that does not fit. wrapContentHeight centers the single line within the full
            // 50 dp height.
            Text(
                text = label,
                modifier = Modifier
                    .padding(8.dp)
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .basicMarquee()
                    .wrapContentHeight(Alignment.CenterVertically)
                    .weight(1f),
                color = colorResource(contentColor),
                fontWeight = FontWeight.Medium,
                fontFamily = AppFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
