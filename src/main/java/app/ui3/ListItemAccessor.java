/*
 * Takes a Number index, calls get on items at that index and returns null; both kinds run the same
 * get and discard the element.
 */
package app.ui3;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListItemAccessor implements Function1 {
    public final int kind;
    public final List items;

    public ListItemAccessor(List items, int kind) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        int index = ((Number) obj).intValue();
        switch (kind) {
            case 0:
                // List.get still throws IndexOutOfBoundsException for an index outside items, even
                // though the element is not used.
                this.items.get(index);
                break;
            default:
                this.items.get(index);
                break;
        }
        return null;
    }
}
