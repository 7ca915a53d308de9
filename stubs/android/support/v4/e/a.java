// Stand-in for the support library's obfuscated ArrayMap: the array map h seen as a
// java.util.Map; not the real library.
package android.support.v4.e;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A java.util.Map over the arrays of h.
 */
public class a<K, V> extends h<K, V> implements Map<K, V> {

    public a() {
        super();
    }

    public a(int capacity) {
        super(capacity);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        a(h + map.size());
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * A live view: zza iterates it, and removing through its iterator removes from the map.
     */
    @Override
    public Set<K> keySet() {
        return new AbstractSet<K>() {
            @Override
            public Iterator<K> iterator() {
                return new ArrayIterator<K>() {
                    @Override
                    K at(int index) {
                        return b(index);
                    }
                };
            }

            @Override
            public int size() {
                return h;
            }
        };
    }

    /** A copy of the values: nothing here writes through it. */
    @Override
    public Collection<V> values() {
        List<V> values = new ArrayList<>(h);
        for (int i = 0; i < h; i++) {
            values.add(c(i));
        }
        return values;
    }

    /** A copy of the entries: nothing here writes through it. */
    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        Set<Map.Entry<K, V>> entries = new LinkedHashSet<>();
        for (int i = 0; i < h; i++) {
            entries.add(new AbstractMap.SimpleEntry<>(b(i), c(i)));
        }
        return entries;
    }

    /**
     * Walks the entries by index; remove takes out the entry last returned.
     */
    private abstract class ArrayIterator<T> implements Iterator<T> {
        private int next;
        private boolean canRemove;

        abstract T at(int index);

        @Override
        public boolean hasNext() {
            return next < h;
        }

        @Override
        public T next() {
            if (next >= h) {
                throw new NoSuchElementException();
            }
            canRemove = true;
            return at(next++);
        }

        @Override
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException();
            }
            canRemove = false;
            removeAt(--next);
        }
    }
}
