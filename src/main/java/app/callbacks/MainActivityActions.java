/*
 * Runs one of MainActivity's parameterless callbacks, chosen by the kind fixed at construction.
 * Kinds 0 to 4 set one of the activity's open flags to false, and 2 also feeds the source title to
 * the shared normalizer. Kind 5 calls continueFlow, 7 and 8 launch StartupTask, and 6, 9 and any
 * other kind return a value instead of Unit. The value-returning kinds read shared and activity
 * state at call time, so repeated calls follow later changes.
 */
package app.callbacks;

import android.util.Log;

import app.config.DeepLinkUtils;
import app.config.MediaUtilsKt;

import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** No-argument callbacks of {@link MainActivity}; {@code kind} selects which one runs. */
public final class MainActivityActions implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public MainActivityActions(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                activity.isDialogOpen.setValue(false);
                return Unit.INSTANCE;
            case 1:
                activity.isPromptOpen.setValue(false);
                return Unit.INSTANCE;
            case 2:
                activity.isPromptOpen.setValue(false);
                ((Function1) DeepLinkUtils.normalizer).invoke(MediaUtilsKt.getSourceTitle());
                return Unit.INSTANCE;
            case 3:
                activity.isSheetOpen.setValue(false);
                return Unit.INSTANCE;
            case 4:
                activity.isPopupOpen.setValue(false);
                return Unit.INSTANCE;
            case 5: {
                // Unlike kinds 0 to 4, no open flag is changed before continuing.
                activity.continueFlow();
                return Unit.INSTANCE;
            }
            case 6:
                // Start destination of the navigation graph.
                return activity.startAtHome ? "home" : "splash";
            case 7: {
                Log.d("ajkshdkheuir", "downloadInfoCompleted: canShowInAppRating false, isDownloadInterShown false");
                // Runs the task on the main dispatcher in the activity's lifecycle scope.
                // Case 8 differs only in passing 5 instead of 4.
                StartupTask.launch(activity, 4);
                return Unit.INSTANCE;
            }
            case 8: {
                Log.d("ajkshdkheuir", "downloadInfoCompleted: canShowInAppRating false, isDownloadInterShown false");
                StartupTask.launch(activity, 5);
                return Unit.INSTANCE;
            }
            case 9:
                // True only when the pending home action and the shared dialog-visible state are
                // both true. If either is false, the result is false.
                return ((Boolean) activity.pendingHomeAction.getValue()).booleanValue() && ((Boolean) MediaUtilsKt.getDialogVisible().getValue()).booleanValue();
            default:
                // Kind 10 and any other value, negatives included, also require a live network
                // check. Because && short-circuits, isNetworkAvailable runs only when both earlier
                // flags are true.
                return ((Boolean) activity.pendingOnlineAction.getValue()).booleanValue() && ((Boolean) MediaUtilsKt.getDialogVisible().getValue()).booleanValue() && MediaUtilsKt.isNetworkAvailable(activity);
        }
    }
}
