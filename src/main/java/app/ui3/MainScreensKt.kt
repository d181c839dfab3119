/*
 * Builds the settings screen in Compose. AppScreen holds the screen's remembered state and passes
 * callbacks down to SettingsContent. SettingsContent lays out a promo banner, an optional native
 * ad and a column of SettingsItem rows. Changes flow back up only through those callbacks;
 * SettingsContent itself keeps just the ad's load state. The top-level loadingState is read by
 * SettingsContent, so setting it from anywhere recomposes the promo and ad block.
 */
@file:JvmName("MainScreensKt")

package app.ui3

import android.app.Activity
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actions.loadErrorMessage
import app.actions.openPremium
import app.actions.openPrivacyPolicy
import app.actions.rateApp
import app.actions.sendFeedback
import app.actions.shareApp
import app.actions.submitRating
import app.ads.NativeAdBanner
import app.compose.helpers.AppHelpers
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import app.download.media.preloadMedia
import app.model.LoadState as AdLoadState
import app.theme.AppFontFamily
import app.ui2.RatingDialog
import app.util.NetworkUtils

// While false, the banner and the ad are shown in the settings content
val loadingState = mutableStateOf(false)

/**
 * Draws a tappable banner. A background image fills the Box and carries the click, while a Row
 * with an icon and two single-line white labels is laid over it. A tap calls onNavigate with an
 * empty string.
 */
@Composable
fun NavigationMenu(onNavigate: (String) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.sdp)
            .height(70.sdp)
    ) {
        // matchParentSize sizes the image to the Box. The image is clipped to rounded corners
        // before clickable, so the ripple (the colour at 20% alpha) stays inside them.
        // ContentScale.Inside only shrinks the image to fit and never enlarges it.
        Image(
            painter = painterResource(2131231646),
            contentDescription = null,
            modifier = Modifier
                .matchParentSize()
                .clip(RoundedCornerShape(10.sdp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = colorResource(2131099755).copy(alpha = 0.2f)),
                    onClick = { onNavigate("") }
                ),
            contentScale = ContentScale.Inside
        )

        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 18.sdp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(2131231647),
                contentDescription = null,
                modifier = Modifier.size(30.sdp)
            )

            // The negative offset lifts the two labels 3 sdp above the Row's vertical centre.
            Column(
                modifier = Modifier
                    .padding(start = 8.sdp)
                    .offset(y = (-3).sdp),
                horizontalAlignment = Alignment.Start
            ) {
                // The title uses the bold weight of the bundled font and the subtitle uses its
                // default weight. Both are cut to one line with an ellipsis.
                Text(
                    text = stringResource(2131952301),
                    color = Color.White,
                    fontSize = 10.ssp,
                    fontFamily = FontFamily(Font(2131296256, FontWeight.Bold)),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                Text(
                    text = stringResource(2131951863),
                    color = Color.White,
                    fontSize = 9.ssp,
                    fontFamily = FontFamily(Font(2131296256)),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }

}


/**
 * Holds the screen's state. darkMode is passed down as proLauncher; loading, errorMessage and
 * showDialog are changed only by the callbacks given to SettingsContent. setSystemBarColors sits
 * in the body, so it runs on every composition of AppScreen.
 */
@Composable
fun AppScreen(onNavigate: (String) -> Unit) {
    val context = LocalContext.current
    AppHelpers.setSystemBarColors(2131100670, 2131099700)
    // remember keeps the first read, so a later change to the preference is not seen until
    // AppScreen leaves composition and enters it again. Mode 0 is Context.MODE_PRIVATE.
    val darkMode = remember {
        mutableStateOf(
            context.getSharedPreferences("vidmyVideoDownloaderPreference", 0)
                .getBoolean("darkMode", false)
        )
    }
    val loading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val showDialog = remember { mutableStateOf(false) }

    // Keyed on Unit, this runs once each time AppScreen enters composition and not on
    // recompositions. Its coroutine is cancelled when the screen leaves composition.
    LaunchedEffect(Unit) {
        preloadMedia(context)
    }

    // The effect exists only while loading is true, and its Unit key stops it from rerunning.
    // Nothing in this file sets loading back to false, so after the first request the effect stays
    // composed and loadErrorMessage is not called again.
    if (loading.value) {
        LaunchedEffect(Unit) {
            errorMessage.value = loadErrorMessage(context)
        }
    }

    // The dialog is composed only while showDialog is true. Both dismiss and submit clear the
    // flag, so the dialog leaves composition. Submit then passes the result to submitRating.
    if (showDialog.value) {
        RatingDialog(
            onDismiss = { showDialog.value = false },
            onSubmit = { result ->
                showDialog.value = false
                submitRating(context, result)
            }
        )
    }


    // onOpenRateUs sets loading, which starts the effect above. onOpenFeedback stores its argument
    // as errorMessage. openDialog shows the rating dialog, and onProRequest is onNavigate itself.
    // contentColor becomes the default colour for the Icon and Text in every SettingsItem.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(2131099700), RectangleShape),
        topBar = { SettingsTopBar(onNavigate) },
        contentColor = colorResource(2131100773)
    ) { paddingValues ->
        SettingsContent(
            context = context,
            paddingValues = paddingValues,
            proLauncher = darkMode.value,
            onOpenRateUs = { loading.value = true },
            onOpenFeedback = { errorMessage.value = it },
            onProRequest = onNavigate,
            openDialog = { showDialog.value = true }
        )
    }



    // With enabled set to false, this handler does not intercept back presses.
    BackHandler(enabled = false) { onNavigate("") }
}


