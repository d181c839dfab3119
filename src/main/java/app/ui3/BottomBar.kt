package app.ui3

import android.app.Activity
import androidx.activity.compose.BackHandler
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
import app.ads2.AdBannerViews
import app.detect.DownloadViewModel
import app.util.MediaUtils
import free.best.downlaoder.alldownloader.fast.downloader.R

// Replaced while MainScreen is composed so that other screens can open or close its menu.
var topMenuToggle: (Boolean) -> Unit = {}

/**
 * Top-level state, so its value outlives MainScreen and is shared by every composable that reads
 * it; starts at 1.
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
    // The three lists are matched by index: entry i of each describes the same tab, so all three
    // must keep the same order and length.
    val cats = listOf(
        stringResource(R.string.drawer_menu_received_files),
        stringResource(R.string.drawer_menu_videos),
        stringResource(R.string.drawer_menu_musics),
        stringResource(2131951841)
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

    // The navigation-bar inset padding keeps the tabs and the ad above the system navigation bar.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.white))
            .windowInsetsPadding(WindowInsets.navigationBars)
    ) {
        NavigationBar(
            modifier = Modifier.fillMaxWidth(),
            containerColor = colorResource(R.color.white),
            contentColor = colorResource(2131099755),
            tonalElevation = 4.dp
        ) {
            NavigationBarItems(
                cats,
                selectedItem,
                iconsSelected,
                iconsUnselected,
                onItemSelected,
                showBanner,
                showInterstitial
            )
        }

        // The native ad is never shown on the home tab, and only when the user is not ad-free and
        // ads are currently allowed.
        if (showNative && selectedItem != Category.HOME) {
            if (!MediaUtils.isAdFree(activity) && MediaUtils.canShowAds(activity)){
                AdBannerViews(Modifier.fillMaxWidth(), AdState.C)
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
    // Shared by the bottom bar and the screen content.
    val bottomBarState = remember { mutableStateOf(false) }
    val switchCount = remember { mutableIntStateOf(1) }
    // Wrapped in remember so the same lambda is kept across recompositions.
    topMenuToggle = remember { { expanded: Boolean -> menuExpanded.value = expanded } }

    SystemBarsColor(R.color.white, 0)

    val context = LocalContext.current
    // Throws ClassCastException if this screen is hosted by a context that is not an Activity.
    val activity = context as Activity

    // Runs once each time MainScreen enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        onMainScreenShown(activity)
    }
    // Restarts whenever the selected tab changes, including the first composition.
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
        contentColor = colorResource(2131099755)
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

    // Confirming finishes the activity; dismissing only hides the dialog.
    ExitConfirmDialog(
        { showExitDialog.value = false },
        { (context as Activity).finish() },
        showExitDialog.value
    )

    // Back goes to the home tab first, then asks before leaving.
    BackHandler {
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
    onAction: (Boolean) -> Unit
) {
    // Status-bar inset padding keeps the header below the system status bar.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.white))
            .windowInsetsPadding(WindowInsets.statusBars)
    ) {
        val elevation = 0.dp
        // The same zero is passed for the default, pressed, focused, hovered and dragged
        // elevations, so the card stays flat in all of them.
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = colorResource(R.color.white)),
            elevation = CardDefaults.cardElevation(elevation, elevation, elevation, elevation, elevation)
        ) {
            HeaderBarContent(expanded, activity, onAction)
        }
    }
}
