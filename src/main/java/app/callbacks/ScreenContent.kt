/*
 * Builds the main activity's scaffold body: the download screen first, then an overlay and up to
 * five sheets or dialogs. Each one is gated by a Boolean state on the activity, and two of them
 * also need non-null data before they show. Callbacks handed to those composables are cached in
 * the composer's slots and rebuilt only when an object they capture changes identity. Every
 * conditional block opens a replace group in both branches, so the slot layout for later blocks
 * stays stable whether or not a dialog is visible. The deep-link sheet also reads the movie view
 * model's play state and may clear the global deep-link flags while composing.
 */
package app.callbacks

import android.content.Context
import android.util.Log
import app.config.AppConfig
import app.config.AppFlags
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import app.dialogs.Dialogs
import app.interstitial.showInterstitialAd
import app.main.callbacks.ActivityActions
import com.obbetor.fcm.NotifAnalytics
import app.download.DownloadDialogs
import app.screens.DownloadScreen
import app.ui.compose.invokeComposable
import app.ui3.Category
import app.state.DownloadDetailsError
import app.state.DownloadDetailsState
import app.state.DownloadDetailsSuccess
import app.detect.MoviesViewModel
import app.viewmodel.CategoryViewModel
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.MovieDate
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.PlayMovieDetails
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Stream
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

/**
 * Content of the main activity's scaffold: the main screen plus the sheets and dialogs
 * driven by the activity's state.
 */
