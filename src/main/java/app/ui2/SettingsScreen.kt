/*
 * Builds the settings screen in Compose. SettingsScreen owns the dark-mode, theme-change and
 * rating-dialog state, and passes values and callbacks down to SettingsContent. SettingsContent
 * lays out a header banner, an optional native ad and a column of SettingsItem rows. User actions
 * travel back up as lambdas, so route changes go through onNavigate and state changes stay in
 * SettingsScreen. The top-level isProcessing state can be changed by any code that writes it, and
 * it decides whether the header and ad appear. SettingsHeader and SettingsItem hold no state
 * besides their interaction sources and report only through the click callbacks they are given.
 */
package app.ui2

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
import free.best.downlaoder.alldownloader.fast.downloader.R
import app.actions.applyThemeChange
import app.actions.checkSubscription
import app.actions.openLanguage
import app.actions.openPlayStore
import app.actions.openPremium
import app.actions.openPrivacyPolicy
import app.actions.rateApp
import app.actions.shareApp
import app.actions.showAbout
import app.actions.submitRating
import app.feedback.ui.RatingDialog
import app.model.LoadState
import app.ui.compose.NativeAdCard
import app.ui.compose.SetSystemBarColors
import app.theme.appFontFamily
import app.ui.compose.canLoadAds
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

// While false, the settings content shows the header banner and the native ad
val isProcessing = mutableStateOf(false)

/**
 * The dark-mode switch updates isDarkMode at once and sets themeChanged, which brings the theme
 * effect into composition. The feedback row sets showRatingDialog, and both dialog callbacks clear
 * it first so the dialog leaves composition.
 */
@Composable
fun SettingsScreen(onNavigate: (String) -> Unit) {
    val context = LocalContext.current
    SetSystemBarColors(R.color.status_bar, R.color.background)
    // The stored flag is read only when this state is first remembered, with key darkMode falling
    // back to false if absent. Later recompositions keep the in-memory value rather than reading
    // preferences again.
    val isDarkMode = remember {
        val preference = context.getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE)
        mutableStateOf(preference.getBoolean("darkMode", false))
    }
    val themeChanged = remember { mutableStateOf(false) }
    val showRatingDialog = remember { mutableStateOf(false) }

    // Keyed on Unit, so checkSubscription runs once when the screen enters composition and not on
    // every recomposition.
    LaunchedEffect(Unit) {
        checkSubscription(context)
    }

    // The effect exists only while themeChanged is true. Its Unit key means applyThemeChange is
    // launched when this branch first enters composition and is not restarted by further toggles
    // while the flag stays true.
    if (themeChanged.value) {
        LaunchedEffect(Unit) {
            applyThemeChange(context)
        }
    }

    // Show Rating Dialog if needed
    if (showRatingDialog.value) {
        // Submitting hides the dialog before submitRating is called, so the dialog is gone in the
        // next frame whatever submitRating does.
        RatingDialog(
            onCancel = { showRatingDialog.value = false },
            onSubmit = { rating ->
                showRatingDialog.value = false
                submitRating(context, rating)
            }
        )
    }

    // The Scaffold's content padding is handed to SettingsContent, which uses only its top part to
    // clear SettingsTopBar.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.background)),
        topBar = { SettingsTopBar(onNavigate = onNavigate) },
        contentColor = colorResource(R.color.text_primary)
    ) { innerPadding ->
        SettingsContent(
            context = context,
            innerPadding = innerPadding,
            isDarkMode = isDarkMode.value,
            onDarkModeChange = { enabled ->
                isDarkMode.value = enabled
                themeChanged.value = true
            },
            onNavigate = onNavigate,
            onShowFeedback = { showRatingDialog.value = it }
        )
    }

    // BackHandler is enabled by default, so every back press on this screen goes to the home route
    // instead of the default back behaviour.
    BackHandler { onNavigate("home") }
}

/**
 * Renders from isDarkMode and forwards each user action through the callbacks, so the caller owns
 * the switch value and the dialog visibility. The only state kept here is the ad load state.
 */
