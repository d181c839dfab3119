/*
 * Builds the app's main screen: a title strip at the top, a four-tab navigation bar at the bottom,
 * and the content for the selected tab in between. DownloadBottomBar holds the local UI state. It
 * starts TaskCoroutine once, restarts BackgroundTask on every tab change, and passes the selected
 * item down to BottomBar and ScreenContent. Tab changes go back out through updateBottomBarItem.
 * Other code can reach the title strip's compact mode only through the global onBottomBarUpdate,
 * which does nothing until DownloadBottomBar has been composed.
 */
package app.ui2

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ads2.BannerAdWithState
import app.background.BackgroundTask
import app.config.AppConfig
import app.config.isNetworkAvailable
import app.config.isStorageReady
import app.dialog.SettingsDialog
import app.download.ui.ScreenContent
import app.handlers.ClickListener
import app.navigation.BottomBarItem
import app.ui.compose.ComposeUiHelpers
import app.viewmodel.DownloadViewModel
import app.work.tracking.TaskCoroutine

/**
 * Global hook that starts as a no-op, so calls made before DownloadBottomBar composes are lost.
 * After that, each call sets whether the title strip is compact and clickable.
 */
var onBottomBarUpdate: (Boolean) -> Unit = {}
/**
 * Process-wide observable int state that starts at 1, so composables that read it recompose
 * whenever it changes.
 */
val bannerVisible = mutableIntStateOf(1)

@Composable
fun BottomBar(activity: Activity, selectedItem: BottomBarItem, isBarVisible: Boolean, isCompact: Boolean, isDownloadInProgress: Boolean, onItemSelected: (BottomBarItem) -> Unit) {

    // The labels and both icon lists are indexed by item.ordinal, so their order must match
    // BottomBarItem's declaration order. For example, ordinal 2 picks the downloads label with
    // list_outline or list_filled. A constant with no matching entry throws
    // IndexOutOfBoundsException.
    val itemNames = listOf(
        stringResource(R.string.home),
        stringResource(R.string.bookmarks),
        stringResource(R.string.downloads),
        stringResource(R.string.settings)
    )

    val unselectedIcons = listOf(
        R.drawable.download,
        R.drawable.star_outline,
        R.drawable.list_outline,
        R.drawable.settings_outline
    )

    val selectedIcons = listOf(
        R.drawable.download_filled,
        R.drawable.star_filled,
        R.drawable.list_filled,
        R.drawable.settings_filled
    )

    // The background is drawn before the navigation-bar inset padding, so the color fills behind
    // the system navigation area while the items sit above it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(2131100668), RectangleShape)
            .windowInsetsPadding(WindowInsets.navigationBars)
    ) {
        NavigationBar(
            modifier = Modifier.fillMaxWidth(),
            containerColor = colorResource(2131100668),
            contentColor = colorResource(2131099754),
            tonalElevation = 4.dp
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                // Each item shows the filled icon only when it is the selected one. The selected
                // item is 80dp wide when the bar is disabled or compact, and 60dp otherwise; for
                // example, with isBarVisible false the selected item gets 80dp.
                BottomBarItem.values().forEach { item ->
                    val icon = if (item == selectedItem) selectedIcons[item.ordinal] else unselectedIcons[item.ordinal]
                    NavigationBarItem(
                        selected = item == selectedItem,
                        onClick = {
                            if (isBarVisible) {
                                // This check duplicates enabled = isBarVisible, so a hidden bar
                                // never changes the tab, even if a click gets through.
                                onItemSelected(item)
                            }
                        },
                        icon = {
                            Icon(
                                painter = painterResource(id = icon),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(24.dp)
                            )
                        },
                        modifier = Modifier
                            .width(if (item == selectedItem && (!isBarVisible || isCompact)) 80.dp else 60.dp)
                            .height(60.dp)
                            .padding(horizontal = 0.dp),
                        enabled = isBarVisible,
                        alwaysShowLabel = false,
                        label = {
                            Text(
                                text = itemNames[item.ordinal],
                                textAlign = TextAlign.Center,
                                modifier = Modifier.padding(0.dp)
                            )
                        }
                    )
                }
            }
        }

        // The banner is added below the bar only when all of these hold: a download is in
        // progress, the tab is not HOME, storage is not ready, and the network is available.
        if (isDownloadInProgress && selectedItem != BottomBarItem.HOME) {
            if (!activity.isStorageReady() && activity.isNetworkAvailable()) {
                BannerAdWithState(
                    modifier = Modifier.fillMaxWidth(),
                    adUnitId = AppConfig.bannerAdUnitId
                )
            }
        }
    }
}

