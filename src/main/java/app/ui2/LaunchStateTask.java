/*
 * Builds an r_2 for the captured state and passes it to C_2.z with the captured scope. Mode 0
 * builds it with first argument 3 and every other mode with 4, and that number is the only
 * difference between the branches.
 */
package app.ui2;

import bf.C_2;
import bf.z_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import L.G_2;
import L.r_2;

public final class LaunchStateTask implements Function0 {
    public final int mode;
    public final z_2 scope;
    public final G_2 state;

    public LaunchStateTask(int mode, G_2 state, z_2 scope) {
        this.mode = mode;
        this.scope = scope;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                r_2 taskState = new r_2(3, null, state);
                C_2.z(scope, null, null, taskState, 3);
                return Unit.INSTANCE;
            default:
                r_2 taskState2 = new r_2(4, null, state);
                C_2.z(scope, null, null, taskState2, 3);
                return Unit.INSTANCE;
        }
    }
}
