/*
 * Packs one of several composable bodies into a single Function2 whose invoke switches on
 * branchIndex. Index 0 shows the download dialog, 1 the sort options, 3 a screen chosen by a
 * DownloadRequest2 and 4 the bottom bar. Index 2, and every index outside 0–4, builds a
 * four-action menu from a context, an object and four state holders. Each constructor stores its
 * arguments in the untyped slots first to sixth and fixes the index, and invoke casts the slots
 * back to the types its branch expects, so what a slot means depends wholly on which constructor
 * built the object.
 */
package app.download.ui;

import android.app.Activity;
import android.content.Context;

import app.animation.Callback;
import app.animation.SwitchingTask;
import app.ui.compose.ComposeUiHelpers;
import app.ui2.BottomNavKt;
import app.ui2.HomeScreenKt;
import app.ui2.HomeScreensKt;
import app.ui2.ResetFlagsAction;
import app.ui2.WebsiteScreensKt;
import app.viewmodel.DownloadViewModel;

import ads.CallbackAdapter;
import ads.EnumCallback;

import app.model.DownloadRequest2;
import app.model.SortOrder;
import app.model.SortOrder2;

import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity;

import G.a0_2;

import g0.I_2;
import g0.X0_2;
import g0.d0_2;
import g0.j0_2;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContent implements Function2 {
    /**
     * Chooses the branch in invoke. The first, second, fourth and fifth constructors fix it at 0,
     * 1, 3 and 4; only the third takes it from the caller.
     */
    public final int branchIndex;
    /**
     * These six slots are shared by all branches, and their types differ per branch. The type each
     * constructor stores in a slot has to match the cast that reads that slot in the chosen case,
     * or invoke throws a ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    /**
     * Branch 0 puts onDismiss in sixth and onResult in fifth, the reverse of parameter order, and
     * case 0 reads them back from those same slots.
     */
    public ScreenContent(Activity activity, DownloadViewModel viewModel, Function0 onCancel, Function0 onRetry, Function0 onDismiss, Function1 onResult, int dummyFlag) {
        this.branchIndex = 0;
        this.first = activity;
        this.second = viewModel;
        this.third = onCancel;
        this.fourth = onRetry;
        this.sixth = onDismiss;
        this.fifth = onResult;
    }

    /**
     * Branch 1 puts the two Function1 callbacks in fifth and sixth and the two Function0 callbacks
     * in third and fourth, matching the reads in case 1.
     */
    public ScreenContent(SortOrder sortOrder, SortOrder2 sortOrder2, Function1 onSelect, Function1 onDirection, Function0 onCancel, Function0 onDismiss, int dummyFlag) {
        this.branchIndex = 1;
        this.first = sortOrder;
        this.second = sortOrder2;
        this.fifth = onSelect;
        this.sixth = onDirection;
        this.third = onCancel;
        this.fourth = onDismiss;
    }

    /**
     * Shared by branch 2 and the default branch. branchIndex must be 2 or lie outside 0–4, because
     * cases 0, 1, 3 and 4 cast the slots to other types. With 2 the second argument is read as a
     * File; with any other accepted value it is read as a DownloadTaskEntity. state3 lands in
     * sixth and state4 in fifth.
     */
    public ScreenContent(Context context, Object dummyObj, d0_2 state1, d0_2 state2, d0_2 state3, d0_2 state4, int branchIndex) {
        this.branchIndex = branchIndex;
        this.first = context;
        this.second = dummyObj;
        this.third = state1;
        this.fourth = state2;
        this.sixth = state3;
        this.fifth = state4;
    }

    /**
     * Slot order for branch 3 is request, viewModel, padding, onSelect, onNavigate,
     * visibilityState from first to sixth, which is not the parameter order.
     */
    public ScreenContent(DownloadRequest2 request, a0_2 paddingValues, Function1 onNavigate, DownloadViewModel viewModel, Function1 onSelect, d0_2 visibilityState) {
        this.branchIndex = 3;
        this.first = request;
        this.third = paddingValues;
        this.fifth = onNavigate;
        this.second = viewModel;
        this.fourth = onSelect;
        this.sixth = visibilityState;
    }

    public ScreenContent(Activity activity, DownloadRequest2 request, j0_2 pagerCounter, d0_2 counterState, Function1 onAction, d0_2 visibilityState) {
        this.branchIndex = 4;
        this.first = activity;
        this.second = request;
        this.third = pagerCounter;
        this.fourth = counterState;
        this.fifth = onAction;
        this.sixth = visibilityState;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlag) {
        switch (this.branchIndex) {
            case 0:
                Activity activity = (Activity) this.first;
                DownloadViewModel viewModel = (DownloadViewModel) this.second;
                Function0 onCancel = (Function0) this.third;
                Function0 onRetry = (Function0) this.fourth;
                Function0 onDismiss = (Function0) this.sixth;
                Function1 onResult = (Function1) this.fifth;
                I_2 composerInstance = (I_2) composer;
                ((Integer) changedFlag).intValue();
                // Branches 0 and 1 pass the result of g0.g_2.W (with 1 and 3457) as the final
                // argument instead of the incoming flags.
                int stateChanged = g0.g_2.W(1);
                DownloadDialogs.showDownloadDialog(
                        activity,
                        viewModel,
                        onCancel,
                        onRetry,
                        onDismiss,
                        onResult,
                        composerInstance,
                        stateChanged);
                return Unit.a;

            case 1:
                SortOrder sortOrder = (SortOrder) this.first;
                SortOrder2 sortOrder2 = (SortOrder2) this.second;
                Function1 onSelect = (Function1) this.fifth;
                Function1 onDirection = (Function1) this.sixth;
                Function0 onCancel2 = (Function0) this.third;
                Function0 onDismiss2 = (Function0) this.fourth;
                I_2 composerInstance2 = (I_2) composer;
                ((Integer) changedFlag).intValue();
                int stateChanged2 = g0.g_2.W(3457);
                DownloadDialogsKt.SortOptionsContent(
                        sortOrder,
                        sortOrder2,
                        onSelect,
                        onDirection,
                        onCancel2,
                        onDismiss2,
                        composerInstance2,
                        stateChanged2);
                return Unit.a;

            case 2:
                Context context = (Context) this.first;
                File dummyFile = (File) this.second;
                d0_2 state1 = (d0_2) this.third;
                d0_2 state2 = (d0_2) this.fourth;
                d0_2 state3 = (d0_2) this.sixth;
                d0_2 state4 = (d0_2) this.fifth;
                I_2 composerInstance3 = (I_2) composer;
                int changedVal = ((Integer) changedFlag).intValue();
                // The body runs only when O returns true for bit 0 of the flags and the test that
                // the low two bits differ from 2. Flags 2 give (0, false) and flags 3 give (1,
                // true). Otherwise the else path calls R. Branches 3, 4 and the default use the
                // same gate.
                if (composerInstance3.O(changedVal & 1, (changedVal & 3) != 2)) {
                    // The export action is rebuilt when either h check on the context or the file
                    // reports true, or when L returns the g0.l.a sentinel; otherwise the object
                    // from L is reused. The non-short-circuit | makes both h calls run every time.
                    boolean exportChanged = composerInstance3.h(context) | composerInstance3.h(dummyFile);
                    Object exportAction = composerInstance3.L();
                    if (exportChanged || exportAction == g0.l.a) {
                        exportAction = new SwitchingTask(12, context, dummyFile, state1);
                        composerInstance3.h0(exportAction);
                    }

                    // The hide, close and delete actions depend only on the state holders stored
                    // in this instance. They are built only when L returns the sentinel and are
                    // never rebuilt on a change of context or file.
                    Object hideAction = composerInstance3.L();
                    if (hideAction == g0.l.a) {
                        // Each ResetFlagsAction pairs state1 with a different second holder and
                        // carries its own int: 0 to 2 here and 3 to 5 in the default branch, so no
                        // two of the six share an int.
                        hideAction = new ResetFlagsAction(state1, state2, 0);
                        composerInstance3.h0(hideAction);
                    }

                    Object closeAction = composerInstance3.L();
                    if (closeAction == g0.l.a) {
                        closeAction = new ResetFlagsAction(state1, state3, 1);
                        composerInstance3.h0(closeAction);
                    }

                    Object deleteAction = composerInstance3.L();
                    if (deleteAction == g0.l.a) {
                        deleteAction = new ResetFlagsAction(state1, state4, 2);
                        composerInstance3.h0(deleteAction);
                    }

                    // actionMenu takes the four actions by position, so swapping two arguments
                    // swaps the callbacks they are bound to.
                    ComposeUiHelpers.actionMenu(
                            (Function0) exportAction,
                            (Function0) hideAction,
                            (Function0) closeAction,
                            (Function0) deleteAction,
                            composerInstance3,
                            3504);

                } else {
                    composerInstance3.R();
                }
                return Unit.a;

            case 3:
                DownloadRequest2 currentRequest = (DownloadRequest2) this.first;
                a0_2 padding = (a0_2) this.third;
                Function1 onNavigateFn = (Function1) this.fifth;
                DownloadViewModel vm = (DownloadViewModel) this.second;
                Function1 onSelectFn = (Function1) this.fourth;
                d0_2 visState = (d0_2) this.sixth;
                I_2 composerInstance4 = (I_2) composer;
                int changedOuter = ((Integer) changedFlag).intValue();
                if (composerInstance4.O(changedOuter & 1, (changedOuter & 3) != 2)) {
                    // Chooses a screen by the request's ordinal. Ordinals 0 and 2 show a
                    // HomeScreen from two different classes, each with a wrapper over onNavigate.
                    // Ordinal 1 shows the shorts screen wired to onSelect, and ordinal 3 shows the
                    // download bottom bar with both callbacks. Each case opens with W and its own
                    // key and ends with p(false).
                    switch (currentRequest.ordinal()) {
                        case 0:
                            composerInstance4.W(-1645837220);
                            boolean navigateChanged = composerInstance4.f(onNavigateFn);
                            Object navigateFn = composerInstance4.L();
                            // The wrapper is rebuilt when f reports that onNavigate changed or
                            // when L gives the sentinel. The CallbackAdapter int differs at each
                            // call site (14, 15, 16, 17), so the sites never share an adapter
                            // kind.
                            if (navigateChanged || navigateFn == g0.l.a) {
                                navigateFn = new CallbackAdapter(onNavigateFn, 14);
                                composerInstance4.h0(navigateFn);
                            }
                            HomeScreenKt.HomeScreen(padding, (Function1) navigateFn, composerInstance4, 0);
                            composerInstance4.p(false);
                            break;
                        case 1:
                            composerInstance4.W(-1645832421);
                            boolean shortsChanged = composerInstance4.f(onSelectFn);
                            Object shorts = composerInstance4.L();
                            if (shortsChanged || shorts == g0.l.a) {
                                shorts = new EnumCallback(onSelectFn, 13);
                                composerInstance4.h0(shorts);
                            }
                            WebsiteScreensKt.showShortsScreen(
                                    padding,
                                    vm,
                                    null,
                                    (Function0) shorts,
                                    composerInstance4,
                                    0);
                            composerInstance4.p(false);
                            break;
                        case 2:
                            composerInstance4.W(-1645824770);
                            boolean homeScreensChanged = composerInstance4.f(onNavigateFn);
                            Object homeScreens = composerInstance4.L();
                            if (homeScreensChanged || homeScreens == g0.l.a) {
                                homeScreens = new CallbackAdapter(onNavigateFn, 15);
                                composerInstance4.h0(homeScreens);
                            }
                            HomeScreensKt.HomeScreen(padding, (Function1) homeScreens, composerInstance4, 0);
                            composerInstance4.p(false);
                            break;
                        case 3:
                            composerInstance4.W(-1645819577);
                            // The int from BottomNavKt.sharedHolder.getWidth() is read fresh on
                            // every pass and handed on as the third argument of DownloadBottomBar.
                            int activeTabCount = BottomNavKt.sharedHolder.getWidth();
                            boolean tabSelectChanged = composerInstance4.f(onSelectFn);
                            Object tabSelect = composerInstance4.L();
                            if (tabSelectChanged || tabSelect == g0.l.a) {
                                tabSelect = new CallbackAdapter(onSelectFn, 16);
                                composerInstance4.h0(tabSelect);
                            }
                            // Two separate wrappers are kept here, one over onSelect and one over
                            // onNavigate, and each is rebuilt only when f reports a change in its
                            // own callback.
                            boolean openTabChanged = composerInstance4.f(onNavigateFn);
                            Object openTabAction = composerInstance4.L();
                            if (openTabChanged || openTabAction == g0.l.a) {
                                openTabAction = new CallbackAdapter(onNavigateFn, 17);
                                composerInstance4.h0(openTabAction);
                            }
                            WebsiteScreensKt.DownloadBottomBar(
                                    padding,
                                    vm,
                                    activeTabCount,
                                    (Function1) tabSelect,
                                    (Function1) openTabAction,
                                    composerInstance4,
                                    0);
                            composerInstance4.p(false);
                            break;
                        // Any ordinal past 3 still closes the W call with p(false) before throwing
                        // Fe.p_2, so every W in this switch is matched by a p(false).
                        default:
                            composerInstance4.W(-1645838345);
                            composerInstance4.p(false);
                            throw new Fe.p_2(0);
                    }

                    // After the chosen screen is composed, visState becomes true for every request
                    // except HOME. For HOME it is left as it was, not set to false.
                    if (currentRequest != DownloadRequest2.HOME) {
                        visState.setValue(Boolean.TRUE);
                    }

                } else {
                    composerInstance4.R();
                }

                return Unit.a;

            case 4:
                Activity activity2 = (Activity) this.first;
                DownloadRequest2 currentRequest2 = (DownloadRequest2) this.second;
                j0_2 pagerCounter = (j0_2) this.third;
                X0_2 counterState = (d0_2) this.fourth;
                Function1 actionCallback = (Function1) this.fifth;
                d0_2 visibleState = (d0_2) this.sixth;
                I_2 composerInstance5 = (I_2) composer;
                int outerChanged = ((Integer) changedFlag).intValue();
                if (composerInstance5.O(outerChanged & 1, (outerChanged & 3) != 2)) {
                    // Both tab flags come from the one integer e() returns: 1 gives (true, false),
                    // 2 gives (false, true), and any other value gives (false, false).
                    boolean isFirstTab = (pagerCounter.e() == 1);
                    boolean isSecondTab = (pagerCounter.e() == 2);
                    // counterState's value is cast to Boolean and unboxed, so it must hold a
                    // non-null Boolean.
                    boolean isVisible = (Boolean) counterState.getValue();
                    // The callback is rebuilt if the activity, the request's ordinal or
                    // actionCallback changes. The request enters this check only as its int
                    // ordinal, through d.
                    boolean callbackChanged = composerInstance5.h(activity2) | composerInstance5.d(currentRequest2.ordinal()) | composerInstance5.f(actionCallback);
                    Object callback = composerInstance5.L();

                    if (callbackChanged || callback == g0.l.a) {
                        callback = new Callback(7, activity2, currentRequest2, visibleState, actionCallback);
                        composerInstance5.h0(callback);
                    }

                    BottomNavKt.BottomBar(
                            activity2,
                            currentRequest2,
                            isFirstTab,
                            isSecondTab,
                            isVisible,
                            (Function1) callback,
                            composerInstance5,
                            0);

                } else {
                    composerInstance5.R();
                }

                return Unit.a;

            // Handles every branchIndex other than 0–4, which is reachable only through the third
            // constructor. It mirrors branch 2 but uses a DownloadTaskEntity in place of the File,
            // builds SwitchingTask with 17 instead of 12, and uses action ints 3 to 5.
            default:
                Context context2 = (Context) this.first;
                DownloadTaskEntity downloadEntity = (DownloadTaskEntity) this.second;
                d0_2 modeState = (d0_2) this.third;
                d0_2 loadingState = (d0_2) this.fourth;
                d0_2 visibilityState = (d0_2) this.sixth;
                d0_2 counterState2 = (d0_2) this.fifth;
                I_2 composerInstance6 = (I_2) composer;
                int flags = ((Integer) changedFlag).intValue();
                if (composerInstance6.O(flags & 1, (flags & 3) != 2)) {
                    // As in branch 2, the open-file action is rebuilt when the context or the
                    // entity changes, while the other three are built only when L returns the
                    // sentinel.
                    boolean openFileChanged = composerInstance6.h(context2) | composerInstance6.h(downloadEntity);
                    Object openFileAction = composerInstance6.L();
                    if (openFileChanged || openFileAction == g0.l.a) {
                        openFileAction = new SwitchingTask(17, context2, downloadEntity, modeState);
                        composerInstance6.h0(openFileAction);
                    }

                    Object hideAction2 = composerInstance6.L();
                    if (hideAction2 == g0.l.a) {
                        hideAction2 = new ResetFlagsAction(modeState, loadingState, 3);
                        composerInstance6.h0(hideAction2);
                    }

                    Object closeAction2 = composerInstance6.L();
                    if (closeAction2 == g0.l.a) {
                        closeAction2 = new ResetFlagsAction(modeState, visibilityState, 4);
                        composerInstance6.h0(closeAction2);
                    }

                    Object deleteAction2 = composerInstance6.L();
                    if (deleteAction2 == g0.l.a) {
                        deleteAction2 = new ResetFlagsAction(modeState, counterState2, 5);
                        composerInstance6.h0(deleteAction2);
                    }

                    ComposeUiHelpers.actionMenu(
                            (Function0) openFileAction,
                            (Function0) hideAction2,
                            (Function0) closeAction2,
                            (Function0) deleteAction2,
                            composerInstance6,
                            3504);

                } else {
                    composerInstance6.R();
                }

                return Unit.a;
        }
    }
}
