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
                        return new LiveEntry(index);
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
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Map)) {
            return false;
        }
        Map<?, ?> other = (Map<?, ?>) object;
        if (other.size() != h) {
            return false;
        }
        for (int i = 0; i < h; i++) {
            Object key = b(i);
            Object value = c(i);
            Object otherValue = other.get(key);
            if (value == null ? otherValue != null || !other.containsKey(key)
                    : !value.equals(otherValue)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        for (int i = 0; i < h; i++) {
            Object key = b(i);
            Object value = c(i);
            result += (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (int i = 0; i < h; i++) {
            if (i > 0) {
                text.append(", ");
            }
            Object key = b(i);
            Object value = c(i);
            text.append(key == this ? "(this Map)" : key).append('=')
                    .append(value == this ? "(this Map)" : value);
        }
        return text.append('}').toString();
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

    /**
     * An entry taken at one index; setValue writes through to the map.
     */
    private final class LiveEntry extends AbstractMap.SimpleEntry<K, V> {
        private static final long serialVersionUID = 1L;

        LiveEntry(int index) {
            super(b(index), c(index));
        }

        @Override
        public V setValue(V value) {
            put(getKey(), value);
            return super.setValue(value);
        }
    }
}
