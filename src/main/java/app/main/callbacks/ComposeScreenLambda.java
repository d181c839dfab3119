/*
 * Wraps the main screen content in the app theme. When invoked with a composer and change mask, it
 * builds a kind-0 ComposeContentLambda from its stored navigation, activity, view-model and state
 * values. It remembers that lambda and passes it to AppThemes.themed together with themeFlag. If
 * the composer decides not to compose, it skips instead.
 */
package app.main.callbacks;

import navigation.RouteController;

import android.content.Context;

import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity;

import app.detect.HomeCategoryViewModel;
import app.detect.MoviesViewModel;

import compose.UiComposer;
import compose.ComposeState;
import compose.MutableComposeState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import lambdas.StoredLambda;
import lambdas.LambdaFactory;

import theme.AppThemes;

/**
 * All fields are set once in the constructor and only read in invoke, so each invocation rebuilds
 * the inner lambda from the same values.
 */
public final class ComposeScreenLambda implements Function2 {
    public final /* synthetic */ boolean themeFlag;
    public final /* synthetic */ RouteController routeController;
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ String text;
    public final /* synthetic */ HomeCategoryViewModel homeCategoryViewModel;
    public final /* synthetic */ Context context;
    public final /* synthetic */ MoviesViewModel moviesViewModel;
    public final /* synthetic */ ComposeState firstState;
    public final /* synthetic */ ComposeState secondState;

    /**
     * The two MutableComposeState arguments are stored as ComposeState and later handed on as the
     * last two kind-0 arguments.
     */
    public ComposeScreenLambda(boolean z, RouteController navController, MainActivity mainActivity, String str, HomeCategoryViewModel homeCategoryViewModel, Context context, MoviesViewModel moviesViewModel, MutableComposeState firstState, MutableComposeState secondState) {
        this.themeFlag = z;
        this.routeController = navController;
        this.activity = mainActivity;
        this.text = str;
        this.homeCategoryViewModel = homeCategoryViewModel;
        this.context = context;
        this.moviesViewModel = moviesViewModel;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        UiComposer composer = (UiComposer) obj;
        int changed = (Integer) obj2;
        // Same mask test as the inner lambda: with changed 2 the arguments are 0 and false, with 3
        // they are 1 and true.
        if (composer.shouldCompose(changed & 1, (changed & 3) != 2)) {
            // Arguments go in the exact order of ComposeContentLambda's kind-0 constructor, which
            // puts text third and the two states last.
            StoredLambda content = LambdaFactory.rememberLambda(-1990261390, new ComposeContentLambda(this.routeController, this.activity, this.text, this.homeCategoryViewModel, this.context, this.moviesViewModel, this.firstState, this.secondState), composer);
            // themeFlag is passed straight through as the first argument, so the theme choice is
            // fixed when this object is built.
            AppThemes.themed(this.themeFlag, content, composer, 384);
        } else {
            composer.skipRemaining();
        }
        return Unit.INSTANCE;
    }
}