@OptIn(InternalComposeApi::class)
@Suppress("UNCHECKED_CAST")
class ScreenContent(
    val navController: NavHostController,
    val activity: MainActivity,
    val startRoute: String,
    val detailViewModel: CategoryViewModel,
    val context: Context,
    val movieActions: MoviesViewModel,
    val playMovieState: State<*>
) : Function3<PaddingValues, Composer, Int, Unit> {

    /**
     * Called by the scaffold with its inner padding; `changed` carries the caller's change bits,
     * which decide whether this pass can be skipped.
     */
    override fun invoke(
        innerPadding: PaddingValues,
        composer: Composer,
        changed: Int
    ) {
        val downloadViewModelLazy = activity.downloadViewModelLazy
        // When the composer reports that nothing needs executing, the group is skipped to its end
        // and none of the state below is read, so no dialog opens or closes on that pass.
        if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            composer.skipToGroupEnd()
            return
        }

        val downloadState = downloadViewModelLazy.value
        val showDownloadSheet = activity.showDownloadSheet
        val showDownloadedBottomSheet = activity.showDownloadedBottomSheet
        val showFcmDeepLinkBottomSheet = activity.showFcmDeepLinkBottomSheet
        // The card colour is resolved from the resource on every pass, and padding is applied
        // after the background, so the colour also fills the area under the scaffold's bars.
        val modifier = Modifier.fillMaxSize()
            .background(Color(context.getColor(R.color.feedback_card_bg)), RectangleShape)
            .padding(innerPadding)
        val viewModel = detailViewModel
        val categoryState = viewModel.categoryState.value

        // Each callback is remembered and only recreated when a captured value changes.
        val empty = Composer.Empty
        // `rememberedValue` hands back the next slot in order, so the sequence of remember reads
        // here must stay the same on every pass; adding or removing one outside a replace group
        // shifts every slot after it.
        val viewModelChanged = composer.changedInstance(viewModel)
        var onCategorySelected = composer.rememberedValue()
        // On the first pass the slot holds `Composer.Empty`, so the lambda is created; later it is
        // reused until `viewModel` is a different instance.
        if (viewModelChanged || onCategorySelected === empty) {
            onCategorySelected = { category: Category -> viewModel.selectCategory(category) }
            composer.updateRememberedValue(onCategorySelected)
        }
        val activityChanged = composer.changedInstance(activity)
        // `or` does not short-circuit, so both `changedInstance` calls run on every pass, whatever
        // the first returns.
        val screenCallbackChanged = activityChanged or composer.changedInstance(context)
        var onScreenAction = composer.rememberedValue()
        if (screenCallbackChanged || onScreenAction === empty) {
            // The action captures only `activity`, yet it is keyed on `context` as well, so a new
            // context instance also rebuilds it.
            onScreenAction = MainActivityAction(activity, 6)
            composer.updateRememberedValue(onScreenAction)
        }
        invokeComposable(composer) {
            // Both callbacks come from the slots filled just above, so the screen keeps receiving
            // the same instances across passes until a captured object changes.
            DownloadScreen.setupDownload(
                navController,
                downloadState,
                startRoute,
                modifier,
                categoryState,
                onCategorySelected as (Category) -> Unit,
                onScreenAction as () -> Unit
            )
        }

        // `&&` short-circuits, so `isOverlayAllowed` runs only when both flags are already true;
        // each `as Boolean` throws if its state holds anything else, including null.
        val overlayVisible = activity.showOverlay.value as Boolean && AppFlags.isOverlayEnabled.value as Boolean &&
            AppFlags.isOverlayAllowed(activity)
        invokeComposable(composer) { Dialogs.Overlay(overlayVisible, null) }

        Log.d(
            "jkashdkhaksdh",
            "videoApiData.isInitialized: " + (activity.videoApiData != null) +
                ", showDownloadedBottomSheet.value: " + showDownloadedBottomSheet.value
        )

        // Both conditions are needed because the sheet reads the activity's video data through
        // `requireVideoApiData`, so it is entered only after the null check on `videoApiData`.
        if (activity.videoApiData != null && showDownloadedBottomSheet.value as Boolean) {
            // Each branch passes its own constant to `composer.startReplaceGroup` and ends with
            // `composer.endReplaceGroup()`. Keep the constants distinct and the pair intact when editing
            // either branch.
            composer.startReplaceGroup(96284305)
            Log.d("jkashdkhaksdh", "videoApiData: " + activity.requireVideoApiData().videoUrls)
            // This runs on every recomposition while the sheet is shown. The first option is
            // selected only when none is, and an empty `video_urls` is left as is.
            activity.requireVideoApiData().videoUrls.let { urls ->
                if (urls.none { it.isSelected }) urls.firstOrNull()?.isSelected = true
            }

            val title = activity.requireVideoApiData().title
            val videoImageUrl = activity.requireVideoApiData().videoImageUrl
            val duration = activity.requireVideoApiData().duration
            val extractor = activity.requireVideoApiData().platform
            val cookie = activity.requireVideoApiData().cookie
            val videoUrls = activity.requireVideoApiData().videoUrls
            // Keyed on both `activity` and `context`, since the download lambda calls
            // `startDownload` with the two of them; the option string it receives comes from the
            // sheet.
            val downloadChanged = composer.changedInstance(activity) or composer.changedInstance(context)
            var onDownload = composer.rememberedValue()
            if (downloadChanged || onDownload === empty) {
                onDownload = { option: String -> activity.startDownload(context, option) }
                composer.updateRememberedValue(onDownload)
            }
            val dismissChanged = composer.changedInstance(activity)
            var onDismiss = composer.rememberedValue()
            if (dismissChanged || onDismiss === empty) {
                onDismiss = MainActivityAction(activity, 0)
                composer.updateRememberedValue(onDismiss)
            }
            // The sheet reads title, image, extractor, duration, cookie and urls from the same data.
            DownloadDialogs.DownloadDialog(
                activity,
                activity.requireVideoApiData(),
                null,
                onDownload as Function1<String, Unit>,
                onDismiss as Function0<Unit>,
                composer,
                0
            )
            composer.endReplaceGroup()
        } else {
            // The empty group occupies the same position as the visible one, keeping the slots of
            // the following dialogs aligned while the sheet is hidden; each later else branch does
            // the same.
            composer.startReplaceGroup(98327391)
            composer.endReplaceGroup()
        }

        Log.d("lkasdljajksdjlkasdjkl", "onCreate: \$/*downloadID*/, " + showDownloadSheet.value)

        if (showDownloadSheet.value as Boolean) {
            composer.startReplaceGroup(98735971)
            val progressState = downloadViewModelLazy.value
            val firstChanged = composer.changedInstance(activity)
            var onFirstAction = composer.rememberedValue()
            if (firstChanged || onFirstAction === empty) {
                onFirstAction = MainActivityAction(activity, 1)
                composer.updateRememberedValue(onFirstAction)
            }
            val navigateChanged = composer.changedInstance(activity) or composer.changedInstance(navController)
            var onNavigate = composer.rememberedValue()
            if (navigateChanged || onNavigate === empty) {
                // Unlike the other actions, this one also captures `navController`, which is why
                // its key includes that instance.
                onNavigate = MainActivityAction(activity, 7, navController)
                composer.updateRememberedValue(onNavigate)
            }
            val secondChanged = composer.changedInstance(activity)
            var onSecondAction = composer.rememberedValue()
            if (secondChanged || onSecondAction === empty) {
                onSecondAction = MainActivityAction(activity, 2)
                composer.updateRememberedValue(onSecondAction)
            }
            val itemChanged = composer.changedInstance(activity) or composer.changedInstance(navController) or composer.changedInstance(viewModel)
            var onItemAction = composer.rememberedValue()
            if (itemChanged || onItemAction === empty) {
                // The item callback ignores its argument and only sets `showDownloadSheet` to
                // false, so the next pass takes the empty branch below.
                onItemAction = { _: Any? -> activity.showDownloadSheet.value = false }
                composer.updateRememberedValue(onItemAction)
            }
            DownloadDialogs.DownloadResultDialog(
                activity,
                progressState,
                onFirstAction as Function0<Unit>,
                onNavigate as Function0<Unit>,
                onSecondAction as Function0<Unit>,
                onItemAction as Function1<Any?, Unit>,
                composer,
                0
            )
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(102207103)
            composer.endReplaceGroup()
        }

        if (activity.showMessageDialog.value as Boolean) {
            composer.startReplaceGroup(102267150)
            val messageChanged = composer.changedInstance(activity)
            var onMessageAction = composer.rememberedValue()
            if (messageChanged || onMessageAction === empty) {
                onMessageAction = MainActivityAction(activity, 3)
                composer.updateRememberedValue(onMessageAction)
            }
            // Only `onConfirm` is passed; the dialog's other parameters take their defaults.
            invokeComposable(composer) { Dialogs.ConfirmationDialog(onConfirm = onMessageAction as () -> Unit) }
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(102437247)
            composer.endReplaceGroup()
        }

        if (activity.showExitDialog.value as Boolean) {
            composer.startReplaceGroup(102504269)
            // The title and message are looked up from resources on each pass while the dialog is
            // visible.
            val title = context.getString(R.string.exit_dialog_title)
            val description = context.getString(R.string.exit_dialog_message)
            val exitChanged = composer.changedInstance(activity)
            var onExit = composer.rememberedValue()
            if (exitChanged || onExit === empty) {
                onExit = MainActivityAction(activity, 4)
                composer.updateRememberedValue(onExit)
            }
            val exitDismissChanged = composer.changedInstance(activity)
            var onExitDismiss = composer.rememberedValue()
            if (exitDismissChanged || onExitDismiss === empty) {
                onExitDismiss = MainActivityAction(activity, 5)
                composer.updateRememberedValue(onExitDismiss)
            }
            invokeComposable(composer) {
                Dialogs.ConfirmationDialog(title, description, R.drawable.ic_exit_dialog, onExit as () -> Unit, onExitDismiss as () -> Unit)
            }
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(102952095)
            composer.endReplaceGroup()
        }

        if (showFcmDeepLinkBottomSheet.value as Boolean) {
            composer.startReplaceGroup(103124517)
            Log.d("qiowueouiqew", "showFcmDeepLinkBottomSheet: " + showFcmDeepLinkBottomSheet.value)

            // Determine streams based on playMovieState
            val movieState = playMovieState.value as DownloadDetailsState
            val actions = movieActions
            val streams: List<Stream>
            // On success, the streams come from the details' data; a null details object, null
            // data or a null stream list all give an empty list, so the sheet still opens, just
            // with no streams.
            if (movieState is DownloadDetailsSuccess) {
                val details = (playMovieState.value as DownloadDetailsState).data as PlayMovieDetails?
                val data: MovieDate? = details?.data
                streams = data?.streams ?: emptyList()
            } else if (movieState is DownloadDetailsError) {
                AppFlags.fcmDeepLinkData = null
                val hidden = false
                AppFlags.showFcmDeepLink.value = hidden
                showFcmDeepLinkBottomSheet.value = hidden
                actions.clearPlayMovieState()
                streams = emptyList()
            } else {
                streams = emptyList()
            }
            Log.d("qiowueouiqew", "playMovieState: " + (playMovieState.value as DownloadDetailsState).data)
            Log.d("qiowueouiqew", "playMovieState: " + (playMovieState.value as DownloadDetailsState).message)
            // `fcmDeepLinkData` is read only after the branch above, so a clear made there is seen
            // here.
            val deepLinkData = AppFlags.fcmDeepLinkData
            if (deepLinkData == null) {
                composer.startReplaceGroup(104175974)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(104175975)
                Log.d("qiowueouiqew", "deepLinkData: " + deepLinkData)
                val subjectId = deepLinkData.subjectId
                // The effect block is rebuilt when the context or the deep-link object changes.
                // Under `LaunchedEffect`'s rules, though, a new block with the same `subjectId`
                // key does not restart the running one; only a change of key cancels and
                // relaunches it.
                val effectChanged = composer.changedInstance(context) or composer.changedInstance(deepLinkData)
                var deepLinkEffect = composer.rememberedValue()
                if (effectChanged || deepLinkEffect === empty) {
                    deepLinkEffect = DeepLinkAnalyticsCoroutine(context, deepLinkData, null)
                    composer.updateRememberedValue(deepLinkEffect)
                }
                // Runs the deep-link effect again whenever the subject id changes.
                invokeComposable(composer) {
                    LaunchedEffect(subjectId, deepLinkEffect as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                }
                val showInject = AppConfig.showInject
                val streamChanged = composer.changedInstance(context) or composer.changedInstance(deepLinkData) or
                    composer.changedInstance(activity) or composer.changedInstance(actions)
                var onStreamSelected = composer.rememberedValue()
                if (streamChanged || onStreamSelected === empty) {
                    // The sheet passes an untyped item, which is cast to `Stream`; anything else
                    // throws. The play analytics event is logged before the interstitial is
                    // requested.
                    onStreamSelected = { stream: Any? ->
                        // Plays the chosen stream and reports the play for the notification.
                        NotifAnalytics.logPlay(context, deepLinkData.toSendNotificationAnalyticsDataContext())
                        // The player opens after the "video_click" interstitial closes.
                        val url = (stream as Stream).url
                        showInterstitialAd(activity, "video_click", true) {
                            ActivityActions(url, activity, deepLinkData.title, emptyList<Any>(), 1).invoke()
                        }
                    }
                    composer.updateRememberedValue(onStreamSelected)
                }
                val closeChanged = composer.changedInstance(activity) or composer.changedInstance(actions)
                var onClose = composer.rememberedValue()
                if (closeChanged || onClose === empty) {
                    // Closing hides the sheet and the global flag and resets the play state;
                    // unlike the error path, it leaves `fcmDeepLinkData` in place.
                    onClose = { showFcmDeepLinkBottomSheet.value = false; AppFlags.showFcmDeepLink.value = false; actions.clearPlayMovieState() }
                    composer.updateRememberedValue(onClose)
                }
                DownloadDialogs.DeepLinkPlayerSheet(
                    deepLinkData,
                    streams,
                    showInject,
                    onStreamSelected as Function1<Any?, Unit>,
                    onClose as Function0<Unit>,
                    composer,
                    0
                )
                composer.endReplaceGroup()
            }
            // Closes the outer deep-link group; the inner data group must already be closed, since
            // groups nest.
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(106501471)
            composer.endReplaceGroup()
        }
    }
}
