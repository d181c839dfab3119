/*
 * Builds two screens: a link-grabber progress column and a download dialog shown in a sheet. The
 * progress column folds one check per parameter into a bitmask. It then lays out an icon, message,
 * status, an optional percentage and bar, an optional retry-or-cancel button, a second button, and
 * a banner gated by AccessChecks whose load state is kept with composer.L and composer.h0. The
 * download dialog creates title, completion, in-progress, failure, progress and status holders
 * seeded from string resources. It hands them, with one shared icon reference, to
 * DownloadDialogEffect and DownloadDialogContent. Both methods end by storing an object built from
 * their original arguments on the scope returned by composer.r().
 */
package app.download.ui

import C.W0_2
import G.l0_2
import access.AccessChecks
import android.app.Activity
import banner.LoadStateBanner
import app.ui.compose.ComposeUiHelpers
import d0.A1_2
import d0.U0_2
import d0.Z0
import d0.x0_2
import g0.I_2
import g0.d0_2
import g0.j0_2
import kotlin.jvm.internal.Ref
import state.LoadState
import theme.AppTypography
import app.viewmodel.DownloadViewModel

object DownloadDialogs {

    // Shows the icon, message and status, an optional progress bar and the action buttons
    @JvmStatic
    fun showLinkGrabberProgress(
        activity: Activity,
        iconRes: Int,
        message: String,
        status: String,
        progress: Int,
        canCancel: Boolean,
        showProgress: Boolean,
        canRetry: Boolean,
        onRetry: () -> Unit,
        onCancel: () -> Unit,
        onReplace: (Any?) -> Unit,
        composer: I_2,
        changed: Int
    ) {
        composer.Y(1045965018)

        // Each parameter takes a three-bit slot starting at bit 1. The lower bit (2, 16, 128, …)
        // is set when its check returns false, and the next bit (4, 32, 256, …) when it returns
        // true. The last slot, for onCancel, reaches bit 29.
        val dirty = changed or (if (composer.h(activity)) 4 else 2) or
                (if (composer.d(iconRes)) 32 else 16) or
                (if (composer.f(message)) 256 else 128) or
                (if (composer.f(status)) 2048 else 1024) or
                (if (composer.d(progress)) 16384 else 8192) or
                (if (composer.g(canCancel)) 131072 else 65536) or
                (if (composer.g(showProgress)) 1048576 else 524288) or
                (if (composer.g(canRetry)) 8388608 else 4194304) or
                (if (composer.h(onRetry)) 67108864 else 33554432) or
                (if (composer.h(onCancel)) 536870912 else 268435456)

        // onReplace gets its own Int because a twelfth three-bit slot would start at bit 31 and
        // overflow a 32-bit Int. It uses the same 4-or-2 encoding in bits 1–2.
        val changed1 = if (composer.h(onReplace)) 4 else 2

        // The mask keeps bit 0 and the lower bit of every slot. With changed = 0 and every check
        // false, dirty and the mask equal 0x12492492 and changed1 is 2, so both tests fail. A
        // single true check, such as progress, sets 16384 instead of 8192 and makes the test pass.
        if (composer.O(dirty and 1, (dirty and 0x12492493) != 306783378 || (changed1 and 3) != 2)) {
            val empty = g0.l.a

            // The load state is created as IDLE only when composer.L returns the same object as
            // g0.l.a. Otherwise the value already returned is reused.
            var loadStateValue = composer.L()
            if (loadStateValue === empty) {
                loadStateValue = g0.g_2.H(LoadState.IDLE)
                composer.h0(loadStateValue)
            }
            val loadState = loadStateValue as d0_2<LoadState>

            val modifier = w0.n_2.a
            val columnModifier = G.c_2.m(
                A.u_2.e(l0_2.b(modifier, 1.0f), com.bumptech.glide.f_2.j(2131099745, composer), D0.F_2.b),
                0.0f, 0.0f, 0.0f, o8.v_2.q(6, composer), 7
            )
            val horizontalAlignment = w0.b_2.m
            val measurePolicy = G.s_2.a(G.i_2.c, horizontalAlignment, composer, 48)
            val keyHash = composer.T.hashCode()
            val localMap = composer.l()
            val materializedModifier = w0.a_2.c(composer, columnModifier)
            val nodeFactory = W0.h_2.b
            composer.a0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.k0()
            }
            g0.g_2.S(composer, measurePolicy, W0.h_2.f)
            g0.g_2.S(composer, localMap, W0.h_2.e)
            g0.g_2.F(composer, keyHash, W0.h_2.h)
            g0.g_2.N(composer, W0.h_2.i)
            g0.g_2.S(composer, materializedModifier, W0.h_2.c)

            // Icon
            A.u_2.b(
                ComposeUiHelpers.iconPainter(iconRes, dirty shr 3 and 0xe, composer),
                null, null, null, null, 0.0f, null, composer, 56, 124
            )
            val largeSpace = 12f
            G.c_2.c(composer, l0_2.c(modifier, largeSpace))

            // Message text
            val fontWeight = l1.s_2.h
            val fontFamily = AppTypography.fontFamily
            val messageSize = o8.v_2.r(13, composer)
            // dirty shr 6 and 0xe moves the message slot, bits 7–9, into bits 1–3, where 256
            // becomes 4. The constant 0x1b0000 is then or-ed in.
            A1_2.b(
                message, null, com.bumptech.glide.f_2.j(2131100774, composer), messageSize, null, fontWeight,
                fontFamily, 0L, null, s1.k(3), 0L, 0, false, 0, 0, null, composer,
                dirty shr 6 and 0xe or 0x1b0000, 0, 130450
            )
            val smallSpace = 8f
            G.c_2.c(composer, l0_2.c(modifier, smallSpace))

            // Status text
            val statusSize = o8.v_2.r(10, composer)
            val statusColor = D0.F_2.d(4284900966L)
            val statusLineHeight = o8.v_2.r(15, composer)
            // The status slot sits in bits 10–12, so shifting by 9 turns 2048 into 4 and 1024 into
            // 2.
            A1_2.b(
                status, G.c_2.l(l0_2.b(modifier, 1.0f), o8.v_2.q(12, composer), 0.0f, 2), statusColor,
                statusSize, null, null, null, 0L, null, s1.k(3), statusLineHeight, 0, false, 0, 0, null,
                composer, dirty shr 9 and 0xe or 0x180, 0, 129520
            )
            G.c_2.c(composer, l0_2.c(modifier, smallSpace))

            // Progress text and bar
            if (showProgress) {
                composer.W(531393377)
                // progress is shown unclamped, so 42 gives "42%" and 130 gives "130%".
                val progressText = "$progress%"
                val progressTextSize = o8.v_2.r(30, composer)
                A1_2.b(
                    progressText, null, com.bumptech.glide.f_2.j(2131100774, composer), progressTextSize, null,
                    fontWeight, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 1769472, 0, 130962
                )
                G.c_2.c(composer, l0_2.c(modifier, largeSpace))
                // 0xe000 isolates the progress slot. It equals 16384 only when
                // composer.d(progress) returned true and changed added no bits there. Only then,
                // or on the first pass, is ProgressValueLambda rebuilt with the new progress.
                val progressChanged = (dirty and 0xe000) == 16384
                var progressValue = composer.L()
                if (progressChanged || progressValue === empty) {
                    progressValue = ProgressValueLambda(progress, 0)
                    composer.h0(progressValue)
                }
                val progressModifier = l0_2.c(
                    G.c_2.l(l0_2.b(modifier, 1.0f), o8.v_2.q(12, composer), 0.0f, 2),
                    o8.v_2.q(8, composer)
                )
                val cornerSize = O.d_2(50)
                U0_2.b(
                    progressValue as Function0<Float>,
                    A0.h_2.b(progressModifier, O.e_2(cornerSize, cornerSize, cornerSize, cornerSize)),
                    com.bumptech.glide.f_2.j(2131099754, composer), D0.x_2.b(D0.x_2.d, 0.4f), 0, 0.0f, null,
                    composer, 3072, 112
                )
                composer.p(false)
            } else {
                composer.W(532117010)
                composer.p(false)
            }

            // Retry or cancel button
            if (canCancel) {
                // Every composer.W here is paired with composer.p(false) in the same branch. Each
                // branch uses its own number.
                composer.W(532176716)
                G.c_2.c(composer, l0_2.c(modifier, largeSpace))
                // The single button runs onRetry when canRetry is true, otherwise onCancel. It
                // exists only when canCancel is true, so canRetry without canCancel shows no retry
                // button.
                val onButtonClick = if (canRetry) onRetry else onCancel
                val buttonModifier = G.c_2.l(l0_2.c(l0_2.b(modifier, 0.9f), 45f), o8.v_2.q(12, composer), 0.0f, 2)
                val buttonColors = d0.j_2.a(com.bumptech.glide.f_2.j(2131099754, composer), 0L, 0L, 0L, composer, 14)
                Z0.a(
                    onButtonClick, buttonModifier, false, O.f_2.a(10), buttonColors, null, null, null,
                    q0.t_2.d(-269341166, ButtonTextLambda(canRetry, 0), composer), composer, 805306368, 484
                )
                composer.p(false)
            } else {
                composer.W(533043538)
                composer.p(false)
            }

            G.c_2.c(composer, l0_2.c(modifier, o8.v_2.q(8, composer)))
            // 0x1c00000 isolates the canRetry slot, bits 22–24, where 8388608 means its check
            // returned true. The second test checks onReplace's true bit. Either one, or the first
            // pass, rebuilds N.f_2 from onReplace and canRetry.
            val replaceChanged = ((dirty and 0x1c00000) == 8388608) or ((changed1 and 0xe) == 4)
            var onSecondaryClick = composer.L()
            if (replaceChanged || onSecondaryClick === empty) {
                onSecondaryClick = N.f_2(1, onReplace, canRetry)
                composer.h0(onSecondaryClick)
            }
            Z0.i(
                onSecondaryClick as () -> Unit,
                G.c_2.l(l0_2.b(modifier, 0.9f), o8.v_2.q(12, composer), 0.0f, 2), false, null, null, null,
                q0.t_2.d(1461157901, ButtonTextLambda(canRetry, 1), composer), composer, 805306368
            )

            // The banner appears only when the activity is not restricted and is allowed. On that
            // pass an IDLE state is moved to LOADING before being read. Nothing in this method
            // sets it back to IDLE.
            if (!AccessChecks.isRestricted(activity) && AccessChecks.isAllowed(activity)) {
                composer.W(533748602)
                if (loadState.value == LoadState.IDLE) {
                    loadState.value = LoadState.LOADING
                }
                val currentLoadState = loadState.value
                var onLoadStateChange = composer.L()
                if (onLoadStateChange === empty) {
                    onLoadStateChange = W0_2(loadState, 9)
                    composer.h0(onLoadStateChange)
                }
                // dirty and 0xe forwards only the activity slot, combined with the constant 0xc30.
                LoadStateBanner.Content(
                    activity, currentLoadState, onLoadStateChange as (LoadState) -> Unit, composer,
                    dirty and 0xe or 0xc30
                )
                composer.p(false)
            } else {
                composer.W(534079186)
                composer.p(false)
            }

            composer.p(true)
        } else {
            composer.R()
        }

