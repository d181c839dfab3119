/*
 * kind selects what invoke returns from source: 0 casts it to g0.R0_2 and returns its value as a
 * Float, 1 casts it to g0.h0_2 and returns g() as an Integer, and any other kind returns a new
 * t3.c_2 array as long as the Ge.i_2 array in source.
 */
package app.ui3;

import kotlin.jvm.functions.Function0;

public final class ValueGetterAction implements Function0 {
    public final int kind;
    public final Object source;

    public ValueGetterAction(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (Float) ((g0.R0_2) this.source).getValue();
            case 1:
                return (Integer) ((g0.h0_2) this.source).g();
            default:
                // Only the length comes from source; the new array's elements are all null, so a
                // three-element source gives three empty slots.
                return new t3.c_2[((Ge.i_2[]) this.source).length];
        }
    }
}
