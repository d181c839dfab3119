/*
 * Takes a number, reads the list element at that index and always returns null. Both modes behave
 * the same, so the call matters only for its index check.
 */
package app.ui2;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListIndexAccessor implements Function1 {
    public final int mode;

    public ListIndexAccessor(List list, int mode) {
        this.mode = mode;
        this.items = list;
    }

    public final List items;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                int index2 = ((Number) obj).intValue();
                // List.get throws IndexOutOfBoundsException for an index below 0 or not below the
                // size.
                this.items.get(index2);
                break;
            default:
                int index = ((Number) obj).intValue();
                this.items.get(index);
                break;
        }
        return null;
    }
}