/**
 * Owns the screen's local state and connects the top bar, bottom bar, tab content, settings dialog
 * and close action to the single bottomBarItem passed in from the caller.
 */
@Composable
fun DownloadBottomBar(downloadViewModel: DownloadViewModel, bottomBarItem: BottomBarItem, updateBottomBarItem: (BottomBarItem) -> Unit, onNavigate: (String) -> Unit) {

    val isBottomBarVisible by remember { mutableStateOf(true) }
    // This is the only state written through onBottomBarUpdate. It drives the compact, clickable
    // mode of the title strip.
    var isScreenContentVisible by remember { mutableStateOf(false) }
    var isSettingsDialogVisible by remember { mutableStateOf(false) }
    val isFeedbackDialogVisible by remember { mutableStateOf(false) }
    // This state is handed to BackgroundTask. Any nonzero value counts as a download in progress
    // for the banner check in BottomBar.
    val targetDispatcher = remember { mutableIntStateOf(1) }

    // This is reassigned on every recomposition, but remember keeps the same lambda instance. The
    // lambda writes Compose state, so calling it triggers recomposition.
    onBottomBarUpdate = remember {
        { isScreen: Boolean ->
            isScreenContentVisible = isScreen
        }
    }

    ComposeUiHelpers.themeAwareColor(2131100668, 0)
    val context = LocalContext.current
    // This cast throws ClassCastException if the composition is hosted in a context that is not an
    // Activity.
    val activity = context as Activity
    // The Unit key runs this once each time the composable enters the composition.
    LaunchedEffect(Unit) {
        TaskCoroutine(activity)
    }
    // Keyed on the tab, so each tab change cancels the previous coroutine and starts
    // BackgroundTask again with the new item.
    LaunchedEffect(bottomBarItem) {
        BackgroundTask(bottomBarItem, context, targetDispatcher)
    }

    // Keeps the state of each tab while switching between them
    val saveableStateHolder = rememberSaveableStateHolder()

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(2131100668), RectangleShape),
        contentColor = colorResource(2131099754),
        topBar = {
            BottomBarSurface(
                activity = activity,
                isCompact = isScreenContentVisible,
                onItemSelected = onNavigate
            )
        },
        bottomBar = {
            BottomBar(
                activity = activity,
                selectedItem = bottomBarItem,
                isBarVisible = isBottomBarVisible,
                isCompact = isFeedbackDialogVisible,
                isDownloadInProgress = targetDispatcher.intValue != 0,
                onItemSelected = updateBottomBarItem
            )
        }
    ) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding)) {
            // Keying by bottomBarItem gives each tab its own saved state, which is restored when
            // the user returns to that tab.
            saveableStateHolder.SaveableStateProvider(bottomBarItem) {
                ScreenContent(
                    downloadViewModel,
                    bottomBarItem,
                    onNavigate,
                    updateBottomBarItem,
                    isFeedbackDialogVisible
                )
            }
        }
    }

    // The first callback only hides the dialog. The second finishes the activity.
    SettingsDialog(
        { isSettingsDialogVisible = false },
        { (context as Activity).finish() },
        isSettingsDialogVisible
    )

    // From any tab except HOME this returns to HOME. On HOME it opens the settings dialog instead.
    val closeAction = {
        if (bottomBarItem != BottomBarItem.HOME) {
            updateBottomBarItem(BottomBarItem.HOME)
        } else {
            isSettingsDialogVisible = true
        }
    }

    ClickListener(false, closeAction)

}

/**
 * Title strip used as the Scaffold's topBar. It shows the activity title and passes that title to
 * onItemSelected when tapped, which is only possible in compact mode.
 */
@Composable
private fun BottomBarSurface(activity: Activity, isCompact: Boolean, onItemSelected: (String) -> Unit) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(2131100668), RectangleShape)
            .windowInsetsPadding(WindowInsets.statusBars)
    ) {
        // All elevation states are zeroed so the card blends into the background, which uses the
        // same color resource.
        Card(modifier = Modifier.fillMaxWidth(),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp,  // Shadow elevation (set to 0 to remove shadow)
                pressedElevation = 0.dp,  // Pressed elevation (set to 0 to remove shadow when pressed)
                focusedElevation = 0.dp,  // Focused elevation (set to 0 to remove shadow when focused)
                hoveredElevation = 0.dp,
                draggedElevation = 0.dp),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(2131100668))) {
            // Content inside the card
            Text(
                text = activity.title.toString(),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = isCompact) { onItemSelected(activity.title.toString()) }
            )
        }
    }

}
