/*
 * Builds the main screen around a Scaffold. The header holds sort, premium and settings actions,
 * the bottom navigation bar can carry a banner, and the selected tab's screen keeps saved state
 * per tab. The selected Category comes from the caller and flows to all three parts. Back returns
 * to HOME before asking whether to exit. Two top-level mutable values share state across screens:
 * MainScreen swaps in topMenuToggle for the sort button, and tabSwitchCount holds the badge stage
 * that onBottomBarItemChanged advances.
 */
package app.ui3

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import app.theme.AppFonts
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads2.BannerAdWithState
import app.compose.helpers.AppHelpers
import app.config.AppConfig
import app.feedback.ui.ExitDialog as ExitConfirmDialog
import app.detect.DownloadViewModel
import app.util.MediaUtils
import free.best.downlaoder.alldownloader.fast.downloader.R

// Replaced while MainScreen is composed so that other screens can open or close its menu.
var topMenuToggle: (Boolean) -> Unit = {}

/**
 * Kept at top level rather than remembered, so the badge stage outlives MainScreen leaving
 * composition for as long as the process lives. Only onBottomBarItemChanged moves it, from 1 to 2
 * to 3.
 */
val tabSwitchCount = mutableIntStateOf(1)

@Composable
fun BottomBar(
    activity: Activity,
    selectedItem: Category,
    showBanner: Boolean,
    showInterstitial: Boolean,
    showNative: Boolean,
    onItemSelected: (Category) -> Unit
) {
    // The label, selected-icon and unselected-icon lists line up by index with each other and with
    // Category.entries. The tab at index i selects Category.entries[i], so reordering any of them
    // changes which screen a tab opens.
    val cats = listOf(
        stringResource(R.string.drawer_menu_received_files),
        stringResource(R.string.drawer_menu_videos),
        stringResource(R.string.drawer_menu_musics),
        stringResource(R.string.tab_downloads)
    )
    val iconsSelected = listOf(
        R.drawable.new_received_icon_s,
        R.drawable.video_s_icon,
        R.drawable.music_icon_s,
        R.drawable.progress_selector_new
    )
    val iconsUnselected = listOf(
        R.drawable.new_received_icon_un,
        R.drawable.video_un_icon,
        R.drawable.music_icon_un,
        R.drawable.progress_new_selector
    )

    // The navigation-bars inset padding keeps the tabs and banner above the system navigation
    // area, while the white background fills in behind it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.white))
            .windowInsetsPadding(WindowInsets.navigationBars)
    ) {
        NavigationBar(
            modifier = Modifier.fillMaxWidth(),
            containerColor = colorResource(R.color.white),
            contentColor = colorResource(R.color.primary),
            tonalElevation = 4.dp
        ) {
            // Built as an object and invoked with the NavigationBar's RowScope. The index callback
            // maps a tapped tab back to its Category before calling onItemSelected.
            NavigationBarItems(
                cats,
                selectedItem,
                iconsSelected,
                iconsUnselected,
                { index -> onItemSelected(Category.entries[index]) },
                showBanner,
                showInterstitial
            ).invoke(this)
        }

        // The banner needs native ads allowed and a tab other than HOME. It also needs no premium
        // access and an available network, and these last two are checked again on each
        // recomposition.
        if (showNative && selectedItem != Category.HOME) {
            if (!MediaUtils.hasPremiumAccess(activity) && MediaUtils.isNetworkAvailable(activity)){
                BannerAdWithState(Modifier.fillMaxWidth(), AppConfig.bannerAdUnitId)
            }
        }
    }
}

