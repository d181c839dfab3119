/*
 * Lookup table from Lifecycle.Event ordinal to case numbers: ON_PAUSE maps to 1, ON_RESUME to 2,
 * and every other event to 0.
 */
package app.ui3;

import androidx.lifecycle.Lifecycle;

public abstract class PauseResumeEventMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[Lifecycle.Event.values().length];

        // Each write is guarded, so a constant missing at runtime leaves its slot at 0.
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
