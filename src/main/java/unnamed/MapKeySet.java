/*
 * Live Set view over an ArrayMap's keys. Lookups, removals and clear act directly on the backing
 * map, so removing a key here drops its whole entry, while add and addAll throw
 * UnsupportedOperationException. equals and hashCode follow the Set contract: size plus
 * containment, and the sum of key hashes.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class MapKeySet implements Set {
	
	public final ArrayMap map;
	
	public MapKeySet(ArrayMap map) {
		this.map = map;
	}
	
	@Override
	public final boolean add(Object obj) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public final boolean addAll(Collection collection) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public final void clear() {
		this.map.clear();
	}
	
	@Override
	public final boolean contains(Object obj) {
		return this.map.containsKey(obj);
	}
	
	@Override
	public final boolean containsAll(Collection collection) {
		return this.map.containsAll(collection);
	}
	
	@Override
	public final boolean equals(Object obj) {
		ArrayMap compactMap = this.map;
		if (this == obj) {
			return true;
		}
		if (obj instanceof Set) {
			Set set = (Set) obj;
			try {
				// Equal when the sizes match and every element of the other set is a key; a
				// NullPointerException or ClassCastException raised during that check yields false
				// instead of propagating.
				if (compactMap.size() == set.size() && compactMap.containsAll(set)) {
					return true;
				}
			} catch (NullPointerException | ClassCastException e) {
				// Sets that cannot be compared are treated as unequal
			}
		}
		return false;
	}
	
	@Override
	public final int hashCode() {
		SimpleArrayMap base = this.map;
		int sum = 0;
		for (int i = base.size() - 1; i >= 0; i--) {
			Object key = base.keyAt(i);
			// Null keys add 0, so this hash matches any other Set holding the same keys.
			sum += key == null ? 0 : key.hashCode();
		}
		return sum;
	}
	
	@Override
	public final boolean isEmpty() {
		return this.map.isEmpty();
	}
	
	@Override
	public final Iterator iterator() {
		return new KeySetIterator(this.map, (byte) 0);
	}
	
	@Override
	public final boolean remove(Object obj) {
		SimpleArrayMap base = this.map;
		int index = base.indexOfKey(obj);
		if (index < 0) {
			return false;
		}
		base.removeAt(index);
		return true;
	}
	
	@Override
	public final boolean removeAll(Collection collection) {
		return this.map.removeAll(collection);
	}
	
	@Override
	public final boolean retainAll(Collection collection) {
		SimpleArrayMap base = this.map;
		int i = base.size();
		int i2 = i - 1;
		// Walks from the end so removeAt never shifts an index still to be visited; for keys
		// [a,b,c] retaining {a}, index 2 is removed, then index 1.
		for (int i3 = i2; i3 >= 0; i3--) {
			if (!collection.contains(base.keyAt(i3))) {
				base.removeAt(i3);
			}
		}
		// Reports a change by comparing the size before and after.
		return i != base.size();
	}
	
	@Override
	public final int size() {
		return this.map.size();
	}
	
	@Override
	public final Object[] toArray(Object[] objArr) {
		SimpleArrayMap base = this.map;
		int count = base.size();
		// A too-short array is replaced by a new one of the same component type and exactly count
		// slots.
		if (objArr.length < count) {
			objArr = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), count);
		}
		for (int i = 0; i < count; i++) {
			objArr[i] = base.keyAt(i);
		}
		if (objArr.length > count) {
			// When the caller's array is longer, a null marks the slot right after the last key.
			objArr[count] = null;
		}
		return objArr;
	}
	
	@Override
	public final Object[] toArray() {
		SimpleArrayMap base = this.map;
		int i = base.size();
		Object[] objArr = new Object[i];
		for (int i2 = 0; i2 < i; i2++) {
			objArr[i2] = base.keyAt(i2);
		}
		return objArr;
	}
}
