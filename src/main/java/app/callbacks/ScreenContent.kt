package app.callbacks

import G.a0_2
import G2.H_2
import android.content.Context
import android.util.Log
import app.config.AppConfig
import app.config.AppFlags
import app.dialogs.Dialogs
import app.screens.DownloadScreen
import app.sheets.DownloadProgressSheet
import app.sheets.DownloadSheets
import app.state.DownloadDetailsError
import app.state.DownloadDetailsState
import app.state.DownloadDetailsSuccess
import app.viewmodel.AppViewModel
import app.viewmodel.CategoryViewModel
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.MovieDate
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.PlayMovieDetails
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Stream
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import g0.I_2
import g0.X0_2

/**
 * Content of the main activity's scaffold: the main screen plus the sheets and dialogs
 * driven by the activity's state.
 */
@Suppress("UNCHECKED_CAST")
class ScreenContent(
    val navController: H_2,
    val activity: MainActivity,
    val sourceId: String,
    val detailViewModel: CategoryViewModel,
    val context: Context,
    val movieActions: AppViewModel,
    val playMovieState: X0_2<*>
) : Function3<a0_2, I_2, Int, Unit> {

    override fun invoke(
        innerPadding: a0_2,
        composer: I_2,
        changed: Int
    ) {
        val downloadViewModelLazy = activity.downloadViewModelLazy
        // `changed and 0x11` keeps bits 0 and 4. For changed = 0x10 the result is 16, so the
        // second argument is false.
        if (!composer.O(changed and 1, (changed and 0x11) != 16)) {
            composer.R()
            return
        }

        // The progress sheet later reads the same lazy `value` again.
        val downloadState = downloadViewModelLazy.value
        val showDownloadSheet = activity.showDownloadSheet
        val showDownloadedBottomSheet = activity.showDownloadedBottomSheet
        val showFcmDeepLinkBottomSheet = activity.showFcmDeepLinkBottomSheet
        val modifier = G.c_2.j(
            A.u_2.e(G.l0_2.c, com.bumptech.glide.f_2.j(2131100668, composer), D0.F_2.b),
            0
        )
        val viewModel = detailViewModel
        val categoryState = viewModel.categoryState.value

        // Each callback is remembered and only recreated when a captured value changes.
        val empty = g0.l.a
        val viewModelChanged = composer.h(viewModel)
        var onCategorySelected = composer.L()
        // A callback is rebuilt only when a value it captures reports a change, or the stored
        // value is identical to `empty`. Otherwise the stored instance is reused.
        if (viewModelChanged || onCategorySelected === empty) {
            onCategorySelected = W.d_2(12, viewModel)
            composer.h0(onCategorySelected)
        }
        val activityChanged = composer.h(activity)
        // `or` does not short-circuit, so both `composer.h` calls run on every pass, whatever the
        // first returns.
        val screenCallbackChanged = activityChanged or composer.h(context)
        var onScreenAction = composer.L()
        if (screenCallbackChanged || onScreenAction === empty) {
            onScreenAction = A.v_2(18, activity, context)
            composer.h0(onScreenAction)
        }
        DownloadScreen.setupDownload(
            navController,
            downloadState,
            sourceId,
            modifier,
            categoryState,
            onCategorySelected as Function1<Any?, Unit>,
            onScreenAction as Function0<Unit>,
            composer,
            0
        )

        // Each `as Boolean` cast throws if its state holds anything else. All three conditions
        // must hold for the overlay to show.
        Dialogs.Overlay(
            activity.showOverlay.value as Boolean && AppFlags.isOverlayEnabled.value as Boolean &&
                AppFlags.isOverlayAllowed(activity),
            null,
            composer,
            0
        )

        Log.d(
            "jkashdkhaksdh",
            "videoApiData.isInitialized: " + (activity.videoApiData != null) +
                ", showDownloadedBottomSheet.value: " + showDownloadedBottomSheet.value
        )

        if (activity.videoApiData != null && showDownloadedBottomSheet.value as Boolean) {
            // Each branch passes its own constant to `composer.W` and ends with
            // `composer.p(false)`. Keep the constants distinct and the pair intact when editing
            // either branch.
            composer.W(96284305)
            Log.d("jkashdkhaksdh", "videoApiData: " + activity.requireVideoApiData().video_urls)
            // This runs on every recomposition while the sheet is shown. An empty `video_urls`
            // throws `IndexOutOfBoundsException` here.
            activity.requireVideoApiData().video_urls[0].isSelected = true

            val title = activity.requireVideoApiData().title
            val videoImageUrl = activity.requireVideoApiData().video_image_url
            val duration = activity.requireVideoApiData().duration
            val extractor = activity.requireVideoApiData().extractor
            val cookie = activity.requireVideoApiData().cookie
            val videoUrls = activity.requireVideoApiData().video_urls
            val downloadChanged = composer.h(activity) or composer.h(context)
            var onDownload = composer.L()
            if (downloadChanged || onDownload === empty) {
                onDownload = a0.b0_2(8, activity, context)
                composer.h0(onDownload)
            }
            val dismissChanged = composer.h(activity)
            var onDismiss = composer.L()
            if (dismissChanged || onDismiss === empty) {
                onDismiss = MainActivityAction(activity, 0)
                composer.h0(onDismiss)
            }
            DownloadSheets.showDownloadDialog(
                activity,
                title,
                videoImageUrl,
                extractor,
                duration,
                cookie,
                videoUrls,
                onDownload as Function1<Any?, Unit>,
                onDismiss as Function0<Unit>,
                composer,
                0
            )
            composer.p(false)
        } else {
            composer.W(98327391)
            composer.p(false)
        }

        Log.d("lkasdljajksdjlkasdjkl", "onCreate: \$/*downloadID*/, " + showDownloadSheet.value)

        if (showDownloadSheet.value as Boolean) {
            composer.W(98735971)
            val progressState = downloadViewModelLazy.value
            val firstChanged = composer.h(activity)
            var onFirstAction = composer.L()
            if (firstChanged || onFirstAction === empty) {
                onFirstAction = MainActivityAction(activity, 1)
                composer.h0(onFirstAction)
            }
            val navigateChanged = composer.h(activity) or composer.h(navController)
            var onNavigate = composer.L()
            if (navigateChanged || onNavigate === empty) {
                onNavigate = A.v_2(19, activity, navController)
                composer.h0(onNavigate)
            }
            val secondChanged = composer.h(activity)
            var onSecondAction = composer.L()
            if (secondChanged || onSecondAction === empty) {
                onSecondAction = MainActivityAction(activity, 2)
                composer.h0(onSecondAction)
            }
            val itemChanged = composer.h(activity) or composer.h(navController) or composer.h(viewModel)
            var onItemAction = composer.L()
            if (itemChanged || onItemAction === empty) {
                onItemAction = C.h_2(16, activity, navController, viewModel)
                composer.h0(onItemAction)
            }
            DownloadProgressSheet.showDownloadProgress(
                activity,
                progressState,
                onFirstAction as Function0<Unit>,
                onNavigate as Function0<Unit>,
                onSecondAction as Function0<Unit>,
                onItemAction as Function1<Any?, Unit>,
                composer,
                0
            )
            composer.p(false)
        } else {
            composer.W(102207103)
            composer.p(false)
        }

        if (activity.showMessageDialog.value as Boolean) {
            composer.W(102267150)
            val messageChanged = composer.h(activity)
            var onMessageAction = composer.L()
            if (messageChanged || onMessageAction === empty) {
                onMessageAction = MainActivityAction(activity, 3)
                composer.h0(onMessageAction)
            }
            // Only the callback is given. The other arguments are null or 0.
            Dialogs.ConfirmationDialog(null, null, 0, onMessageAction as Function0<Unit>, composer, 0, 7)
            composer.p(false)
        } else {
            composer.W(102437247)
            composer.p(false)
        }

        if (activity.showExitDialog.value as Boolean) {
            composer.W(102504269)
            val title = i4.H_2.C(2131951788, composer)
            val description = i4.H_2.C(2131951655, composer)
            val exitChanged = composer.h(activity)
            var onExit = composer.L()
            if (exitChanged || onExit === empty) {
                onExit = MainActivityAction(activity, 4)
                composer.h0(onExit)
            }
            Dialogs.ConfirmationDialog(title, description, 2131231311, onExit as Function0<Unit>, composer, 0, 0)
            composer.p(false)
        } else {
            composer.W(102952095)
            composer.p(false)
        }

        if (showFcmDeepLinkBottomSheet.value as Boolean) {
            composer.W(103124517)
            Log.d("qiowueouiqew", "showFcmDeepLinkBottomSheet: " + showFcmDeepLinkBottomSheet.value)

            // Determine streams based on playMovieState
            val movieState = playMovieState.value as DownloadDetailsState
            val actions = movieActions
            val streams: List<Stream>
            // Streams come only from a success state. A null details, data or stream list gives an
            // empty list, and any other state also gives empty.
            if (movieState is DownloadDetailsSuccess) {
                // This reads `playMovieState.value` again rather than `movieState`, and casts its
                // `data` to a nullable `PlayMovieDetails`.
                val details = (playMovieState.value as DownloadDetailsState).data as PlayMovieDetails?
                val data: MovieDate? = details?.data
                streams = data?.streams ?: emptyList()
            } else if (movieState is DownloadDetailsError) {
                // Clearing `fcmDeepLinkData` here makes the read below see null. The sheet is then
                // not composed in this same pass.
                AppFlags.fcmDeepLinkData = null
                val hidden = false
                AppFlags.showFcmDeepLink.value = hidden
                showFcmDeepLinkBottomSheet.value = hidden
                // `streams` is set in every branch, so the `val` is assigned exactly once.
                actions.clearPlayMovieState()
                streams = emptyList()
            } else {
                streams = emptyList()
            }
            Log.d("qiowueouiqew", "playMovieState: " + (playMovieState.value as DownloadDetailsState).data)
            Log.d("qiowueouiqew", "playMovieState: " + (playMovieState.value as DownloadDetailsState).message)
            val deepLinkData = AppFlags.fcmDeepLinkData
            if (deepLinkData == null) {
                composer.W(104175974)
                composer.p(false)
            } else {
                composer.W(104175975)
                Log.d("qiowueouiqew", "deepLinkData: " + deepLinkData)
                val subjectId = deepLinkData.subjectId
                val effectChanged = composer.h(context) or composer.h(deepLinkData)
                var deepLinkEffect = composer.L()
                if (effectChanged || deepLinkEffect === empty) {
                    // The effect is rebuilt when `context` or `deepLinkData` changes.
                    deepLinkEffect = DeepLinkEffect(context, deepLinkData, null)
                    composer.h0(deepLinkEffect)
                }
                // Runs the deep-link effect again whenever the subject id changes.
                g0.g_2.p(composer, subjectId, deepLinkEffect as Function2<Any?, Any?, Any?>)
                // `showInject` is read from `AppConfig` on each composition.
                val showInject = AppConfig.showInject
                val streamChanged = composer.h(context) or composer.h(deepLinkData) or
                    composer.h(activity) or composer.h(actions)
                var onStreamSelected = composer.L()
                if (streamChanged || onStreamSelected === empty) {
                    // Besides the two in `streamChanged`, this callback also captures `activity`
                    // and `actions`, so a change to any of the four rebuilds it.
                    onStreamSelected = C.p0_2(5, context, deepLinkData, activity, actions)
                    composer.h0(onStreamSelected)
                }
                val closeChanged = composer.h(activity) or composer.h(actions)
                var onClose = composer.L()
                if (closeChanged || onClose === empty) {
                    onClose = A.v_2(17, activity, actions)
                    composer.h0(onClose)
                }
                DownloadSheets.FcmDeepLinkSheet(
                    deepLinkData,
                    streams,
                    showInject,
                    onStreamSelected as Function1<Any?, Unit>,
                    onClose as Function0<Unit>,
                    composer,
                    0
                )
                composer.p(false)
            }
            // This closes the outer branch, after the inner branch has closed its own.
            composer.p(false)
        } else {
            composer.W(106501471)
            composer.p(false)
        }
    }
}
