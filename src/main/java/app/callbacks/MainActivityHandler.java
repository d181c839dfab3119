package app.callbacks;

import app.download.tasks.SwitchingSuspendLambda;

import app.config.MediaUtils;

import app.viewmodel.AppViewModel;
import app.viewmodel.CategoryViewModel;

import app.work.tracking.TaskCoroutine;

import navigation.NavController;
import navigation.Navigator;

import locals.CompositionLocals;

import listeners.ClickListener;

import keys.ViewModelKeyHolder;

import resolver.ViewModelResolver;

import scopes.ScopeResolver;

import composable.ComposableLambdaKt;

import saveable.RememberHelpers;

import saver.SaverSpec;

import ui.RestoreLambda;
import ui.SaveLambda;

import units.Density;
import units.DensityScale;

import owner.LocalViewModelStoreOwner;

import extras.CreationExtras;
import extras.EmptyCreationExtras;

import android.content.Context;
import android.util.Log;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData;
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity;

import runtime.Composer;
import runtime.ComposeChangedFlags;
import runtime.ComposerDefaults;
import runtime.ComposerEmpty;
import runtime.CompositionKey;
import runtime.MutableState;
import runtime.SnapshotState;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

/** Two-argument callbacks of {@link MainActivity}; kind 0 is the root composable content. */
public final class MainActivityHandler implements Function2 {
    public final int kind;
    public final MainActivity activity;

