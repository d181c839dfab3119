/*
 * Returns a stored integer on demand: mode 0 yields value divided by 100 as a float (45 gives
 * 0.45f), and any other mode yields the integer unchanged.
 */
package app.download.ui;

import kotlin.jvm.functions.Function0;

public final class PercentOrCountProvider implements Function0 {
    public final int mode;
    public final int value;

    public PercentOrCountProvider(int value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return this.value / 100.0f;
            default:
                return this.value;
        }
    }
}
