/*
 * Compose bodies for the app's feedback dialogs and cards. Each one draws only layout and text,
 * and the caller passes in what the clicks do. Sizes go through scaledDp and scaledSp so they
 * scale with the screen, and the text uses AppFontFamily. The exit body is the only one that acts
 * beyond its callbacks, because it finishes the activity itself.
 */
package app.feedback.ui

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import app.ads.ExitAdContent
import app.dimens.scaledDp
import app.dimens.scaledSp
import app.theme.AppFontFamily
import free.best.downlaoder.alldownloader.fast.downloader.R

/** Body of [ExitDialog]: a question with Cancel and Exit; Exit also finishes the activity after onExit. */
@Composable
internal fun ExitDialogContent(activity: Activity, onCancel: () -> Unit, onExit: () -> Unit) {
    Card(shape = RoundedCornerShape(scaledDp(16))) {
        Column(
            modifier = Modifier.padding(scaledDp(20)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.feedback_exit_title),
                fontSize = scaledSp(16),
                fontWeight = FontWeight.Bold,
                fontFamily = AppFontFamily,
                textAlign = TextAlign.Center,
            )
            // The ad content sits between the question and the buttons, so whatever it draws adds
            // to the dialog's height.
            ExitAdContent()
            Spacer(modifier = Modifier.height(scaledDp(16)))
            Row(horizontalArrangement = Arrangement.spacedBy(scaledDp(12))) {
                OutlinedButton(onClick = onCancel) { Text(stringResource(R.string.feedback_cancel)) }
                // onExit runs first, while the activity is still running. finish follows whatever
                // onExit did, unless onExit throws.
                Button(onClick = {
                    onExit()
                    activity.finish()
                }) { Text(stringResource(R.string.feedback_exit)) }
            }
        }
    }
}

/**
 * Plain padded notice text that draws no card or background itself, so its look depends on the
 * container it is placed in.
 */
@Composable
internal fun NoticeCardContent() {
    Text(
        text = stringResource(R.string.feedback_notice),
        modifier = Modifier.padding(scaledDp(16)),
        fontSize = scaledSp(12),
        fontFamily = AppFontFamily,
    )
}

/**
 * Offers no cancel action, and the spinner is indeterminate, so whoever shows this content must
 * also remove it when loading ends.
 */
@Composable
internal fun LoadingDialogContent() {
    Card(shape = RoundedCornerShape(scaledDp(12))) {
        Row(modifier = Modifier.padding(scaledDp(20)), verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(modifier = Modifier.size(scaledDp(24)))
            Spacer(modifier = Modifier.width(scaledDp(12)))
            Text(stringResource(R.string.feedback_loading), fontFamily = AppFontFamily)
        }
    }
}

/** Body of [RatingDialog]: five stars, Cancel, and Submit with the chosen rating. */
@Composable
internal fun RatingDialogContent(onCancel: () -> Unit, onSubmit: (Float) -> Unit) {
    // remember keeps the rating across recompositions but not across a configuration change. The
    // start value 0 means that no star is chosen yet.
    val rating = remember { mutableFloatStateOf(0f) }
    Card(shape = RoundedCornerShape(scaledDp(16))) {
        Column(
            modifier = Modifier.padding(scaledDp(20)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.feedback_rate_title),
                fontSize = scaledSp(16),
                fontWeight = FontWeight.Bold,
                fontFamily = AppFontFamily,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(scaledDp(12)))
            // RatingBar gets the same setter for both of its change callbacks, so either kind of
            // change lands in rating at once.
            RatingBar(rating.floatValue, { rating.floatValue = it }, { rating.floatValue = it })
            Spacer(modifier = Modifier.height(scaledDp(16)))
            Row(horizontalArrangement = Arrangement.spacedBy(scaledDp(12))) {
                OutlinedButton(onClick = onCancel) { Text(stringResource(R.string.feedback_cancel)) }
                // Submit stays disabled until a star is chosen: at 0 nothing can be sent, and at 3
                // it calls onSubmit(3f). Cancel never reports the rating.
                Button(onClick = { onSubmit(rating.floatValue) }, enabled = rating.floatValue > 0f) {
                    Text(stringResource(R.string.feedback_submit))
                }
            }
        }
    }
}

@Composable
internal fun RatingCardButtonLabel() {
    // fillMaxWidth together with centered alignment places the label in the middle of the full
    // available width rather than wrapping it to the text.
    Text(
        text = stringResource(R.string.feedback_ok),
        fontSize = scaledSp(13),
        fontWeight = FontWeight.Bold,
        fontFamily = AppFontFamily,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
    )
}
