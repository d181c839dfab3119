/*
 * Holds a lookup table sized to the number of LoadState constants, with index 1 mapped to 1 and
 * index 2 to 2; every other index stays 0.
 */
package ads;

import app.model.LoadState;

public abstract class AdStatusSwitchMap {
    public static final int $EnumSwitchMapping$0[];

    static {
        int[] iArr = new int[LoadState.values().length];
        try {
            LoadState idle = LoadState.IDLE;
            iArr[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            LoadState idle = LoadState.IDLE;
            iArr[2] = 2;
        } catch (NoSuchFieldError e2) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
