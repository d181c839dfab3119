/*
 * Built per tab in DownloadListContent; each invoke makes a new PeriodicTaskCoroutine from the
 * stored index and list state and passes it to De.G_2.A with the captured scope.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Launches a coroutine in the given scope for the given tab index.
 */
public final class LaunchCoroutineAction implements Function0 {
    public final De.D_2 scope;
    public final L.D_2 listState;
    /**
     * Holds the tab index passed in by DownloadListContent, not a task id, and forwards it
     * unchanged to PeriodicTaskCoroutine.
     */
    public final int taskId;

    public LaunchCoroutineAction(int taskId, De.D_2 scope, L.D_2 listState) {
        this.scope = scope;
        this.listState = listState;
        this.taskId = taskId;
    }

    @Override
    public final Object invoke() {
        L.D_2 listState = this.listState;
        int taskId = this.taskId;
        PeriodicTaskCoroutine coroutine = new PeriodicTaskCoroutine(taskId, listState, null);
        De.G_2.A(this.scope, null, null, coroutine, 3);
        return Unit.INSTANCE;
    }
}