    /**
     * Kind 0 expects a Composer and Integer changed flags. Kinds 1 to 3 and the default expect a
     * Boolean and a VideoApiData, and all behave the same.
     */
    public MainActivityHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MainActivity activity = this.activity;
        switch (kind) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                int i = MainActivity.stability;
                // When the low two flag bits are 2, no input changed and the body may be skipped.
                // The else branch must then call skipToGroupEnd to keep the composition's group
                // structure aligned.
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    CompositionKey localContext = AndroidCompositionLocals_androidKt.b;
                    Context context = (Context) composer.consume(localContext);
                    boolean z = (Boolean) activity.themeState.getValue();
                    Navigator[] navigators = new Navigator[0];
                    Context context2 = (Context) composer.consume(localContext);
                    Object[] copyOf = Arrays.copyOf(navigators, 0);
                    SaveLambda saveLambda = new SaveLambda(2);
                    RestoreLambda restoreLambda = new RestoreLambda(11, context2);
                    SaverSpec saverSpec = new SaverSpec(saveLambda, restoreLambda);
                    boolean zChanged = composer.changed(context2);
                    Object objRememberedValue = composer.rememberedValue();
                    ComposerEmpty composerEmpty = ComposerDefaults.empty;
                    // Each remember block rebuilds its value when its key changed or when the slot
                    // still holds the empty sentinel of a first composition. Otherwise the stored
                    // instance is reused.
                    if (zChanged || objRememberedValue == composerEmpty) {
                        objRememberedValue = new ClickListener(context2, 2);
                        composer.updateRememberedValue(objRememberedValue);
                    }
                    // The controller is saved and restored through the saver spec, and restoring
                    // uses the current context.
                    NavController navController = (NavController) RememberHelpers.rememberSaveable(copyOf, saverSpec, (Function0) objRememberedValue, composer, 0, 4);
                    ViewModelStoreOwner owner = LocalViewModelStoreOwner.getCurrent(composer);
                    // With no owner, nothing can scope the view models, so composition fails here
                    // rather than later.
                    if (owner == null) {
                        throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    }
                    // Owners without a default factory get empty extras.
                    CreationExtras extras = owner instanceof HasDefaultViewModelProviderFactory
                            ? ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras() : EmptyCreationExtras.INSTANCE;
                    CategoryViewModel categoryViewModel = (CategoryViewModel) ViewModelResolver.viewModel(Reflection.getOrCreateKotlinClass(CategoryViewModel.class), owner, null, extras, composer);
                    ViewModelStoreOwner owner2 = LocalViewModelStoreOwner.getCurrent(composer);
                    if (owner2 == null) {
                        throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    }
                    // Unlike the category view model, this one is resolved with a key holder from
                    // the scope resolver.
                    ViewModelKeyHolder keyHolder = ScopeResolver.resolveScope(owner2, composer);
                    CreationExtras extras2 = owner2 instanceof HasDefaultViewModelProviderFactory
                            ? ((HasDefaultViewModelProviderFactory) owner2).getDefaultViewModelCreationExtras() : EmptyCreationExtras.INSTANCE;
                    AppViewModel appViewModel = (AppViewModel) ViewModelResolver.viewModel(Reflection.getOrCreateKotlinClass(AppViewModel.class), owner2, keyHolder, extras2, composer);
                    MutableState mutableStateCollectAsState = ComposeChangedFlags.collectAsState(appViewModel.playMovieFlow, composer);
                    CompositionKey compositionKey = CompositionLocals.density;
                    Density density = (Density) composer.consume(compositionKey);
                    // Keyed on the density value, for example 2.75f. The override is rebuilt only
                    // when that number changes, as DensityScale(2.75f, 1.0f).
                    boolean zChanged2 = composer.changed(density.getDensity());
                    Object objRememberedValue2 = composer.rememberedValue();
                    if (zChanged2 || objRememberedValue2 == composerEmpty) {
                        objRememberedValue2 = new DensityScale(density.getDensity(), 1.0f);
                        composer.updateRememberedValue(objRememberedValue2);
                    }
                    Density density2 = (Density) objRememberedValue2;
                    // The start destination, "home" or "splash", comes from kind 6 of
                    // MainActivityActions and is kept through saved state, keyed on startAtHome.
                    Object[] startKeys = {activity.startAtHome};
                    boolean zChangedStart = composer.changed(activity);
                    Object objRememberedStart = composer.rememberedValue();
                    if (zChangedStart || objRememberedStart == composerEmpty) {
                        objRememberedStart = new MainActivityActions(activity, 6);
                        composer.updateRememberedValue(objRememberedStart);
                    }
                    String str = (String) RememberHelpers.rememberSaveableValue(startKeys, (Function0) objRememberedStart, composer, 0);
                    SnapshotState deepLinkState = MediaUtils.permissionDenied;
                    Log.d("qiowueouq", "onCreate: fcmDeepLinkReceived 1: " + deepLinkState.getValue());
                    SnapshotState homeState = MediaUtils.dialogVisible;
                    Log.d("qiowueouq", "onCreate: isLandedOnHome 1: " + homeState.getValue());
                    // Effect key: true only when both the deep-link flag and the home flag are
                    // true. Each flip between true and false restarts the effect below.
                    Boolean boolValueOf = (Boolean) deepLinkState.getValue() && (Boolean) homeState.getValue();
                    boolean zChanged3 = composer.changed(appViewModel);
                    Object objRememberedValue3 = composer.rememberedValue();
                    if (zChanged3 || objRememberedValue3 == composerEmpty) {
                        objRememberedValue3 = new TaskCoroutine(appViewModel, null, 11);
                        composer.updateRememberedValue(objRememberedValue3);
                    }
                    ComposeChangedFlags.LaunchedEffect(composer, boolValueOf, (Function2) objRememberedValue3);
                    Unit unit = Unit.INSTANCE;
                    boolean zChanged4 = composer.changed(navController) | composer.changed(categoryViewModel) | composer.changed(activity);
                    Object objRememberedValue4 = composer.rememberedValue();
                    if (zChanged4 || objRememberedValue4 == composerEmpty) {
                        // The two jobs take the same three objects in different orders, so each
                        // argument order must stay as it is.
                        objRememberedValue4 = new NavigationCollectorJob(navController, categoryViewModel, activity, null);
                        composer.updateRememberedValue(objRememberedValue4);
                    }
                    // Keyed on Unit, these effects start once when the content enters composition.
                    // A rebuilt lambda does not restart one that is already running.
                    ComposeChangedFlags.LaunchedEffect(composer, unit, (Function2) objRememberedValue4);
                    boolean zChanged5 = composer.changed(activity) | composer.changed(navController) | composer.changed(categoryViewModel);
                    Object objRememberedValue5 = composer.rememberedValue();
                    if (zChanged5 || objRememberedValue5 == composerEmpty) {
                        objRememberedValue5 = new NavigationCollectorJob(activity, navController, categoryViewModel, null);
                        composer.updateRememberedValue(objRememberedValue5);
                    }
                    ComposeChangedFlags.LaunchedEffect(composer, unit, (Function2) objRememberedValue5);
                    boolean zChanged6 = composer.changed(activity) | composer.changed(navController);
                    Object objRememberedValue6 = composer.rememberedValue();
                    if (zChanged6 || objRememberedValue6 == composerEmpty) {
                        objRememberedValue6 = new SwitchingSuspendLambda(activity, navController, null, 22);
                        composer.updateRememberedValue(objRememberedValue6);
                    }
                    ComposeChangedFlags.LaunchedEffect(composer, unit, (Function2) objRememberedValue6);
                    // Content below sees the replaced density. The fixed integer gives the content
                    // lambda a stable identity across recompositions.
                    ComposeChangedFlags.CompositionLocalProvider(compositionKey.provides(density2), ComposableLambdaKt.composableLambda(1636782059, new AppContentComposable(z, navController, activity, str, categoryViewModel, context, appViewModel, mutableStateCollectAsState), composer), composer, 56);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1:
                boolean zBooleanValue = ((Boolean) obj).booleanValue();
                VideoApiData videoApiData = (VideoApiData) obj2;
                int i2 = MainActivity.stability;
                // True opens the given video. False skips it and continues the activity's flow.
                if (zBooleanValue) {
                    activity.openVideo(videoApiData);
                } else {
                    activity.continueFlow();
                }
                return Unit.INSTANCE;
            case 2:
                boolean zBooleanValue2 = ((Boolean) obj).booleanValue();
                VideoApiData videoApiData2 = (VideoApiData) obj2;
                int i3 = MainActivity.stability;
                if (zBooleanValue2) {
                    activity.openVideo(videoApiData2);
                } else {
                    activity.continueFlow();
                }
                return Unit.INSTANCE;
            case 3:
                boolean zBooleanValue3 = ((Boolean) obj).booleanValue();
                VideoApiData videoApiData3 = (VideoApiData) obj2;
                int i4 = MainActivity.stability;
                if (zBooleanValue3) {
                    activity.openVideo(videoApiData3);
                } else {
                    activity.continueFlow();
                }
                return Unit.INSTANCE;
            default:
                boolean zBooleanValue4 = ((Boolean) obj).booleanValue();
                VideoApiData videoApiData4 = (VideoApiData) obj2;
                int i5 = MainActivity.stability;
                if (zBooleanValue4) {
                    activity.openVideo(videoApiData4);
                } else {
                    activity.continueFlow();
                }
                return Unit.INSTANCE;
        }
    }
}
