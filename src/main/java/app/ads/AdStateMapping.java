/*
 * Lookup table from LoadState ordinals to branch numbers, filled once when the class loads. The
 * array is as long as LoadState.values(). Slots 1 and 2 become 1 and 2, and every other slot stays
 * 0.
 */
package app.ads;

import app.model.LoadState;

public abstract class AdStateMapping {
    // Maps LoadState ordinals to the branch numbers used by switch statements.
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[LoadState.values().length];
        try {
            LoadState state = LoadState.IDLE;
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            LoadState state = LoadState.IDLE;
            mapping[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
