/*
 * Holds composable content for two levels of the UI in one Function2 class; each constructor sets
 * its own kind. The constructor taking a MainActivity builds kind 0, which renders a scaffold
 * whose content is a ScreenContent built from the same values. The constructor taking a
 * DownloadViewModel builds kind 1, which calls DownloadScreen.setupDownload. Both store their
 * extra values in the untyped fields first to fifth, and invoke casts them back according to kind.
 */
package app.callbacks;

import android.content.Context;
import android.util.Log;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavHostController;

import app.detect.DownloadViewModel;
import app.screens.DownloadScreen;
import app.ui3.Category;
import app.detect.MoviesViewModel;
import app.viewmodel.CategoryViewModel;

import free.best.downlaoder.alldownloader.fast.downloader.R;
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import screens.ScreenHost;

/** Composable content; kind 0 hosts the main screen, kind 1 the navigation host. */
public final class NestedComposable implements Function2 {
    public final int kind;
    public final NavHostController navController;
    /**
     * first to fifth hold values of different types for each kind. A cast in invoke that does not
     * match the kind throws ClassCastException, so each constructor and its kind must stay paired.
     */
    public final Object first;
    public final String startRoute;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Sets kind 0. The activity, category view model, context, movies view model and play-movie
     * state go into first to fifth, in that order.
     */
    public NestedComposable(NavHostController navController, MainActivity mainActivity, String startRoute, CategoryViewModel categoryViewModel, Context context, MoviesViewModel moviesViewModel, State playMovieState) {
        this.kind = 0;
        this.navController = navController;
        this.first = mainActivity;
        this.startRoute = startRoute;
        this.second = categoryViewModel;
        this.third = context;
        this.fourth = moviesViewModel;
        this.fifth = playMovieState;
    }

    /**
     * Sets kind 1. The download view model, modifier, category and the two callbacks go into first
     * to fifth, in that order.
     */
    public NestedComposable(NavHostController navController, DownloadViewModel downloadViewModel, String startRoute, Modifier modifier, Category category, Function1 function1, Function0 function0, int i) {
        this.kind = 1;
        this.navController = navController;
        this.first = downloadViewModel;
        this.startRoute = startRoute;
        this.second = modifier;
        this.third = category;
        this.fourth = function1;
        this.fifth = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // kind can only be 0 or 1 through the two constructors, so the default branch serves only
        // kind 1.
        switch (this.kind) {
            case 0:
                int changed = (Integer) obj2;
                // With changed = 2 the composer may skip and keep its output; any other low-bit
                // value runs the scaffold.
                if (composer.shouldExecute((changed & 3) != 2, 1 & changed)) {
                    Log.d("pqwopei", "onCreate: 2");
                    // A full-size scaffold whose background comes from a color resource.
                    // ScreenContent receives the same values this object holds.
                    ScreenHost.scaffold(R.color.feedback_card_bg, (Function3) ComposableLambdaKt.rememberComposableLambda(947199811, true, new ScreenContent(this.navController, (MainActivity) this.first, this.startRoute, (CategoryViewModel) this.second, (Context) this.third, (MoviesViewModel) this.fourth, (State) this.fifth), composer, 54), composer, 48);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                // Kind 1 has no skip check and ignores obj2. It always shows the navigation host,
                // with changed flags built from 1.
                DownloadScreen.setupDownload(this.navController, (DownloadViewModel) this.first, this.startRoute, (Modifier) this.second, (Category) this.third, (Function1) this.fourth, (Function0) this.fifth, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
