/*
 * Hosts two composable bodies in one class, chosen by classId. Mode 0 picks a screen from the
 * category's ordinal: main, shorts, movies or the download bar. Each screen gets its own
 * remembered callback adapters, and any category other than HOME marks visibleState true. Mode 1
 * reads a tab state and visibleState and renders BottomBar with a remembered DelegateCallback.
 * Both modes run their body only when the composer's shouldExecute allows it, and otherwise call
 * skipToGroupEnd.
 */
package app.ui3;

import android.app.Activity;

import app.detect.DownloadViewModel;
import app.nav.DelegateCallback;
import app.ui.CallbackAdapter;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class NavigationContent implements Function2 {
    public final int classId;
    public final Category category;
    /**
     * Holds PaddingValues in mode 0 and the Activity in mode 1.
     */
    public final Object context;
    /**
     * Holds a Function1 in mode 0 and the MutableIntState tab state in mode 1.
     */
    public final Object onNavigate;
    public final Function1 onSelect;
    /**
     * Holds the DownloadViewModel in mode 0 and the top-bar MutableState in mode 1.
     */
    public final Object state;
    public final MutableState visibleState;

    /**
     * The constructor stores the onNavigate parameter in the onSelect field and the onSelect
     * parameter in the onNavigate field. invoke reads them back crosswise, so each callback keeps
     * the role its parameter name gives it.
     */
    public NavigationContent(Category category, PaddingValues paddingValues, Function1 onNavigate, DownloadViewModel viewModel, Function1 onSelect, MutableState visibleState) {
        this.classId = 0;
        this.category = category;
        this.context = paddingValues;
        this.onSelect = onNavigate;
        this.state = viewModel;
        this.onNavigate = onSelect;
        this.visibleState = visibleState;
    }

    public NavigationContent(Activity activity, Category category, MutableIntState tabState, MutableState visibleState, Function1 onSelect, MutableState topBarState) {
        this.classId = 1;
        this.context = activity;
        this.category = category;
        this.onNavigate = tabState;
        this.visibleState = visibleState;
        this.onSelect = onSelect;
        this.state = topBarState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0: {
                PaddingValues paddingValues = (PaddingValues) this.context;
                DownloadViewModel viewModel = (DownloadViewModel) this.state;
                Function1 onSelect = (Function1) this.onNavigate;
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                // changed holds the caller's change bits. For changed = 2, (2 & 3) == 2 gives
                // false for the first argument. For changed = 0 or 3 it gives true, and the body
                // runs.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    Category category = this.category;
                    int ordinal = category.ordinal();
                    Function1 onNavigate = this.onSelect;
                    // The sentinel that rememberedValue returns for a slot that has never been
                    // written. Comparing against it forces the adapter to be built on the first
                    // composition.
                    Object empty = Composer.Companion.getEmpty();
                    // Ordinals 0 to 3 each pick a screen. Each branch opens a replace group with its own
                    // key and closes it.
                    if (ordinal == 0) {
                        composer.startReplaceGroup(-1645837220);
                        // If onNavigate changes between recompositions, a new CallbackAdapter is
                        // created and stored. This keeps a stale handler out of the remembered
                        // slot.
                        boolean changedNavigate = composer.changed(onNavigate);
                        Object callback = composer.rememberedValue();
                        if (changedNavigate || callback == empty) {
                            callback = new CallbackAdapter(onNavigate, 3);
                            composer.updateRememberedValue(callback);
                        }
                        MainScreenKt.MainScreen(paddingValues, (Function1) callback, composer, 0);
                        composer.endReplaceGroup();
                    } else if (ordinal == 1) {
                        composer.startReplaceGroup(-1645832421);
                        boolean changedSelect = composer.changed(onSelect);
                        Object callback = composer.rememberedValue();
                        if (changedSelect || callback == empty) {
                            // Mode 3 of NavigationClickAction sets the download tab to 1 and then
                            // calls onSelect with the downloads category.
                            callback = new NavigationClickAction(onSelect, 3);
                            composer.updateRememberedValue(callback);
                        }
                        DownloadScreens.ShortsScreen(paddingValues, viewModel, null, (Function0) callback, composer, 0);
                        composer.endReplaceGroup();
                    } else if (ordinal == 2) {
                        composer.startReplaceGroup(-1645824770);
                        boolean changedNavigate = composer.changed(onNavigate);
                        Object callback = composer.rememberedValue();
                        if (changedNavigate || callback == empty) {
                            callback = new CallbackAdapter(onNavigate, 4);
                            composer.updateRememberedValue(callback);
                        }
                        MovieComponents.moviesScreen(paddingValues, (Function1) callback, composer, 0);
                        composer.endReplaceGroup();
                    } else if (ordinal != 3) {
                        composer.startReplaceGroup(-1645838345);
                        composer.endReplaceGroup();
                        throw new NoWhenBranchMatchedException();
                    } else {
                        composer.startReplaceGroup(-1645819577);
                        // Read during composition, so a change to the shared tab (such as the one
                        // NavigationClickAction makes) is reflected in the bar's tab on the next
                        // recomposition.
                        int tab = BottomBarKt.getSelectedDownloadTab().getIntValue();
                        boolean changedSelect = composer.changed(onSelect);
                        // This branch uses two remembered slots, read in a fixed order: the select
                        // adapter, then the navigate adapter. Remembered values are matched by
                        // position, so reordering these reads would hand each adapter the other's
                        // slot.
                        Object selectCallback = composer.rememberedValue();
                        if (changedSelect || selectCallback == empty) {
                            selectCallback = new CallbackAdapter(onSelect, 5);
                            composer.updateRememberedValue(selectCallback);
                        }
                        Function1 onTabSelect = (Function1) selectCallback;
                        boolean changedNavigate = composer.changed(onNavigate);
                        Object navigateCallback = composer.rememberedValue();
                        if (changedNavigate || navigateCallback == empty) {
                            navigateCallback = new CallbackAdapter(onNavigate, 6);
                            composer.updateRememberedValue(navigateCallback);
                        }
                        LanguageScreenKt.DownloadBottomBar(paddingValues, viewModel, tab, onTabSelect, (Function1) navigateCallback, composer, 0);
                        composer.endReplaceGroup();
                    }
                    // This runs after whichever screen branch was taken. If mode 1 is built with
                    // the same MutableState, this value later shows up there as the visible
                    // argument to BottomBar.
                    if (category != Category.HOME) {
                        this.visibleState.setValue(Boolean.TRUE);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Activity activity = (Activity) this.context;
                MutableIntState tabState = (MutableIntState) this.onNavigate;
                MutableState topBarState = (MutableState) this.state;
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Tab value 1 sets only firstTab and 2 sets only secondTab. Any other value,
                    // such as 0, leaves both false.
                    boolean firstTab = tabState.getIntValue() == 1;
                    boolean secondTab = tabState.getIntValue() == 2;
                    boolean visible = (Boolean) this.visibleState.getValue();
                    boolean changedActivity = composer.changedInstance(activity);
                    Category category = this.category;
                    // The non-short-circuit | keeps all three checks called on every pass. With || a
                    // true earlier check would skip the later calls.
                    boolean changedCategory = changedActivity | composer.changed(category.ordinal());
                    Function1 onSelect = this.onSelect;
                    boolean changedAny = changedCategory | composer.changed(onSelect);
                    Object callback = composer.rememberedValue();
                    // The DelegateCallback is rebuilt when the activity, the category ordinal or
                    // onSelect changed, or when nothing is remembered yet.
                    if (changedAny || callback == Composer.Companion.getEmpty()) {
                        DelegateCallback delegateCallback = new DelegateCallback(activity, category, topBarState, onSelect, 1);
                        composer.updateRememberedValue(delegateCallback);
                        callback = delegateCallback;
                    }
                    BottomBarKt.BottomBar(activity, category, firstTab, secondTab, visible, (Function1) callback, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
