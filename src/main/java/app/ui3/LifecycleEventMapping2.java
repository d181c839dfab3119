/*
 * Builds a table indexed by Lifecycle.Event ordinal that maps ON_PAUSE to 1, ON_RESUME to 2, and
 * leaves every other event at 0.
 */
package app.ui3;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventMapping2 {
    public static final /* synthetic */ int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[Lifecycle.Event.values().length];
        // Each entry has its own guard, so a missing constant leaves only its own slot at 0.
        try {
            mapping[Lifecycle.Event.ON_PAUSE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[Lifecycle.Event.ON_RESUME.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