@Composable
fun MainScreen(
    downloadViewModel: DownloadViewModel,
    bottomBarItem: Category,
    updateBottomBarItem: (Category) -> Unit,
    onNavigate: (String) -> Unit
) {
    val showTopBar = remember { mutableStateOf(true) }
    val menuExpanded = remember { mutableStateOf(false) }
    val showExitDialog = remember { mutableStateOf(false) }
    // bottomBarState is passed to both the bottom bar and the screen host, so the two share one
    // flag.
    val bottomBarState = remember { mutableStateOf(false) }
    val switchCount = tabSwitchCount
    // Remembered, so the global gets the same lambda on each recomposition; calling it writes this
    // screen's menuExpanded.
    topMenuToggle = remember { { expanded: Boolean -> menuExpanded.value = expanded } }

    AppHelpers.SystemBarsColor(R.color.white, 0)

    val context = LocalContext.current
    // The cast throws ClassCastException unless LocalContext is the Activity itself.
    val activity = context as Activity

    // Keyed on Unit, so it runs once each time MainScreen enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        onMainScreenShown(activity)
    }
    // Runs for the first item and again on each change of tab. For example, going HOME then SHORTS
    // then MOVIES moves switchCount from 1 to 2 and then to 3.
    LaunchedEffect(bottomBarItem) {
        onBottomBarItemChanged(bottomBarItem, context, switchCount)
    }

    // Keeps the state of each tab while switching between them.
    val stateHolder = rememberSaveableStateHolder()

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.white)),
        topBar = {
            MainTopBarContent(bottomBarItem, menuExpanded, activity, onNavigate)
        },
        bottomBar = {
            MainBottomBarContent(
                activity,
                bottomBarItem,
                switchCount,
                bottomBarState,
                updateBottomBarItem,
                showTopBar
            )
        },
        contentColor = colorResource(R.color.primary)
    ) { padding ->
        ScreenHostContent(
            padding,
            stateHolder,
            bottomBarItem,
            onNavigate,
            downloadViewModel,
            updateBottomBarItem,
            bottomBarState
        )
    }

    // Gets a callback that hides the dialog, one that finishes the Activity, and the current
    // visibility flag.
    ExitConfirmDialog(
        { showExitDialog.value = false },
        { (context as Activity).finish() },
        showExitDialog.value
    )

    // Back goes to the home tab first, then asks before leaving.
    BackHandler {
        // BackHandler stays enabled here, so while MainScreen is composed, system back never falls
        // through to the Activity's default handling.
        if (bottomBarItem != Category.HOME) {
            updateBottomBarItem(Category.HOME)
        } else {
            showExitDialog.value = true
        }
    }
}

@Composable
fun HeaderBar(
    activity: Activity,
    expanded: Boolean,
    onAction: (Any) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.white))
            .windowInsetsPadding(WindowInsets.statusBars)
    ) {
        // Zero for the default, pressed, focused, hovered and dragged states, so the header card
        // never lifts.
        val elevation = 0.dp
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = colorResource(R.color.white)),
            elevation = CardDefaults.cardElevation(elevation, elevation, elevation, elevation, elevation)
        ) {
            HeaderBarContent(expanded, activity, onAction)
        }
    }
}

/** The downloads pager's tab (0 completed, 1 in progress) for the next time the DOWNLOADS tab draws. */
val selectedDownloadTab = mutableIntStateOf(0)

/**
 * Logs the home screen's creation (HomeLaunchTracker kind 0) and ends the first session (kind 1:
 * isFirstSession false), so later starts skip the language screen.
 */
suspend fun onMainScreenShown(activity: Activity) {
    // coroutineScope returns only after any coroutines that the two trackers start in this scope
    // have finished, and kind 0 is invoked before kind 1.
    kotlinx.coroutines.coroutineScope {
        HomeLaunchTracker(activity, 0).invoke(this)
        HomeLaunchTracker(activity, 1).invoke(this)
    }
}

/**
 * Moves the tab badge on: it starts on SHORTS (1), goes to MOVIES (2) once SHORTS was opened, and
 * goes away (3) once MOVIES was opened.
 */
fun onBottomBarItemChanged(item: Category, context: android.content.Context, switchCount: MutableIntState) {
    // Each stage needs the one before it. Opening MOVIES while the count is 1 leaves it at 1, so
    // HOME, MOVIES, SHORTS, MOVIES gives 1, 1, 2, 3.
    if (item == Category.SHORTS && switchCount.intValue == 1) {
        switchCount.intValue = 2
    } else if (item == Category.MOVIES && switchCount.intValue == 2) {
        switchCount.intValue = 3
    }
}

/**
 * HeaderBar's actions arrive as Any and are cast to String routes, so every value passed to
 * onAction must be a String or the cast throws.
 */
@Composable
fun MainTopBarContent(
    bottomBarItem: Category,
    menuExpanded: MutableState<Boolean>,
    activity: Activity,
    onNavigate: (String) -> Unit
) {
    // The sort control shows only on the downloads tab.
    HeaderBar(activity, bottomBarItem == Category.DOWNLOADS) { route -> onNavigate(route as String) }
}

@Composable
fun HeaderBarContent(expanded: Boolean, activity: Activity, onAction: (Any) -> Unit) {
    ActionRow(activity, expanded, onAction)
}

