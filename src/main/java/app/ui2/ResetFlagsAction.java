package app.ui2;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetFlagsAction implements Function0 {
    public final MutableState isLoading;
    public final MutableState isVisible;
    public final int mode;

    /**
     * Any int is accepted as mode; values above 4 take the default branch.
     */
    public ResetFlagsAction(MutableState isLoading, MutableState isVisible, int mode) {
        this.mode = mode;
        this.isLoading = isLoading;
        this.isVisible = isVisible;
    }

    @Override
    public final Object invoke() {
        // Every mode has the same effect: isLoading is set to false first, then isVisible to true.
        // mode only decides which case runs, never the outcome.
        switch (this.mode) {
            case 0:
                Boolean boolEmpty = false;
                this.isLoading.setValue(boolEmpty);
                Boolean boolEmpty2 = true;
                this.isVisible.setValue(boolEmpty2);
                return Unit.INSTANCE;
            case 1:
                Boolean boolEmpty3 = false;
                this.isLoading.setValue(boolEmpty3);
                Boolean boolEmpty4 = true;
                this.isVisible.setValue(boolEmpty4);
                return Unit.INSTANCE;
            case 2:
                Boolean boolEmpty5 = false;
                this.isLoading.setValue(boolEmpty5);
                Boolean boolEmpty6 = true;
                this.isVisible.setValue(boolEmpty6);
                return Unit.INSTANCE;
            case 3:
                Boolean boolEmpty7 = false;
                this.isLoading.setValue(boolEmpty7);
                Boolean boolEmpty8 = true;
                this.isVisible.setValue(boolEmpty8);
                return Unit.INSTANCE;
            case 4:
                Boolean boolEmpty9 = false;
                this.isLoading.setValue(boolEmpty9);
                Boolean boolEmpty10 = true;
                this.isVisible.setValue(boolEmpty10);
                return Unit.INSTANCE;
            default:
                Boolean boolEmpty11 = false;
                this.isLoading.setValue(boolEmpty11);
                Boolean boolEmpty12 = true;
                this.isVisible.setValue(boolEmpty12);
                return Unit.INSTANCE;
        }
    }
}
