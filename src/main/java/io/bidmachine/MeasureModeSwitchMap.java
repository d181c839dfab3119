/*
 * Maps each ViewAdObject.MeasureMode ordinal to a case number for switch statements: Direct to 1,
 * Wrap to 2, and any other mode to 0.
 */
package io.bidmachine;

// Ordinal lookup table for switches over ViewAdObject.MeasureMode
public abstract class MeasureModeSwitchMap {

    public static final int[] $SwitchMap$io$bidmachine$ViewAdObject$MeasureMode = new int[ViewAdObject.MeasureMode.values().length];

    static {
        // Each entry is guarded by NoSuchFieldError, so a missing constant leaves its slot at 0
        // instead of failing class initialization.
        try {
            $SwitchMap$io$bidmachine$ViewAdObject$MeasureMode[ViewAdObject.MeasureMode.Direct.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$io$bidmachine$ViewAdObject$MeasureMode[ViewAdObject.MeasureMode.Wrap.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