/**
 * Lays out the settings column. On the first composition where the promo block is shown and the
 * network is up, the ad state moves from IDLE to LOADING. After that, NativeAdBanner reports new
 * states through its callback, which writes them back into state.
 */
@Composable
fun SettingsContent(
    context: Context,
    paddingValues: PaddingValues,
    proLauncher: Boolean,
    onOpenRateUs: (String) -> Unit,
    onOpenFeedback: (String) -> Unit,
    onProRequest: (String) -> Unit,
    openDialog: (String) -> Unit
) {


    // The state is remembered per SettingsContent instance. It survives recompositions but starts
    // again at IDLE if the content leaves composition.
    val state = remember { mutableStateOf(AdLoadState.IDLE) }

    // Only the top Scaffold padding is applied here; the bottom is covered by the navigation-bar
    // inset padding at the end of the chain.
    Column(
        modifier = Modifier
            .padding(top = paddingValues.calculateTopPadding())
            .background(colorResource(2131099700), RectangleShape)
            .padding(horizontal = 12.sdp)
            .windowInsetsPadding(WindowInsets.navigationBars)
    ) {
        Spacer(modifier = Modifier.height(4.dp))

        if (!loadingState.value) {
            NavigationMenu(onProRequest)
            // Network availability is checked on each recomposition, not observed. The ad block
            // therefore appears or disappears only when something else triggers a recomposition.
            if (NetworkUtils.isNetworkAvailable(context)) {
                // The write during composition is limited to IDLE so it happens only once. It
                // schedules one more recomposition, where the value is already LOADING and this
                // branch is skipped.
                if (state.value == AdLoadState.IDLE) {
                    state.value = AdLoadState.LOADING
                }
                // Precondition: the context must be an Activity; any other Context type throws
                // ClassCastException here.
                val activity = context as Activity
                NativeAdBanner(activity, null, state.value) { state.value = it }
            }
        }

        // The switch only shows proLauncher and does not change it. Turning it on calls
        // onOpenRateUs, and turning it off calls onOpenFeedback with an empty string. This row has
        // no onClick, so taps are left to the Switch.
        SettingsItem(
            text = stringResource(2131951795),
            icon = 2131231128,
            trailing = {
                Switch(
                    checked = proLauncher,
                    onCheckedChange = { checked ->
                        if (checked) onOpenRateUs("") else onOpenFeedback("")
                    }
                )
            }
        )

        SettingsItem(
            text = stringResource(2131951986),
            icon = 2131231363,
            onClick = { openPremium(context, onProRequest) }
        )

        SettingsItem(
            text = stringResource(2131952339),
            icon = 2131231699,
            onClick = { shareApp(context) }
        )

        // Unlike the other rows, this one does not act directly. It asks the caller, through
        // openDialog, to show the rating dialog.
        SettingsItem(
            text = stringResource(2131952312),
            icon = 2131231665,
            onClick = { openDialog("") }
        )

        SettingsItem(
            text = stringResource(2131951943),
            icon = 2131231260,
            onClick = { rateApp(context) }
        )

        SettingsItem(
            text = stringResource(2131952307),
            icon = 2131231663,
            onClick = { openPrivacyPolicy(context) }
        )

        SettingsItem(
            text = stringResource(2131952078),
            icon = 2131231380,
            onClick = { sendFeedback(context) }
        )

        // The weighted Spacer takes all height left in the Column and pushes the version text to
        // the bottom. If the rows use all the height, it gets none.
        Spacer(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize()
        )

        // Version text
        Text(
            text = "Version 1.0.177",
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            color = colorResource(2131100773),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFontFamily,
            textAlign = TextAlign.Center
        )
    }


}



/**
 * One row: an icon, a fixed gap, a label that takes the remaining width, then optional trailing
 * content. The row is clickable only when onClick is not null; with null, both the click and the
 * ripple are disabled.
 */
@Composable
fun SettingsItem(
    text: String,
    icon: Int,
    onClick: (() -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null
) {
    // The clip comes before clickable, so the ripple stays within the rounded corners. The
    // vertical padding comes after it, so the padding lies inside the touch area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(42.sdp)
            .clip(RoundedCornerShape(10.sdp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = colorResource(2131099755).copy(alpha = 0.2f)),
                enabled = onClick != null,
                onClick = { onClick?.invoke() }
            )
            .padding(vertical = 8.sdp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(12.sdp)
        )

        Spacer(modifier = Modifier.width(12.sdp))

        // weight(1f) gives the label all the width the icon, spacer and trailing content leave,
        // which pushes the trailing slot to the end of the row.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            fontSize = 12.ssp,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFontFamily
        )
        trailing?.invoke()
    }
}
