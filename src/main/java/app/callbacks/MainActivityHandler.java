/*
 * Runs MainActivity's root Compose content and its found-or-not video callbacks through one
 * Function2, chosen by kind. Kind 0 reads the context, theme and density, obtains the navigation
 * controller and both view models, and restores the saved start route. It then starts four
 * launched effects: the movie deep-link coroutine, two NavigationCollectorJob collectors and a
 * LinkDispatchEffect. Last, it provides a density whose font scale is pinned to 1 and renders
 * AppContentComposable beneath it. Kinds 1, 2, 3 and any other value share one body: open the
 * given video when the flag is true, otherwise call continueFlow.
 */
package app.callbacks;

import app.download.tasks.LinkDispatchEffect;

import app.config.MediaUtilsKt;

import app.detect.MoviesViewModel;
import app.viewmodel.CategoryViewModel;

import app.work.tracking.FcmMovieLinkCoroutine;

import android.content.Context;
import android.util.Log;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.DensityKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;
import androidx.lifecycle.viewmodel.compose.ViewModelKt;
import androidx.navigation.NavHostController;
import androidx.navigation.Navigator;
import androidx.navigation.compose.NavHostControllerKt;

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData;
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

/** Two-argument callbacks of {@link MainActivity}; kind 0 is the root composable content. */
public final class MainActivityHandler implements Function2 {
    public final int kind;
    public final MainActivity activity;

