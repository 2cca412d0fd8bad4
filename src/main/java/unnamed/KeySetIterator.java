/*
 * Walks a SimpleArrayMap's keys by position through keyAt, ending when index reaches size(); kind
 * is stored but never read here.
 */
package unnamed;

import androidx.collection.SimpleArrayMap;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * kind 0: iterates the keys of a map by index; remove() removes the last returned key's entry
 * from the map.
 */
public final class KeySetIterator implements Iterator {
    public final SimpleArrayMap map;
    public final byte kind;
    public int index;
    /**
     * True only between a next() and the following remove(), so each returned key can be removed
     * once.
     */
    public boolean canRemove;

    public KeySetIterator(SimpleArrayMap map, byte kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return index < map.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object key = map.keyAt(index);
        index++;
        canRemove = true;
        return key;
    }

    @Override
    public void remove() {
        if (!canRemove) {
            throw new IllegalStateException();
        }
        // After next() returned the key at 2, index is 3; stepping back to 2 removes it, and the
        // key that shifts into slot 2 comes next.
        index--;
        map.removeAt(index);
        canRemove = false;
    }
}