        // The stored object gets the caller's changed, not dirty, along with every original
        // argument including onReplace.
        val scope = composer.r()
        if (scope != null) {
            scope.d = LinkGrabberProgressRestart(
                activity, iconRes, message, status, progress, canCancel, showProgress, canRetry,
                onRetry, onCancel, onReplace, changed
            )
        }
    }

    /**
     * Shows the download dialog and starts the download effect for [downloadViewModel].
     */
    @JvmStatic
    fun showDownloadDialog(
        activity: Activity,
        downloadViewModel: DownloadViewModel,
        onDismiss: () -> Unit,
        onPlayNow: () -> Unit,
        onRetry: () -> Unit,
        onCancel: (Any?) -> Unit,
        composer: I_2,
        changed: Int
    ) {
        composer.Y(-2087937299)

        // Six three-bit slots from bit 1 up to bit 17 are used, with the same 4-or-2 encoding as
        // the progress column, ending with onCancel at 131072 or 65536.
        val changed1 = changed or
                (if (composer.h(activity)) 4 else 2) or
                (if (composer.h(downloadViewModel)) 32 else 16) or
                (if (composer.h(onDismiss)) 256 else 128) or
                (if (composer.h(onPlayNow)) 2048 else 1024) or
                (if (composer.h(onRetry)) 16384 else 8192) or
                (if (composer.h(onCancel)) 131072 else 65536)

        // 74899 is 0x12493, bit 0 plus the lower bit of each of the six slots. With changed = 0
        // the else branch is reached only when all six checks return false, giving 74898.
        if (composer.O(changed1 and 1, (changed1 and 74899) != 74898)) {
            val sheetState = x0_2.f(6, 2, composer)
            val statusText = i4.H_2.C(2131952263, composer)
            val updatedStatusText = i4.H_2.C(2131952234, composer)
            val progressMessageText = i4.H_2.C(2131951816, composer)
            val progressDetailText = i4.H_2.C(2131952547, composer)
            val updatedTitleText = i4.H_2.C(2131952500, composer)
            val titleText = i4.H_2.C(2131951930, composer)
            val completedMessageText = i4.H_2.C(2131951818, composer)
            val completedDetailText = i4.H_2.C(2131951853, composer)

            // One IntRef is passed to both DownloadDialogEffect and DownloadDialogContent. Both
            // therefore hold the same icon element, which starts at 2131231686.
            val iconRes = Ref.IntRef()
            iconRes.element = 2131231686

            val empty = g0.l.a

            // Each holder is built only when composer.L returns g0.l.a. The title and status start
            // as the initial resource strings, completed and failed start false, in-progress
            // starts true, and progress starts at 0.
            var titleValue = composer.L()
            if (titleValue === empty) {
                titleValue = g0.g_2.H(titleText)
                composer.h0(titleValue)
            }
            val titleState = titleValue as d0_2<String>

            var completedValue = composer.L()
            if (completedValue === empty) {
                completedValue = g0.g_2.H(false)
                composer.h0(completedValue)
            }
            val completedState = completedValue as d0_2<Boolean>

            var inProgressValue = composer.L()
            if (inProgressValue === empty) {
                inProgressValue = g0.g_2.H(true)
                composer.h0(inProgressValue)
            }
            val inProgressState = inProgressValue as d0_2<Boolean>

            var failedValue = composer.L()
            if (failedValue === empty) {
                failedValue = g0.g_2.H(false)
                composer.h0(failedValue)
            }
            val failedState = failedValue as d0_2<Boolean>

            var progressValue = composer.L()
            if (progressValue === empty) {
                progressValue = j0_2(0)
                composer.h0(progressValue)
            }
            val progressState = progressValue as j0_2

            var statusValue = composer.L()
            if (statusValue === empty) {
                statusValue = g0.g_2.H(statusText)
                composer.h0(statusValue)
            }
            val statusState = statusValue as d0_2<String>

            // The effect receives the activity, the view model, every holder and the replacement
            // title, status, completed and progress strings. The sheet content below receives only
            // the holders and callbacks.
            g0.g_2.p(
                composer,
                Unit,
                DownloadDialogEffect(
                    downloadViewModel, iconRes, statusState, updatedStatusText, titleState, updatedTitleText,
                    completedState, inProgressState, completedMessageText, completedDetailText, progressState,
                    progressMessageText, progressDetailText, failedState, activity, null
                )
            )

            val cornerRadius = 16f
            // onDismiss is the first argument. changed1 shr 6 and 0xe moves its slot, bits 7–9,
            // down to bits 1–3. The radius 16 is passed twice to O.f_2.b.
            x0_2.a(
                onDismiss, null, sheetState, 0.0f, O.f_2.b(cornerRadius, cornerRadius),
                com.bumptech.glide.f_2.j(2131099745, composer), 0L, 0.0f, 0L, null, null, null,
                q0.t_2.d(
                    -337847184,
                    DownloadDialogContent(
                        activity, iconRes, statusState, titleState, progressState, completedState,
                        inProgressState, failedState, onPlayNow, onRetry, onCancel
                    ),
                    composer
                ),
                composer, changed1 shr 6 and 0xe, 4042
            )
        } else {
            composer.R()
        }

        // As in the progress column, the stored DownloadDialogRestart receives the caller's
        // changed rather than changed1.
        val scope = composer.r()
        if (scope != null) {
            scope.d = DownloadDialogRestart(activity, downloadViewModel, onDismiss, onPlayNow, onRetry, onCancel, changed)
        }
    }
}
