/*
 * When invoked, sets a Boolean MutableState to true. Mode 1 writes true every time; mode 0 and
 * every mode other than 1 write only when the state is currently false.
 */
package app.ui2;

import runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetFlagAction implements Function0 {
    public final int mode;

    public final MutableState flagState;

    public SetFlagAction(MutableState mutableState, int i10) {
        this.mode = i10;
        this.flagState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i10 = this.mode;
        MutableState mutableState = this.flagState;
        switch (i10) {
            case 0:
                Function0 function0 = DownloadScreenContent.resetCallback;
                // Writing only when the value is false skips the write when it is already true.
                // Unboxing throws if the state holds null.
                if (!((Boolean) mutableState.getValue()).booleanValue()) {
                    mutableState.setValue(Boolean.TRUE);
                    break;
                }
                break;
            case 1:
                mutableState.setValue(Boolean.TRUE);
                break;
            default:
                if (!((Boolean) mutableState.getValue()).booleanValue()) {
                    mutableState.setValue(Boolean.TRUE);
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