@Composable
fun SettingsContent(
    context: Context,
    innerPadding: PaddingValues,
    isDarkMode: Boolean,
    onDarkModeChange: (Boolean) -> Unit,
    onNavigate: (String) -> Unit,
    onShowFeedback: (Boolean) -> Unit
) {
    // Remembered so the ad's load progress survives recomposition; NativeAdCard reports each new
    // state back through the lambda passed to it.
    val adState = remember { mutableStateOf(LoadState.IDLE) }

    // Only the top inset from the Scaffold is applied, with 12.sdp of horizontal padding.
    // Navigation-bar insets are added so the bottom version text clears the system bar.
    Column(
        modifier = Modifier
            .padding(top = innerPadding.calculateTopPadding())
            .background(colorResource(R.color.background))
            .padding(horizontal = 12.sdp)
            .windowInsetsPadding(WindowInsets.navigationBars)
    ) {
        Spacer(modifier = Modifier.height(4.dp))

        // isProcessing is a global state object, so any writer of it recomposes this branch and
        // shows or hides both the header and the ad.
        if (!isProcessing.value) {
            SettingsHeader(onNavigate = onNavigate)

            if (canLoadAds(context)) {
                // Moves IDLE to LOADING on the first composition where ads are allowed. Any other
                // state, including one reported back by NativeAdCard, is left unchanged.
                if (adState.value == LoadState.IDLE) {
                    adState.value = LoadState.LOADING
                }
                // NativeAdCard is given an Activity, so this cast relies on LocalContext being the
                // hosting Activity itself.
                val activity = context as Activity
                NativeAdCard(activity, null, adState.value) { adState.value = it }
            }
        }

        // Dark mode toggle
        SettingsItem(
            text = stringResource(R.string.dark_mode),
            iconRes = R.drawable.ic_brightness_3_black_24dp,
            content = {
                Switch(checked = isDarkMode, onCheckedChange = onDarkModeChange)
            }
        )

        // Language: the language screen's "from settings" route (ActionCallback kind 1)
        SettingsItem(
            text = stringResource(R.string.language),
            iconRes = R.drawable.ic_language_24dp,
            onClick = { openLanguage(context, onNavigate) }
        )

        // Premium (joined from the settings copy of the other build)
        SettingsItem(
            text = stringResource(R.string.premium),
            iconRes = R.drawable.ic_premium_24dp,
            onClick = { openPremium(context, onNavigate) }
        )

        // Unlike the Rate us row further down, this row hands rateApp the navigation callback as
        // well as the context.
        SettingsItem(
            text = stringResource(R.string.rate_this_app),
            iconRes = R.drawable.ic_tag_faces_black_24dp,
            onClick = { rateApp(context, onNavigate) }
        )

        // Share this app
        SettingsItem(
            text = stringResource(R.string.share_this_app),
            iconRes = R.drawable.ic_share_black_24dp,
            onClick = { shareApp(context) }
        )

        // Send feedback
        SettingsItem(
            text = stringResource(R.string.send_feedback),
            iconRes = R.drawable.ic_feedback_black_24dp,
            onClick = { onShowFeedback(true) }
        )

        // Rate us
        SettingsItem(
            text = stringResource(R.string.rate_us),
            iconRes = R.drawable.ic_help_black_24dp,
            onClick = { openPlayStore(context) }
        )

        // Privacy policy (joined from the settings copy of the other build)
        SettingsItem(
            text = stringResource(R.string.privacy_policy),
            iconRes = R.drawable.ic_privacy_24dp,
            onClick = { openPrivacyPolicy(context) }
        )

        // About section
        SettingsItem(
            text = stringResource(R.string.about),
            iconRes = R.drawable.ic_info_black_24dp,
            onClick = { showAbout(context) }
        )

        // Pushes the version text to the bottom
        Spacer(modifier = Modifier.weight(1f).fillMaxSize())

        // Version info
        Text(
            text = "Version 1.0.176",
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            color = colorResource(R.color.text_primary),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = appFontFamily,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * All sizes are in sdp and ssp units from the sdp library, so the header scales with the screen
 * rather than using fixed dp. The banner image fills the Box and is the header's only clickable
 * area.
 */
@Composable
fun SettingsHeader(
    onNavigate: (String) -> Unit
) {
    val iconSize = 30.sdp
    val headerHeight = 70.sdp
    val contentStartPadding = 18.sdp
    val textStartPadding = 8.sdp
    // The negative offset shifts the two text lines up by 3.sdp from the row's vertical centre
    // without changing the space the Column takes in layout.
    val textOffset = (-3).sdp
    val verticalPadding = 8.sdp

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = verticalPadding)
            .height(headerHeight)
    ) {
        // Clickable banner background filling the header
        Image(
            painter = painterResource(R.drawable.header_background),
            contentDescription = null,
            modifier = Modifier
                .matchParentSize()
                .clip(RoundedCornerShape(10.sdp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = colorResource(R.color.ripple).copy(alpha = 0.2f))
                ) {
                    // The banner goes straight to the premium route rather than through
                    // openPremium, which the Premium row uses.
                    onNavigate("premium")
                },
            contentScale = ContentScale.FillBounds
        )

        // Header layout: icon followed by title and subtitle
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = contentStartPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.header_icon),
                contentDescription = null,
                modifier = Modifier.size(iconSize)
            )

            Column(
                modifier = Modifier
                    .padding(start = textStartPadding)
                    .offset(y = textOffset)
            ) {
                // Both lines are limited to one line with an ellipsis, so long translations are
                // cut off instead of overflowing the fixed 70.sdp header.
                Text(
                    text = stringResource(R.string.settings_text),
                    color = Color.White,
                    fontSize = 10.ssp,
                    fontFamily = FontFamily(Font(R.font.app_font, FontWeight.Bold)),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                Text(
                    text = stringResource(R.string.header_subtitle),
                    color = Color.White,
                    fontSize = 9.ssp,
                    fontFamily = FontFamily(Font(R.font.app_font)),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * A row with no onClick gets enabled = false, so it shows no ripple and takes input only through
 * its content slot, as the dark-mode switch does. The title's weight of 1f pushes any content to
 * the row's end.
 */
@Composable
fun SettingsItem(
    text: String,
    iconRes: Int,
    onClick: (() -> Unit)? = null,
    content: (@Composable () -> Unit)? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(42.sdp)
            .clip(RoundedCornerShape(10.sdp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = colorResource(R.color.ripple).copy(alpha = 0.2f)),
                enabled = onClick != null
            ) {
                // The safe call is needed because of the nullable type, even though clicks are
                // already disabled when onClick is null.
                onClick?.invoke()
            }
            .padding(vertical = 8.sdp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(12.sdp)
        )

        // A fixed 12.sdp gap. Because the title is weighted, SpaceBetween has no free space left
        // to share, so the icon and title sit at the start and the content sits at the end.
        Spacer(modifier = Modifier.width(12.sdp))

        // Title text
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            fontSize = 12.ssp,
            fontWeight = FontWeight.Medium,
            fontFamily = appFontFamily
        )

        // Optional content (for toggles, etc.)
        content?.invoke()
    }
}