/** Two-colour title, the sort toggle (when [enabled]), the premium icon (when not premium) and the settings icon. */
@Composable
fun ActionRow(activity: Activity, enabled: Boolean, onAction: (Any) -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.screen_background)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val title = buildAnnotatedString {
            withStyle(SpanStyle(color = colorResource(R.color.primary), fontWeight = FontWeight.Bold, fontFamily = AppFonts.appFontFamily, letterSpacing = 0.5.sp)) {
                append(stringResource(R.string.title_video_b))
            }
            append(" ")
            withStyle(SpanStyle(color = colorResource(R.color.text_primary_b), fontWeight = FontWeight.Bold, fontFamily = AppFonts.appFontFamily, letterSpacing = 0.5.sp)) {
                append(stringResource(R.string.title_downloader))
            }
        }
        // weight(1f) gives the title all the leftover width, which pushes the icons to the row's
        // end.
        Text(
            text = title,
            modifier = Modifier.padding(12.dp).weight(1f),
            fontSize = 16.ssp,
            fontFamily = AppFonts.appFontFamily
        )
        // Only the enter animation is set, so leaving uses AnimatedVisibility's default exit.
        // sortOpen lives inside this content, so it resets to false once the control has fully
        // left.
        AnimatedVisibility(visible = enabled, enter = fadeIn()) {
            val sortOpen = remember { mutableStateOf(false) }
            // sortOpen flips before topMenuToggle is called, so MainScreen's menuExpanded and the
            // icon shown always get the same new value.
            IconButton(onClick = {
                sortOpen.value = !sortOpen.value
                topMenuToggle(sortOpen.value)
                // Opens the downloads list's sort dialog (the list sets dismissAction).
                dismissAction()
            }) {
                Icon(
                    painterResource(if (sortOpen.value) R.drawable.ic_sort_open else R.drawable.ic_sort_closed),
                    contentDescription = null,
                    tint = colorResource(R.color.text_primary_b)
                )
            }
        }
        // Checked on each recomposition, so the icon vanishes as soon as premium access is
        // reported.
        if (!MediaUtils.hasPremiumAccess(activity)) {
            Image(
                painter = painterResource(R.drawable.ic_premium_b),
                contentDescription = "premium icon",
                modifier = Modifier
                    .size(32.sdp)
                    .clip(CircleShape)
                    .clickable(interactionSource, ripple(color = colorResource(R.color.primary).copy(alpha = 0.2f))) {
                        // NavigationClickAction gets kind 1 for the premium icon and kind 2 for
                        // settings, and whatever it passes to onAction meets MainTopBarContent's
                        // String cast.
                        NavigationClickAction(onAction, 1).invoke()
                    }
                    .padding(6.sdp)
            )
        }
        Image(
            painter = painterResource(R.drawable.ic_settings_b),
            contentDescription = "setting icon",
            modifier = Modifier
                .size(32.sdp)
                .clip(CircleShape)
                .clickable(remember { MutableInteractionSource() }, ripple(color = colorResource(R.color.primary).copy(alpha = 0.2f))) {
                    NavigationClickAction(onAction, 2).invoke()
                }
                .padding(6.sdp),
            colorFilter = ColorFilter.tint(colorResource(R.color.text_primary_b))
        )
    }
}

@Composable
fun MainBottomBarContent(
    activity: Activity,
    category: Category,
    switchCount: MutableIntState,
    bottomBarState: MutableState<Boolean>,
    onSelect: (Category) -> Unit,
    showTopBar: MutableState<Boolean>
) {
    // NavigationContent is built with the bottom-bar arguments and invoked in the current
    // composition. The screen host uses another overload of the same class.
    NavigationContent(activity, category, switchCount, bottomBarState, onSelect, showTopBar).invoke(currentComposer, 0)
}

/** The selected tab's screen; each tab keeps its saved state while another one shows. */
@Composable
fun ScreenHostContent(
    padding: PaddingValues,
    stateHolder: SaveableStateHolder,
    category: Category,
    onNavigate: (String) -> Unit,
    downloadViewModel: DownloadViewModel,
    onSelect: (Category) -> Unit,
    bottomBarState: MutableState<Boolean>
) {
    // The key is the Category name, so each entry has its own saved slot, and switching back to a
    // tab restores what it held.
    stateHolder.SaveableStateProvider(category.name) {
        // The third argument takes routes and the fifth takes tabs (see NavigationContent's callbacks).
        NavigationContent(category, padding, onNavigate, downloadViewModel, onSelect, bottomBarState).invoke(currentComposer, 0)
    }
}

/** A tab icon; SHORTS (index 1) and MOVIES (index 2) wear a badge while flagged and not selected. */
@Composable
fun NavigationIcon(index: Int, shows: Boolean, selected: Boolean, alwaysShow: Boolean, icon: Int, label: String, tint: Color) {
    // && binds tighter than ||. For example, index 1 with shows true and not selected gets a
    // badge. Index 2 needs alwaysShow, and a selected tab never gets one.
    if (index == 1 && shows && !selected || index == 2 && alwaysShow && !selected) {
        BadgedBox(badge = { Badge() }) {
            Icon(painterResource(icon), label, Modifier.size(24.dp), tint)
        }
    } else {
        Icon(painterResource(icon), label, Modifier.size(24.dp), tint)
    }
}
