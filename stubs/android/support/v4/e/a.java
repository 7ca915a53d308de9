// Stand-in for the support library's obfuscated ArrayMap: the array map h seen as a
// java.util.Map; not the real library.
package android.support.v4.e;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A java.util.Map over the arrays of h. Its key, value and entry views read the arrays directly
 * and their iterators can remove.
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

            @Override
            public boolean contains(Object key) {
                return containsKey(key);
            }

            @Override
            public boolean remove(Object key) {
                int index = indexOfKey(key);
                if (index < 0) {
                    return false;
                }
                removeAt(index);
                return true;
            }

            @Override
            public void clear() {
                a.this.clear();
            }
        };
    }

    @Override
    public Collection<V> values() {
        return new AbstractCollection<V>() {
            @Override
            public Iterator<V> iterator() {
                return new ArrayIterator<V>() {
                    @Override
                    V at(int index) {
                        return c(index);
                    }
                };
            }

            @Override
            public int size() {
                return h;
            }

            @Override
            public void clear() {
                a.this.clear();
            }
        };
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return new AbstractSet<Map.Entry<K, V>>() {
            @Override
            public Iterator<Map.Entry<K, V>> iterator() {
                return new ArrayIterator<Map.Entry<K, V>>() {
                    @Override
                    Map.Entry<K, V> at(int index) {
                        return new AbstractMap.SimpleEntry<>(b(index), c(index));
                    }
                };
            }

            @Override
            public int size() {
                return h;
            }

            @Override
            public void clear() {
                a.this.clear();
            }
        };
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
