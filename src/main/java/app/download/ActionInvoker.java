/*
 * Wraps a no-argument action so it can be passed wherever a Function0 that returns Unit is
 * expected, and the id given at construction picks the behaviour at call time. Most ids just run
 * the action and return Unit. Id 17 accepts a null action, and id 20 also clears a shared download
 * flag after the action runs. Id 21 hands the action to another helper and returns that helper's
 * result.
 */
package app.download;

import app.util.MediaUtils;

import com.ironsource.A_2;

import composition.StateFlowImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionInvoker implements Function0 {
    /**
     * Chooses the branch in invoke. Any id outside 0 to 21, negative ones included, falls to the
     * default branch, which acts like the plain cases.
     */
    public final int $r8$classId;
    /**
     * Only id 17 tolerates null here; every other branch calls it directly.
     */
    public final Function0 action;

    public ActionInvoker(int classId, Function0 action) {
        this.$r8$classId = classId;
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.action.invoke();
                return Unit.INSTANCE;
            case 1:
                this.action.invoke();
                return Unit.INSTANCE;
            case 2:
                this.action.invoke();
                return Unit.INSTANCE;
            case 3:
                this.action.invoke();
                return Unit.INSTANCE;
            case 4:
                this.action.invoke();
                return Unit.INSTANCE;
            case 5:
                this.action.invoke();
                return Unit.INSTANCE;
            case 6:
                this.action.invoke();
                return Unit.INSTANCE;
            case 7:
                this.action.invoke();
                return Unit.INSTANCE;
            case 8:
                this.action.invoke();
                return Unit.INSTANCE;
            case 9:
                this.action.invoke();
                return Unit.INSTANCE;
            case 10:
                this.action.invoke();
                return Unit.INSTANCE;
            case 11:
                this.action.invoke();
                return Unit.INSTANCE;
            case 12:
                this.action.invoke();
                return Unit.INSTANCE;
            case 13:
                this.action.invoke();
                return Unit.INSTANCE;
            case 14:
                this.action.invoke();
                return Unit.INSTANCE;
            case 15:
                this.action.invoke();
                return Unit.INSTANCE;
            case 16:
                this.action.invoke();
                return Unit.INSTANCE;
            // This is the only branch with a null check, so a missing action does nothing here
            // instead of throwing NullPointerException.
            case 17: {
                Function0 action = this.action;
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            }
            case 18:
                this.action.invoke();
                return Unit.INSTANCE;
            case 19:
                this.action.invoke();
                return Unit.INSTANCE;
            case 20:
                // The action runs before the flag is read, so if it was set, the action still sees
                // it set.
                this.action.invoke();
                StateFlowImpl stateFlowImpl = MediaUtils.downloadState;
                // The flag is written only when it is true, so a flag that is already false gets
                // no write at all.
                if (((Boolean) stateFlowImpl.getValue()).booleanValue()) {
                    stateFlowImpl.setValue(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            case 21:
                // The action is not invoked in this branch; the value from A_2.d is returned as
                // is, not Unit.
                return A_2.d(this.action);
            default:
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
