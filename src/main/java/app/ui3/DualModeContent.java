/*
 * One callback class that renders one of two content blocks, chosen by classId. Mode 0 casts the
 * six stored objects to padding values, a SocialPlatform, a DownloadViewModel and three
 * Function1s, then calls DownloadScreens.DownloadPage. Every other mode treats graph as a q0.q_2
 * and calls its f method with the remaining five objects and the composer.
 */
package app.ui3;

import app.detect.DownloadViewModel;
import app.model.SocialPlatform;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DualModeContent implements Function2 {
    /**
     * Taken from the constructor's last argument. 0 selects DownloadPage, and any other value
     * selects the q0.q_2 call.
     */
    public final int classId;
    /**
     * Combined with 1 before use. In mode 0 the OR happens inside the g0.h_2.M argument. In the
     * other mode it is applied to the value g0.h_2.M returns.
     */
    public final int changed;
    public final Object graph;
    public final Object models;
    public final Object onFirst;
    public final Object onSecond;
    public final Object onThird;
    public final Object scope;

    /**
     * The six objects are stored in order as graph, models, scope, onFirst, onSecond and onThird.
     * Their meaning depends on classId.
     */
    public DualModeContent(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, int i, int i2) {
        this.classId = i2;
        this.graph = obj;
        this.models = obj2;
        this.scope = obj3;
        this.onFirst = obj4;
        this.onSecond = obj5;
        this.onThird = obj6;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                g0.I_2 composer = (g0.I_2) obj;
                ((Number) obj2).intValue();
                DownloadScreens.DownloadPage((G.j0_2) this.graph, (SocialPlatform) this.models, (DownloadViewModel) this.scope, (Function1) this.onFirst, (Function1) this.onSecond, (Function1) this.onThird, composer, g0.h_2.M(this.changed | 1));
                return Unit.INSTANCE;
            default:
                g0.I_2 composer2 = (g0.I_2) obj;
                ((Number) obj2).intValue();
                ((q0.q_2) this.graph).f(this.models, this.scope, this.onFirst, this.onSecond, this.onThird, composer2, g0.h_2.M(this.changed) | 1);
                return Unit.INSTANCE;
        }
    }
}
