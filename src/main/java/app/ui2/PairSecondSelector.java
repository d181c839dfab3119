/*
 * Maps an integer position to the second component of the Pair at that position in the stored
 * list; both mode branches return the same value.
 */
package app.ui2;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class PairSecondSelector implements Function1 {
    public final int mode;
    public final List pairs;

    public PairSecondSelector(List list, int i) {
        this.mode = i;
        this.pairs = list;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null or non-Integer argument throws here, and a position outside the list throws from
        // List.get.
        int intValue = ((Integer) obj).intValue();
        int i = this.mode;
        List list = this.pairs;
        switch (i) {
            case 0:
                return ((Pair) list.get(intValue)).getSecond();
            default:
                return ((Pair) list.get(intValue)).getSecond();
        }
    }
}
