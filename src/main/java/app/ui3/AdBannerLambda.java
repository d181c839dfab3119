/*
 * Composable restart lambda that calls SplashScreen.ProgressIndicator again with the state, the
 * two offsets and durations, the radius, the two colors and the end callback, all captured at
 * construction.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AdBannerLambda implements Function2 {
    public final float offsetA;
    public final float offsetB;
    public final long durationA;
    public final long durationB;
    public final float radius;
    public final w0.q_2 state;
    public final long colorA;
    public final long colorB;
    public final Function0 onEnd;

    public AdBannerLambda(w0.q_2 modifier, float f, float f2, long l, long l2, float f3, long colorA, long colorB, Function0 function0, int i) {
        this.state = modifier;
        this.offsetA = f;
        this.offsetB = f2;
        this.durationA = l;
        this.durationB = l2;
        this.radius = f3;
        this.colorA = colorA;
        this.colorB = colorB;
        this.onEnd = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is the composer. The second argument is ignored, and the changed
        // flags are always g0.h_2.M(1).
        SplashScreen.ProgressIndicator(this.state, this.offsetA, this.offsetB, this.durationA, this.durationB, this.radius, this.colorA, this.colorB, this.onEnd, (g0.I_2)obj, g0.h_2.M(1));
        return Unit.INSTANCE;
    }
}
