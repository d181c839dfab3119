/*
 * On each call, builds an F_2 from the captured state and index and hands it, with the captured
 * scope, to C_2.z.
 */
package app.ui2;

import bf.C_2;
import bf.z_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import L.F_2;
import L.G_2;

public final class LaunchLoadTask implements Function0 {
    public final z_2 scope;
    public final G_2 state;
    public final int index;

    /**
     * The parameters come in the order index, state, scope, which differs from the field order, so
     * callers pass the index first.
     */
    public LaunchLoadTask(int index, G_2 state, z_2 scope) {
        this.scope = scope;
        this.state = state;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        F_2 loadTask = new F_2(this.state, this.index, null, 1);
        C_2.z(this.scope, null, null, loadTask, 3);
        return Unit.INSTANCE;
    }
}
