// Stand-in for the support library's obfuscated array map base (a small ArrayMap); not the
// real library.
package android.support.v4.e;

import java.util.Arrays;

/**
 * A map kept in two arrays. f[0..h) holds the key hashes in ascending order, g holds the pairs
 * interleaved (key k at g[2k], its value at g[2k + 1]) and h is the number of entries. Keys with
 * equal hashes sit next to each other; the null key has hash 0.
 */
public class h<K, V> {

    private static final int[] NO_HASHES = new int[0];
    private static final Object[] NO_PAIRS = new Object[0];

    public int[] f;
    public Object[] g;
    public int h;

    public h() {
        f = NO_HASHES;
        g = NO_PAIRS;
    }

    public h(int capacity) {
        if (capacity <= 0) {
            f = NO_HASHES;
            g = NO_PAIRS;
        } else {
            f = new int[capacity];
            g = new Object[capacity << 1];
        }
    }

    /**
     * Makes room for at least capacity entries, keeping the contents.
     */
    public void a(int capacity) {
        if (f.length < capacity) {
            f = Arrays.copyOf(f, capacity);
            g = Arrays.copyOf(g, capacity << 1);
        }
    }

    /** Key at index. */
    @SuppressWarnings("unchecked")
    public K b(int index) {
        return (K) g[index << 1];
    }

    /** Value at index. */
    @SuppressWarnings("unchecked")
    public V c(int index) {
        return (V) g[(index << 1) + 1];
    }

    /**
     * Returns the index of key, or ~(insertion point) when it is absent.
     */
    protected int indexOfKey(Object key) {
        int hash = key == null ? 0 : key.hashCode();
        int low = 0;
        int high = h - 1;
        int found = -1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (f[mid] < hash) {
                low = mid + 1;
            } else if (f[mid] > hash) {
                high = mid - 1;
            } else {
                found = mid;
                break;
            }
        }
        if (found < 0) {
            return ~low;
        }
        int index = found;
        while (index > 0 && f[index - 1] == hash) {
            index--;
        }
        for (; index < h && f[index] == hash; index++) {
            Object other = g[index << 1];
            if (key == null ? other == null : key.equals(other)) {
                return index;
            }
        }
        return ~index;
    }

    public V get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? c(index) : null;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        for (int i = 1; i < h << 1; i += 2) {
            Object other = g[i];
            if (value == null ? other == null : value.equals(other)) {
                return true;
            }
        }
        return false;
    }

    public V put(K key, V value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            V old = c(index);
            g[(index << 1) + 1] = value;
            return old;
        }
        index = ~index;
        if (h == f.length) {
            a(h < 4 ? 4 : h + (h >> 1));
        }
        System.arraycopy(f, index, f, index + 1, h - index);
        System.arraycopy(g, index << 1, g, (index + 1) << 1, (h - index) << 1);
        f[index] = key == null ? 0 : key.hashCode();
        g[index << 1] = key;
        g[(index << 1) + 1] = value;
        h++;
        return null;
    }

    public V remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    /**
     * Removes the entry at index and returns its value.
     */
    public V removeAt(int index) {
        V old = c(index);
        int moved = h - index - 1;
        System.arraycopy(f, index + 1, f, index, moved);
        System.arraycopy(g, (index + 1) << 1, g, index << 1, moved << 1);
        h--;
        g[h << 1] = null;
        g[(h << 1) + 1] = null;
        return old;
    }

    public void clear() {
        Arrays.fill(g, 0, h << 1, null);
        h = 0;
    }

    public int size() {
        return h;
    }

    public boolean isEmpty() {
        return h == 0;
    }
}
