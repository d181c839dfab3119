/*
 * Renders one composition pass of the themed app content. It wraps the captured navigation,
 * activity, view model and state values in a NestedComposable of kind 0 and hands that to
 * ScreenHost.show with the dark theme flag. MainActivityHandler's root content builds it inside a
 * LocalDensity provider, so everything rendered from here sees the fixed-font density. The fields
 * are final, so new values need a new instance.
 */
package app.callbacks;

import androidx.navigation.NavHostController;

import android.content.Context;
import android.util.Log;

import app.detect.MoviesViewModel;
import app.viewmodel.CategoryViewModel;

import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import screens.ScreenHost;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Content provided under the density override. Fields are values captured in one root pass:
 * darkTheme is the theme state read there, and playMovieState is the collected play-movie state.
 */
public final class AppContentComposable implements Function2 {
    public final boolean darkTheme;
    public final NavHostController navController;
    public final MainActivity activity;
    public final String startRoute;
    public final CategoryViewModel categoryViewModel;
    public final Context context;
    public final MoviesViewModel moviesViewModel;
    public final State playMovieState;

    public AppContentComposable(boolean darkTheme, NavHostController navController, MainActivity activity, String startRoute, CategoryViewModel categoryViewModel, Context context, MoviesViewModel moviesViewModel, State playMovieState) {
        this.darkTheme = darkTheme;
        this.navController = navController;
        this.activity = activity;
        this.startRoute = startRoute;
        this.categoryViewModel = categoryViewModel;
        this.context = context;
        this.moviesViewModel = moviesViewModel;
        this.playMovieState = playMovieState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        // The low two bits of changed carry the caller's parameter flags. With changed = 2 the
        // first argument is false and the composer may skip, keeping its earlier output through
        // skipToGroupEnd. With changed = 0 the body runs.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            Log.d("pqwopei", "onCreate: 1");
            // rememberComposableLambda keeps one lambda instance across recompositions and swaps
            // in the newly built NestedComposable. ScreenHost therefore gets the same function
            // object each pass while still seeing current values.
            ComposableLambda composableLambda = ComposableLambdaKt.rememberComposableLambda(-1990261390, true, new NestedComposable(this.navController, this.activity, this.startRoute, this.categoryViewModel, this.context, this.moviesViewModel, this.playMovieState), composer, 54);
            // darkTheme goes to the screen host together with the nested content, which receives
            // every other field.
            ScreenHost.show(this.darkTheme, (Function2) composableLambda, composer, 384);
        } else {
            composer.skipToGroupEnd();
        }
        // Composable lambdas return Unit; all output goes through the composer.
        return Unit.INSTANCE;
    }
}
