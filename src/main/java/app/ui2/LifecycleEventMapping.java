/*
 * Maps each Lifecycle.Event ordinal to a switch case number: ON_CREATE to 1, ON_START to 2,
 * ON_RESUME to 3, ON_PAUSE to 4 and ON_DESTROY to 5. Every other event stays 0.
 */
package app.ui2;

import androidx.lifecycle.Lifecycle;

// Switch table from lifecycle events to case numbers.
public abstract class LifecycleEventMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] $EnumSwitchMapping$02;
        $EnumSwitchMapping$02 = new int[Lifecycle.Event.values().length];
        // Each assignment has its own try, so a constant missing from the runtime Lifecycle.Event
        // raises NoSuchFieldError and skips only that entry; the other entries are still filled.
        try {
            $EnumSwitchMapping$02[Lifecycle.Event.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $EnumSwitchMapping$02[Lifecycle.Event.ON_START.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $EnumSwitchMapping$02[Lifecycle.Event.ON_RESUME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $EnumSwitchMapping$02[Lifecycle.Event.ON_PAUSE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $EnumSwitchMapping$02[Lifecycle.Event.ON_DESTROY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = $EnumSwitchMapping$02;
    }
}
