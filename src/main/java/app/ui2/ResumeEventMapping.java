/*
 * Maps Lifecycle.Event ordinals to switch cases: ON_PAUSE to 1 and ON_RESUME to 2. All other
 * events keep 0.
 */
package app.ui2;

import androidx.lifecycle.Lifecycle;

// Switch table from lifecycle events to case numbers.
public abstract class ResumeEventMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping;
        mapping = new int[Lifecycle.Event.values().length];
        try {
            mapping[Lifecycle.Event.ON_PAUSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Lifecycle.Event.ON_RESUME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