    public MainActivityHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                // The low two bits of changed decide skipping. With 2 the composer may reuse the
                // previous output; with 0 the whole body, including every remember and effect
                // below, runs.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // The context comes from the composition local rather than the activity field
                    // and is handed down to the content.
                    Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
                    boolean darkTheme = (Boolean) activity.themeState.getValue();
                    // rememberedValue returns this sentinel for a slot that was never filled. Each
                    // remember block below compares against it so its value is created on first
                    // composition.
                    Object composerEmpty = Composer.Companion.getEmpty();
                    // The controller is saved and restored with the activity's state.
                    NavHostController navController = NavHostControllerKt.rememberNavController(new Navigator[0], composer, 0);
                    // getCurrent gives null when no owner is present in the composition. The view
                    // model lookup cannot proceed without one, so the pass fails with
                    // IllegalStateException.
                    ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, 0);
                    if (owner == null) {
                        throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    }
                    // Owners that supply default creation extras pass them on; any other owner
                    // gets the empty extras.
                    CreationExtras extras = owner instanceof HasDefaultViewModelProviderFactory
                            ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                    // viewModel returns the instance already held in the owner's store for this
                    // class and creates one only when none exists, so recompositions reuse the
                    // same CategoryViewModel.
                    CategoryViewModel categoryViewModel = (CategoryViewModel) ViewModelKt.viewModel(Reflection.getOrCreateKotlinClass(CategoryViewModel.class), owner, null, null, extras, composer, 0, 0);
                    // The owner is fetched again for the second view model, and the same null
                    // check applies.
                    ViewModelStoreOwner owner2 = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, 0);
                    if (owner2 == null) {
                        throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    }
                    // Resolved through the owner's default factory, which for this activity is Hilt's.
                    CreationExtras extras2 = owner2 instanceof HasDefaultViewModelProviderFactory
                            ? ((HasDefaultViewModelProviderFactory) owner2).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                    MoviesViewModel moviesViewModel = (MoviesViewModel) ViewModelKt.viewModel(Reflection.getOrCreateKotlinClass(MoviesViewModel.class), owner2, null, null, extras2, composer, 0, 0);
                    // The play-movie flow is collected into a State that recomposes its readers
                    // whenever the flow emits, for as long as this body stays in composition.
                    State playMovieState = SnapshotStateKt.collectAsState(moviesViewModel.getPlayMovieFlow(), null, composer, 0, 1);
                    Density density = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
                    // Keyed on the density value, for example 2.75f. The override is rebuilt only
                    // when that number changes, as Density(2.75f, 1.0f).
                    boolean densityChanged = composer.changed(density.getDensity());
                    Object rememberedDensity = composer.rememberedValue();
                    if (densityChanged || rememberedDensity == composerEmpty) {
                        // The first argument keeps the screen density and the second forces the
                        // font scale to 1.0f, so text sized under this provider ignores the system
                        // font-size setting.
                        rememberedDensity = DensityKt.Density(density.getDensity(), 1.0f);
                        composer.updateRememberedValue(rememberedDensity);
                    }
                    Density fixedFontDensity = (Density) rememberedDensity;
                    // startAtHome is the only key. When it changes, the saved start route is
                    // discarded and the init action runs again.
                    Object[] startKeys = {activity.startAtHome};
                    // The init action is remembered per activity so rememberSaveable receives the
                    // same function object across passes.
                    boolean activityChanged = composer.changed(activity);
                    Object startRouteAction = composer.rememberedValue();
                    if (activityChanged || startRouteAction == composerEmpty) {
                        startRouteAction = new MainActivityActions(activity, 6);
                        composer.updateRememberedValue(startRouteAction);
                    }
                    // After a configuration change or a state restore, rememberSaveable returns
                    // the saved string without calling the action again.
                    String startRoute = (String) RememberSaveableKt.rememberSaveable(startKeys, (Function0) startRouteAction, composer, 0);
                    MutableState deepLinkState = MediaUtilsKt.getPermissionDenied();
                    Log.d("qiowueouq", "onCreate: fcmDeepLinkReceived 1: " + deepLinkState.getValue());
                    MutableState homeState = MediaUtilsKt.getDialogVisible();
                    Log.d("qiowueouq", "onCreate: isLandedOnHome 1: " + homeState.getValue());
                    // Both shared MediaUtilsKt states must be true for this to be true. Both are
                    // logged just above for tracing.
                    Boolean deepLinkOnHome = (Boolean) deepLinkState.getValue() && (Boolean) homeState.getValue();
                    boolean moviesViewModelChanged = composer.changed(moviesViewModel);
                    Object fcmMovieLinkEffect = composer.rememberedValue();
                    if (moviesViewModelChanged || fcmMovieLinkEffect == composerEmpty) {
                        // The coroutine object is rebuilt only when the moviesViewModel instance
                        // changes.
                        fcmMovieLinkEffect = new FcmMovieLinkCoroutine(moviesViewModel);
                        composer.updateRememberedValue(fcmMovieLinkEffect);
                    }
                    // This effect is keyed on deepLinkOnHome. When both states become true and it
                    // flips from false to true, the running effect is cancelled and relaunched.
                    EffectsKt.LaunchedEffect(deepLinkOnHome, (Function2) fcmMovieLinkEffect, composer, 0);
                    // Unit as a key never changes, so the three effects below start once when this
                    // body enters composition and run until it leaves.
                    Unit unit = Unit.INSTANCE;
                    boolean homeCollectorKeysChanged = composer.changed(navController) | composer.changed(categoryViewModel) | composer.changed(activity);
                    Object homeActionCollector = composer.rememberedValue();
                    if (homeCollectorKeysChanged || homeActionCollector == composerEmpty) {
                        // The argument order picks the NavigationCollectorJob constructor:
                        // navController comes first here, and the activity comes first for the
                        // next collector.
                        homeActionCollector = new NavigationCollectorJob(navController, categoryViewModel, activity);
                        composer.updateRememberedValue(homeActionCollector);
                    }
                    EffectsKt.LaunchedEffect(unit, (Function2) homeActionCollector, composer, 0);
                    boolean downloadsCollectorKeysChanged = composer.changed(activity) | composer.changed(navController) | composer.changed(categoryViewModel);
                    Object downloadsRequestCollector = composer.rememberedValue();
                    if (downloadsCollectorKeysChanged || downloadsRequestCollector == composerEmpty) {
                        downloadsRequestCollector = new NavigationCollectorJob(activity, navController, categoryViewModel);
                        composer.updateRememberedValue(downloadsRequestCollector);
                    }
                    EffectsKt.LaunchedEffect(unit, (Function2) downloadsRequestCollector, composer, 0);
                    // Keyed only on activity and navController, the two values LinkDispatchEffect
                    // captures.
                    boolean linkDispatchKeysChanged = composer.changed(activity) | composer.changed(navController);
                    Object linkDispatchEffect = composer.rememberedValue();
                    if (linkDispatchKeysChanged || linkDispatchEffect == composerEmpty) {
                        linkDispatchEffect = new LinkDispatchEffect(activity, navController);
                        composer.updateRememberedValue(linkDispatchEffect);
                    }
                    EffectsKt.LaunchedEffect(unit, (Function2) linkDispatchEffect, composer, 0);
                    // Everything beneath this provider reads fixedFontDensity from LocalDensity.
                    // The remembered lambda keeps its identity across passes while its captured
                    // values are refreshed.
                    CompositionLocalKt.CompositionLocalProvider(CompositionLocalsKt.getLocalDensity().provides(fixedFontDensity), (Function2) ComposableLambdaKt.rememberComposableLambda(1636782059, true, new AppContentComposable(darkTheme, navController, activity, startRoute, categoryViewModel, context, moviesViewModel, playMovieState), composer, 54), composer, 48);
                } else {
                    // When skipped, the previous UI stays in place and no effect is relaunched.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Kinds 1, 2, 3 and the default run identical code. obj must be a non-null Boolean,
            // because unboxing null throws NullPointerException.
            case 1:
                boolean found = ((Boolean) obj).booleanValue();
                VideoApiData videoApiData = (VideoApiData) obj2;
                // Only a true flag uses the video data. A false flag ignores it and calls
                // continueFlow.
                if (found) {
                    activity.openVideo(videoApiData);
                } else {
                    activity.continueFlow();
                }
                return Unit.INSTANCE;
            case 2:
                boolean found2 = ((Boolean) obj).booleanValue();
                VideoApiData videoApiData2 = (VideoApiData) obj2;
                if (found2) {
                    activity.openVideo(videoApiData2);
                } else {
                    activity.continueFlow();
                }
                return Unit.INSTANCE;
            case 3:
                boolean found3 = ((Boolean) obj).booleanValue();
                VideoApiData videoApiData3 = (VideoApiData) obj2;
                if (found3) {
                    activity.openVideo(videoApiData3);
                } else {
                    activity.continueFlow();
                }
                return Unit.INSTANCE;
            default:
                boolean found4 = ((Boolean) obj).booleanValue();
                VideoApiData videoApiData4 = (VideoApiData) obj2;
                if (found4) {
                    activity.openVideo(videoApiData4);
                } else {
                    activity.continueFlow();
                }
                return Unit.INSTANCE;
        }
    }
}
