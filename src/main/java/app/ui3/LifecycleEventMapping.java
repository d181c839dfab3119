/*
 * Lookup table from Lifecycle.Event ordinal to a case number from 1 to 5, for create, start,
 * resume, pause and destroy, so a switch does not depend on the enum's ordinals.
 */
package app.ui3;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Unlisted events such as ON_STOP and ON_ANY keep 0. Each write is guarded, so a constant
        // missing at runtime leaves its slot at 0 instead of failing class setup.
        int[] arr = new int[Lifecycle.Event.values().length];

        try {
            arr[Lifecycle.Event.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[Lifecycle.Event.ON_START.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[Lifecycle.Event.ON_RESUME.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[Lifecycle.Event.ON_PAUSE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            arr[Lifecycle.Event.ON_DESTROY.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        $EnumSwitchMapping$0 = arr;
    }
}
