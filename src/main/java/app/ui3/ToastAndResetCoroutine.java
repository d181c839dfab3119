package app.ui3;

import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToastAndResetCoroutine extends le.i_2 implements Function2 {
    public final int kind;
    public final Context context;
    public final g0.b0_2 visibleState;

    public ToastAndResetCoroutine(Context context, g0.b0_2 visibleState, je.a_2 completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.context = context;
        this.visibleState = visibleState;
    }

    @Override
    public final je.a_2 create(Object value, je.a_2 completion) {
        switch (this.kind) {
            case 0:
                g0.b0_2 visibleState = this.visibleState;
                return new ToastAndResetCoroutine(this.context, visibleState, completion, 0);
            default:
                g0.b0_2 visibleState2 = this.visibleState;
                return new ToastAndResetCoroutine(this.context, visibleState2, completion, 1);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                De.D_2 p12 = (De.D_2) p1;
                je.a_2 p22 = (je.a_2) p2;
                // Both casts throw on wrong argument types, and the cast of create's result holds
                // because create returns only this class.
                return ((ToastAndResetCoroutine) create(p12, p22)).invokeSuspend(Unit.INSTANCE);
            default:
                De.D_2 p13 = (De.D_2) p1;
                je.a_2 p23 = (je.a_2) p2;
                return ((ToastAndResetCoroutine) create(p13, p23)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Context context = this.context;
        g0.b0_2 visibleState = this.visibleState;
        switch (this.kind) {
            case 0:
                ke.a_2 suspended = ke.a_2.COROUTINE_SUSPENDED;
                q3.v_2.I(result);
                // With an int argument, makeText treats it as a string resource id, and duration 0
                // is Toast.LENGTH_SHORT; the call needs a thread with a Looper.
                Toast.makeText(context, 2131952347, 0).show();
                Function0 dismissAction = DownloadListKt.dismissAction;
                // False is written on every run, whatever the current value, after the toast has
                // been shown.
                visibleState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                ke.a_2 suspended2 = ke.a_2.COROUTINE_SUSPENDED;
                q3.v_2.I(result);
                Toast.makeText(context, 2131952347, 0).show();
                // False is written on every run, whatever the current value, after the toast has
                // been shown.
                visibleState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
