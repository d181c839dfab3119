/*
 * Maps an integer index to the second component of the Pair at that position in the captured list.
 */
package app.ui3;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class PairSecondSelector implements Function1 {
    public final int kind;
    public final List pairs;

    public PairSecondSelector(List pairs, int kind) {
        this.kind = kind;
        this.pairs = pairs;
    }

    @Override
    public final Object invoke(Object p1) {
        // p1 must be a non-null Integer between 0 and pairs.size() - 1, or List.get throws; an
        // element that is not a Pair throws ClassCastException.
        int index = (Integer) p1;
        switch (this.kind) {
            case 0:
                return ((Pair) this.pairs.get(index)).getSecond();
            default:
                return ((Pair) this.pairs.get(index)).getSecond();
        }
    }
}
