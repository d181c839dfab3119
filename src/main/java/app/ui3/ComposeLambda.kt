/*
 * Draws one of several small Compose pieces picked by an integer id, so a single class can stand
 * in for many composable lambdas. The scope argument is accepted, but no branch reads it. Sizes
 * mostly go through scaledDp and scaledSp, while the divider branches use fixed dp values. Id 5
 * and every id not listed draw the same spacer and divider.
 */
package app.ui3

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Badge
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.actions.UiAction
import app.dimens.scaledDp
import app.dimens.scaledSp
import free.best.downlaoder.alldownloader.fast.downloader.R
import kotlin.random.Random

class ComposeLambda(val id: Int) {
    @Composable
    operator fun invoke(scope: Any) {
        when (id) {
            // A medium weight label at 9 scaled sp in the font3_regular family.
            0 -> Text(
                text = stringResource(R.string.str_hdr),
                fontSize = scaledSp(9),
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily(Font(R.font.font3_regular)),
            )

            1 -> {
                // The ripple is tinted with color13 at 20% alpha and clipped to the circle.
                // Padding applied after clickable shrinks the drawn icon by 6 scaled dp per side,
                // while the touch target stays the full 32 scaled dp.
                Image(
                    painter = painterResource(R.drawable.ic_selected),
                    contentDescription = "sorting icon",
                    modifier = Modifier.size(scaledDp(32))
                        .clip(CircleShape)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(color = colorResource(R.color.color13).copy(alpha = 0.2f)),
                            onClick = remember { UiAction(5) }
                        ).padding(scaledDp(6)),
                    alignment = Alignment.TopEnd,
                    colorFilter = ColorFilter.tint(colorResource(R.color.color5)),
                )
            }

            2 ->{
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // Random.nextInt(1, 9) gives 1 to 8 because the upper bound is exclusive. A
                    // new number is drawn on each recomposition, since the value is not
                    // remembered.
                    Text(
                        text = Random.nextInt(1, 9).toString(),
                        color = colorResource(R.color.color24),
                        fontSize = scaledSp(8),
                        textAlign = TextAlign.Center,
                    )
                }
            }

            3->{
                // The badge body comes from BadgeContents.content. Because padding comes before
                // size in the modifier chain, the padding sits outside the 16 scaled dp badge.
                Badge(
                    modifier = Modifier.padding(start = scaledDp(3), bottom = scaledDp(4)).size(scaledDp(16)),
                    containerColor = colorResource(R.color.color13),
                    content = BadgeContents.content,
                )
            }

            4->{
                // The text shrinks stepwise from 11 down to 7 scaled sp to fit on one line, and is
                // ellipsized only if even the smallest size overflows.
                BasicText(
                    text = stringResource(R.string.str_hdr_audio),
                    style = TextStyle(
                        color = colorResource(R.color.color24),
                        fontSize = scaledSp(11),
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily(Font(R.font.font3_regular)),
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    autoSize = TextAutoSize.StepBased(minFontSize = scaledSp(7), maxFontSize = scaledSp(11)),
                )
            }

            5 -> {
                // 16 dp of space above a divider inset 24 dp on both sides.
                Spacer(Modifier.height(16.dp))
                HorizontalDivider(Modifier.padding(horizontal = 24.dp), color = colorResource(R.color.divider))
            }

            else -> {
                // Same drawing as id 5, reached by any id not matched above, including negative
                // ones.
                Spacer(Modifier.height(16.dp))
                HorizontalDivider(Modifier.padding(horizontal = 24.dp), color = colorResource(R.color.divider))
            }
        }
    }
}
