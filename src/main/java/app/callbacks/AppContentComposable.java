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
 * enabled is the theme state read there, and colorState is the collected play-movie state.
 */
public final class AppContentComposable implements Function2 {
    public final boolean enabled;
    public final NavHostController state;
    public final MainActivity activity;
    public final String deepLink;
    public final CategoryViewModel appViewModel;
    public final Context context;
    public final MoviesViewModel deepLinkViewModel;
    public final State colorState;

    public AppContentComposable(boolean enabled, NavHostController state, MainActivity activity, String deepLink, CategoryViewModel appViewModel, Context context, MoviesViewModel deepLinkViewModel, State colorState) {
        this.enabled = enabled;
        this.state = state;
        this.activity = activity;
        this.deepLink = deepLink;
        this.appViewModel = appViewModel;
        this.context = context;
        this.deepLinkViewModel = deepLinkViewModel;
        this.colorState = colorState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        int i = MainActivity.stability;
        // Same skip rule as the root: low bits equal to 2 allow skipping, and skipping must end
        // the group.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            Log.d("pqwopei", "onCreate: 1");
            ComposableLambda composableLambda = ComposableLambdaKt.rememberComposableLambda(-1990261390, true, new NestedComposable(this.state, this.activity, this.deepLink, this.appViewModel, this.context, this.deepLinkViewModel, this.colorState), composer, 54);
            // enabled goes to the screen host together with the nested content, which receives
            // every other field.
            ScreenHost.show(this.enabled, (Function2) composableLambda, composer, 384);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
