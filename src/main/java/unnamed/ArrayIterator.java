/*
 * Walks an array from slot 0 upward, with index always naming the next slot to return. hasNext
 * compares index to the array length, next reads the slot and then advances, and remove is
 * refused.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator implements Iterator {
    public final Object[] array;
    public int index;

    public ArrayIterator(Object[] objArr) {
       super();
       this.array = objArr;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override
    public final Object next() {
        Object[] objArr = array;
        try {
            Object obj = objArr[index++];
            return obj;
        } catch (java.lang.ArrayIndexOutOfBoundsException e) {
            // Undoes the increment so that a failed call leaves index at the length, hasNext stays
            // false and each further call throws again.
            index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
