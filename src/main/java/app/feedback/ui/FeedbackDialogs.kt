/*
 * Shows the feedback flow's dialogs and cards as Compose functions, each wrapping a content
 * composable with a dialog window, a styled card, or both. Visibility is driven by the caller,
 * either through a show flag that makes a function return before emitting anything or by simply
 * composing the function or not. FeedbackDialog puts a RatingCard inside a dialog, and that card
 * lays out its own body through RatingCardContent. RatingBar fills a config object from remembered
 * colors on every composition and hands it, along with the current value and two remembered
 * callbacks, to a library call.
 */
package app.feedback.ui

import V9.b
import V9.b_2
import V9.k
import android.app.Activity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import app.dimens.scaledDp
import free.best.downlaoder.alldownloader.fast.downloader.R

@Composable
fun ExitDialog(
    onCancel: () -> Unit,
    onExit: () -> Unit,
    show: Boolean,
) {
    if (!show) return
    // The cast assumes the dialog is composed under an Activity context, and it throws a
    // ClassCastException otherwise.
    val activity = LocalContext.current as Activity
    Dialog(onDismissRequest = onCancel) {
        ExitDialogContent(activity, onCancel, onExit)
    }
}

@Composable
fun NoticeCard() {
    // Modifier order puts the 16 scaled dp padding outside the system bar insets padding, so the
    // card keeps clear of the screen edge by both amounts.
    Card(
        modifier =
            Modifier
                .wrapContentSize()
                .padding(scaledDp(16))
                .windowInsetsPadding(WindowInsets.systemBars),
        shape = RoundedCornerShape(scaledDp(10)),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.feedback_notice_bg)),
        elevation = CardDefaults.cardElevation(defaultElevation = scaledDp(10)),
    ) {
        NoticeCardContent()
    }
}

@Composable
fun LoadingDialog(
    show: Boolean,
    onDismiss: () -> Unit,
) {
    // The remember call comes before the early return so that it runs on every composition. The
    // empty lambda swallows back presses and outside taps, so the dialog goes away only when the
    // caller sets show to false.
    val ignoreDismiss = remember { {} }
    if (!show) return
    Dialog(onDismissRequest = ignoreDismiss) {
        LoadingDialogContent()
    }
}

@Composable
fun RatingDialog(
    onCancel: () -> Unit,
    onSubmit: (Float) -> Unit,
) {
    // Unlike the dialogs above, this one has no show flag and stays on screen for as long as the
    // caller composes it.
    val dismiss = remember { { onCancel() } }
    Dialog(onDismissRequest = dismiss) {
        RatingDialogContent(onCancel, onSubmit)
    }
}

@Composable
fun RatingBar(
    value: Float,
    onValueChange: (Float) -> Unit,
    onRatingChanged: (Float) -> Unit,
) {
    val active = remember { mutableStateOf(Color(0xFFE7AF1F)) }
    val inactive = remember { mutableStateOf(Color(0xFFAAAAAA)) }
    // A new config is built on every recomposition and always receives the colors currently held
    // in the two remembered states.
    val ratingConfig = b_2()
    ratingConfig.c = active.value
    ratingConfig.d = inactive.value
    ratingConfig.e = k.b
    ratingConfig.a = 30
    // Both wrappers are remembered without keys, so they keep calling the callbacks captured in
    // the first composition.
    val valueChange = remember { { rating: Float -> onValueChange(rating) } }
    val ratingChange = remember { { rating: Float -> onRatingChanged(rating) } }
    b(value, null, ratingConfig, valueChange, ratingChange)
}

@Composable
fun RatingCard(
    title: String,
    subtitle: String,
    iconRes: Int,
    onClick: () -> Unit,
) {
    val accentColor = colorResource(R.color.feedback_accent)
    val titleColor = colorResource(R.color.feedback_title)
    Card(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        shape = RoundedCornerShape(scaledDp(18)),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.feedback_card_bg)),
        elevation = CardDefaults.cardElevation(defaultElevation = scaledDp(8)),
        border = BorderStroke(scaledDp(1), SolidColor(titleColor.copy(alpha = 0.06f))),
    ) {
        RatingCardContent(
            title = title,
            titleColor = titleColor,
            subtitle = subtitle,
            onClick = onClick,
            accentColor = accentColor,
            iconRes = iconRes,
        )
    }
}

@Composable
fun FeedbackDialog(
    title: String = stringResource(R.string.feedback_card_title),
    subtitle: String = stringResource(R.string.feedback_card_subtitle),
    iconRes: Int = R.drawable.feedback_icon,
    onDismiss: () -> Unit,
) {
    // Keying remember on onDismiss rebuilds the lambda whenever the caller passes a new callback.
    // The card's button gets the same onDismiss, so tapping it closes the dialog just as a dismiss
    // request does.
    val dismiss = remember(onDismiss) { { onDismiss() } }
    Dialog(onDismissRequest = dismiss) {
        RatingCard(title, subtitle, iconRes, onDismiss)
    }
}
