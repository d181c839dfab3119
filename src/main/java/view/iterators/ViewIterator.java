/*
 * Iterates a ViewList in one of two modes: mode 0 yields a new IndexedView wrapping the list and
 * the position, and any other mode yields the raw element from items. Both modes first check for
 * modification, then advance cursor, record lastReturned and call commitNext before returning.
 */
package view.iterators;

import iteration.IteratorBase;

import markers.ScopedIterator;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ViewIterator extends IteratorBase implements Iterator, ScopedIterator {
    public final int mode;

    public ViewIterator(ViewList viewGroup, int mode) {
        super(viewGroup);
        this.mode = mode;
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.mode) {
            case 0:
                checkModification();
                int position = this.cursor;
                ViewList viewGroup = (ViewList) this.source;
                // count bounds the iteration rather than the array length. For example, count 2
                // allows positions 0 and 1, and a third call throws NoSuchElementException.
                if (position < viewGroup.count) {
                    this.cursor = position + 1;
                    this.lastReturned = position;
                    IndexedView indexedView = new IndexedView(viewGroup, position);
                    commitNext();
                    return indexedView;
                }
                throw new NoSuchElementException();
            default:
                checkModification();
                int index = this.cursor;
                ViewList list = (ViewList) this.source;
                // Same bound as mode 0, so slots of items at or past count are never read.
                if (index < list.count) {
                    this.cursor = index + 1;
                    this.lastReturned = index;
                    Object item = list.items[index];
                    commitNext();
                    return item;
                }
                throw new NoSuchElementException();
        }
    }
}
