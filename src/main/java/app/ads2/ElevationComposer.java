/*
 * A composable lambda that forwards the stored elevation and the composer to b_2.b, with flags
 * taken from ComposeFlags.update(1).
 */
package app.ads2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import runtime.ComposeContext;
import runtime.ComposeFlags;

public final class ElevationComposer implements Function2<ComposeContext, Integer, Unit> {
    public final float elevation;

    public ElevationComposer(float elevation, int flags) {
        this.elevation = elevation;
    }

    @Override
    public final Unit invoke(ComposeContext composer, Integer num) {
        int updatedFlags = ComposeFlags.update(1);
        android.support.v4.media.session.b_2.b(this.elevation, composer, updatedFlags);
        return Unit.a;
    }
}
