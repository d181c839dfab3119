/*
 * Every kind gets the same new, empty CopyOnWriteArrayList. Iteration over it works on a snapshot,
 * so listeners may be added or removed while others are being iterated.
 */
package app.media.pool;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {
    public final CopyOnWriteArrayList listeners;

    public ListenerRegistry(int kind) {
        switch (kind) {
            case 1:
                this.listeners = new CopyOnWriteArrayList();
                break;
            default:
                this.listeners = new CopyOnWriteArrayList();
                break;
        }
    }
}
