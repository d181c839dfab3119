/*
 * Resets two Compose MutableState flags by setting isLoading to false and then isVisible to true.
 * Every mode branch, including the default, performs these same two writes, so the mode value has
 * no visible effect.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetFlagsAction implements Function0 {
    public final MutableState isLoading;
    public final MutableState isVisible;
    public final int mode;

    /**
     * mode is stored first but passed last. Any int is accepted, because the default branch covers
     * values outside 0 to 4.
     */
    public ResetFlagsAction(MutableState isLoading, MutableState isVisible, int mode) {
        this.mode = mode;
        this.isLoading = isLoading;
        this.isVisible = isVisible;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.isLoading.setValue(false);
                this.isVisible.setValue(true);
                return Unit.INSTANCE;
            case 1:
                this.isLoading.setValue(false);
                this.isVisible.setValue(true);
                return Unit.INSTANCE;
            case 2:
                this.isLoading.setValue(false);
                this.isVisible.setValue(true);
                return Unit.INSTANCE;
            case 3:
                this.isLoading.setValue(false);
                this.isVisible.setValue(true);
                return Unit.INSTANCE;
            case 4:
                this.isLoading.setValue(false);
                this.isVisible.setValue(true);
                return Unit.INSTANCE;
            default:
                this.isLoading.setValue(false);
                this.isVisible.setValue(true);
                return Unit.INSTANCE;
        }
    }
}
