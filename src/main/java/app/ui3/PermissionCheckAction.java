/*
 * A click action for the intro step. It acts only when session.d.b.g() returns 0. In that case it
 * either launches a job through De.G_2.A with an A.Q0_2 built from the session, or, when the
 * permission state is false, hands the activity and request callback to
 * LanguageScreenKt.onIntroNextClicked.
 */
package app.ui3;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PermissionCheckAction implements Function0 {
    public final Activity activity;
    public final De.D_2 scope;
    public final L.c_2 session;
    public final Function1 onRequest;
    /**
     * Read on every invoke, so the branch taken follows the state's value at click time rather
     * than at construction.
     */
    public final g0.R0_2 hasPermission;

    public PermissionCheckAction(L.c_2 sessionHolder, De.D_2 coroutineScope, Activity activity, Function1 function1, g0.R0_2 composeState) {
        this.session = sessionHolder;
        this.scope = coroutineScope;
        this.activity = activity;
        this.onRequest = function1;
        this.hasPermission = composeState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        L.c_2 session = this.session;
        // For any other return value, invoke does nothing and simply returns Unit.
        if (session.d.b.g() == 0) {
            if ((Boolean) this.hasPermission.getValue()) {
                // The new A.Q0_2 gets the session. The job starts in the captured scope, so it is
                // tied to that scope's lifetime.
                De.G_2.A(this.scope, null, null, new A.Q0_2(session, null, 4), 3);
            } else {
                LanguageScreenKt.onIntroNextClicked(this.activity, this.onRequest);
            }
        }
        return Unit.INSTANCE;
    }
}
