/*
 * Wraps a MainActivity as a Function0 so a lookup of its view model machinery can wait until
 * invoke is called. The activity's getter runs anew on each call, and this class stores none of
 * the results.
 */
package app.callbacks;

import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity;

import kotlin.jvm.functions.Function0;

/** Supplies the activity's view model factory, store or creation extras, chosen by {@code kind}. */
public final class ActivityViewModelAccessor implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public ActivityViewModelAccessor(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 3 return the same factory, and 1 and 4 the same store. Kind 2 and any other
        // value, negatives included, fall through to the creation extras.
        switch (kind) {
            case 0:
                return activity.getDefaultViewModelProviderFactory();
            case 1:
                return activity.getViewModelStore();
            case 2:
                return activity.getDefaultViewModelCreationExtras();
            case 3:
                return activity.getDefaultViewModelProviderFactory();
            case 4:
                return activity.getViewModelStore();
            default:
                return activity.getDefaultViewModelCreationExtras();
        }
    }
}
