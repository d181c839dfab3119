/*
 * A single Function0 whose behaviour is picked by taskId. Ids 1 and 2 record the splash ad load
 * result in SplashScreenKt.adLoadStatus as LOADED or FAILED. Ids 7 to 12 return fixed values held
 * by other classes, id 13 returns a new t0.d_2 over an empty LinkedHashMap, and ids 14, 16 and 17
 * return null. Any id above 18 or below 0 builds a u0.s_2, calls e() on it and returns it, and the
 * remaining ids return Unit.
 */
package app.ui2;

import app.model.LoadState;

import com.billing.videoplayer.VideoPlayerActivity;
import com.billing.videoplayer.utils.RippleView;

import g0.Y0_2;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InitTask implements Function0 {
    public final int taskId;

    public InitTask(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final Object invoke() {
        switch (taskId) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                // adLoadStatus is static, so this write is seen by every reader of SplashScreenKt,
                // no matter which instance ran.
                SplashScreenKt.adLoadStatus = LoadState.LOADED;
                return Unit.INSTANCE;
            case 2:
                SplashScreenKt.adLoadStatus = LoadState.FAILED;
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            case 4:
                return Unit.INSTANCE;
            case 5:
                return Unit.INSTANCE;
            case 6:
                return Unit.INSTANCE;
            case 7:
                // Reading this static field makes sure r0.b_2 is initialised; the value returned
                // comes from r0.a_2.a instead.
                Y0_2 key = r0.b_2.a;
                return r0.a_2.a;
            case 8:
                return rf.D_2.b;
            case 9:
                return rf.w_2.b;
            case 10:
                return rf.t_2.b;
            case 11:
                return rf.A_2.b;
            case 12:
                return rf.g_2.b;
            case 13:
                return new t0.d_2(new LinkedHashMap());
            case 14:
                Y0_2 key1 = t0.h_2.a;
                return null;
            case 15:
                String playableLink = VideoPlayerActivity.playableLink;
                return Unit.INSTANCE;
            case 16:
                Y0_2 key2 = v0.i_2.a;
                return null;
            case 17:
                Y0_2 key3 = v0.k.a;
                return null;
            case 18:
                int rippleValue = RippleView.rippleValue;
                return Unit.INSTANCE;
            default:
                // A fresh session is built on every call, so repeated calls with an unknown id
                // return distinct objects.
                u0.s_2 session = new u0.s_2(new y.i0_2(1));
                session.e();
                return session;
        }
    }
}
