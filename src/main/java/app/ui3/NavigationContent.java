package app.ui3;

import android.app.Activity;

import app.detect.DownloadViewModel;
import app.model.Category;
import app.nav.DelegateCallback;
import app.ui.CallbackAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Two modes chosen by classId. The first constructor sets 0 and draws the screen for category; the
 * second sets 1 and draws BottomBar. The Object fields hold different types per mode and are cast
 * back in invoke.
 */
public final class NavigationContent implements Function2 {
    public final int classId;
    public final Category category;
    public final Object context;
    public final Object onNavigate;
    public final Function1 onSelect;
    public final Object state;
    public final g0.b0_2 visibleState;

    public NavigationContent(Category category, G.j0_2 paddingValues, Function1 function1, DownloadViewModel downloadViewModel, Function1 function12, g0.b0_2 mutableState) {
        this.classId = 0;
        this.category = category;
        this.context = paddingValues;
        this.onSelect = function1;
        this.state = downloadViewModel;
        this.onNavigate = function12;
        this.visibleState = mutableState;
    }

    public NavigationContent(Activity activity, Category category, g0.i0_2 intMutableState, g0.b0_2 mutableState, Function1 function1, g0.b0_2 mutableState2) {
        this.classId = 1;
        this.context = activity;
        this.category = category;
        this.onNavigate = intMutableState;
        this.visibleState = mutableState;
        this.onSelect = function1;
        this.state = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0: {
                G.j0_2 paddingValues = (G.j0_2) this.context;
                DownloadViewModel viewModel = (DownloadViewModel) this.state;
                Function1 onNavigate = (Function1) this.onNavigate;
                g0.I_2 composer = (g0.I_2) obj;
                int changed = (Integer) obj2;
                if (composer.O(changed & 1, (changed & 3) != 2)) {
                    Category category = this.category;
                    int ordinal = category.ordinal();
                    Function1 function1 = this.onSelect;
                    g0.T_2 empty = g0.m_2.a;
                    // Ordinals 0 to 3 each pick a screen. Each branch opens with W using its own
                    // key and closes with p(false).
                    if (ordinal == 0) {
                        composer.W(-1645837220);
                        boolean changedSelect = composer.f(function1);
                        Object callback = composer.L();
                        if (changedSelect || callback == empty) {
                            callback = new CallbackAdapter(function1, 3);
                            composer.h0(callback);
                        }
                        MainScreenKt.MainScreen(paddingValues, (Function1) callback, composer, 0);
                        composer.p(false);
                    } else if (ordinal == 1) {
                        composer.W(-1645832421);
                        boolean changedNavigate = composer.f(onNavigate);
                        Object callback = composer.L();
                        if (changedNavigate || callback == empty) {
                            callback = new NavigationClickAction(onNavigate, 3);
                            composer.h0(callback);
                        }
                        DownloadScreens.ShortsScreen(paddingValues, viewModel, null, (Function0) callback, composer, 0);
                        composer.p(false);
                    } else if (ordinal == 2) {
                        composer.W(-1645824770);
                        boolean changedSelect = composer.f(function1);
                        Object callback = composer.L();
                        if (changedSelect || callback == empty) {
                            callback = new CallbackAdapter(function1, 4);
                            composer.h0(callback);
                        }
                        MovieComponents.moviesScreen(paddingValues, (Function1) callback, composer, 0);
                        composer.p(false);
                    } else if (ordinal != 3) {
                        composer.W(-1645838345);
                        composer.p(false);
                        throw new fe.p_2(0);
                    } else {
                        composer.W(-1645819577);
                        // NavigationClickAction mode 3 sets this to 1 before passing
                        // Category.DOWNLOADS.
                        int tab = BottomBarKt.selectedDownloadTab.g();
                        boolean changedNavigate = composer.f(onNavigate);
                        Object navigateCallback = composer.L();
                        if (changedNavigate || navigateCallback == empty) {
                            navigateCallback = new CallbackAdapter(onNavigate, 5);
                            composer.h0(navigateCallback);
                        }
                        Function1 onTabNavigate = (Function1) navigateCallback;
                        boolean changedSelect = composer.f(function1);
                        Object selectCallback = composer.L();
                        if (changedSelect || selectCallback == empty) {
                            selectCallback = new CallbackAdapter(function1, 6);
                            composer.h0(selectCallback);
                        }
                        LanguageScreenKt.DownloadBottomBar(paddingValues, viewModel, tab, onTabNavigate, (Function1) selectCallback, composer, 0);
                        composer.p(false);
                    }
                    // Runs after whichever branch was taken. Any category except HOME sets
                    // visibleState to true; HOME leaves it as it was.
                    if (category != Category.HOME) {
                        this.visibleState.setValue(Boolean.TRUE);
                    }
                } else {
                    composer.R();
                }
                return Unit.INSTANCE;
            }
            default: {
                Activity activity = (Activity) this.context;
                g0.i0_2 tabState = (g0.i0_2) this.onNavigate;
                g0.b0_2 mutableState = (g0.b0_2) this.state;
                g0.I_2 composer2 = (g0.I_2) obj;
                int changed2 = (Integer) obj2;
                if (composer2.O(changed2 & 1, (changed2 & 3) != 2)) {
                    // A tab value other than 1 or 2 leaves both flags false.
                    boolean firstTab = tabState.g() == 1;
                    boolean secondTab = tabState.g() == 2;
                    boolean visible = (Boolean) this.visibleState.getValue();
                    boolean changedActivity = composer2.h(activity);
                    Category category = this.category;
                    // The non-short-circuit | keeps h, d and f all called on every pass. With || a
                    // true earlier check would skip the later calls.
                    boolean changedCategory = changedActivity | composer2.d(category.ordinal());
                    Function1 function1 = this.onSelect;
                    boolean changedAny = changedCategory | composer2.f(function1);
                    Object callback = composer2.L();
                    // The DelegateCallback is rebuilt when the activity, the category ordinal or
                    // onSelect changed, or when L() returns g0.m_2.a.
                    if (changedAny || callback == g0.m_2.a) {
                        DelegateCallback delegateCallback = new DelegateCallback(activity, category, mutableState, function1, 1);
                        composer2.h0(delegateCallback);
                        callback = delegateCallback;
                    }
                    BottomBarKt.BottomBar(activity, category, firstTab, secondTab, visible, (Function1) callback, composer2, 0);
                } else {
                    composer2.R();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
