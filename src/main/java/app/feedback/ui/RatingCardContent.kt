/*
 * Lays out the inside of the rating card as one centered column: an icon in a tinted circle with a
 * small "!" badge, a title, a dimmer subtitle, and a full-width button. All sizes go through
 * scaledDp and scaledSp, and all text uses AppFontFamily. The caller supplies the title color and
 * the accent color. The accent fills both the badge and the button, so the two always match. The
 * button's onClick is passed through unchanged, and in FeedbackDialog that callback is the
 * dialog's dismiss callback.
 */
package app.feedback.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import app.dimens.scaledDp
import app.dimens.scaledSp
import app.theme.AppFontFamily
import free.best.downlaoder.alldownloader.fast.downloader.R

@Composable
internal fun RatingCardContent(
    title: String,
    titleColor: Color,
    subtitle: String,
    onClick: () -> Unit,
    accentColor: Color,
    iconRes: Int,
) {
    Column(
        modifier = Modifier.padding(horizontal = scaledDp(20), vertical = scaledDp(22)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The outer Box takes its size from its largest child, the 68 scaled dp circle, so the
        // badge below is aligned to that circle's bottom-end corner.
        Box(contentAlignment = Alignment.Center) {
            Box(
                modifier =
                    Modifier
                        .size(scaledDp(68))
                        .background(Color(0xFFFF0033).copy(alpha = 0.1f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(scaledDp(38)),
                )
            }
            // Small "!" badge on the lower right edge of the icon
            Box(
                modifier =
                    Modifier
                        .align(Alignment.BottomEnd)
                        .offset(scaledDp(-2), scaledDp(-2))
                        .size(scaledDp(20))
                        .background(accentColor, CircleShape)
                        .border(scaledDp(2), colorResource(R.color.feedback_card_bg), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "!",
                    color = Color.White,
                    fontSize = scaledSp(11),
                    fontWeight = FontWeight.ExtraBold,
                    fontFamily = AppFontFamily,
                )
            }
        }
        Spacer(modifier = Modifier.height(scaledDp(16)))
        Text(
            text = title,
            color = titleColor,
            fontSize = scaledSp(15),
            fontWeight = FontWeight.Bold,
            fontFamily = AppFontFamily,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(scaledDp(6)))
        // Drawing the subtitle in the title color at 65% alpha keeps the two texts in the same hue
        // while making the subtitle clearly secondary.
        Text(
            text = subtitle,
            color = titleColor.copy(alpha = 0.65f),
            fontSize = scaledSp(11),
            fontWeight = FontWeight.Medium,
            fontFamily = AppFontFamily,
            textAlign = TextAlign.Center,
            lineHeight = scaledSp(16),
        )
        Spacer(modifier = Modifier.height(scaledDp(20)))
        Button(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth().height(scaledDp(40)),
            shape = RoundedCornerShape(scaledDp(12)),
            colors = ButtonDefaults.buttonColors(containerColor = accentColor),
            elevation =
                ButtonDefaults.buttonElevation(
                    defaultElevation = scaledDp(0),
                    pressedElevation = scaledDp(2),
                ),
        ) {
            RatingCardButtonLabel()
        }
    }
}
