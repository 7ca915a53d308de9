/*
 * A set that stores each element as both key and value of a backing map. Membership, removal, size
 * and iteration all delegate to the map's keys. Adding from another zza goes through zza(zza),
 * which works directly on the other set's backing storage.
 */
package com.google.android.gms.common.util;

import android.support.v4.e.a;
import android.support.v4.e.h;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;

public class zza<E> extends AbstractSet<E> {
    private final a<E, E> backingMap;

    public zza() {
        this.backingMap = new a();
    }

    public zza(int i) {
        this.backingMap = new a(i);
    }

    public zza(Collection<E> collection) {
        this(collection.size());
        addAll(collection);
    }

    @Override
    public boolean add(E e) {
        // Duplicates are rejected before put, so the set reports false and the map is left
        // unchanged.
        if (this.backingMap.containsKey(e)) {
            return false;
        }
        this.backingMap.put(e, e);
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        if (collection instanceof zza) {
            // Another zza is merged through its backing map instead of element by element through
            // the iterator.
            return zza((zza) collection);
        }
        return super.addAll(collection);
    }

    @Override
    public void clear() {
        this.backingMap.clear();
    }

    @Override
    public boolean contains(Object obj) {
        return this.backingMap.containsKey(obj);
    }

    @Override
    public Iterator<E> iterator() {
        return this.backingMap.keySet().iterator();
    }

    @Override
    public boolean remove(Object obj) {
        if (this.backingMap.containsKey(obj)) {
            this.backingMap.remove(obj);
            return true;
        }
        return false;
    }

    @Override
    public int size() {
        return this.backingMap.size();
    }

    // Adds all elements of another set; when this set is empty the backing arrays are copied directly.
    public boolean zza(zza<? extends E> other) {
        // The size before merging; the method returns true only if the set grew.
        int size = size();
        h map = this.backingMap;
        h otherMap = other.backingMap;
        int i = otherMap.h;
        // Called with the combined count before any entry is added.
        map.a(i + map.h);
        int i2;
        if (map.h != 0) {
            for (i2 = 0; i2 < i; i2++) {
                // A non-empty target gets each entry put one at a time, so duplicates merge.
                map.put(otherMap.b(i2), otherMap.c(i2));
            }
        } else if (i > 0) {
            System.arraycopy(otherMap.f, 0, map.f, 0, i);
            // An empty target takes a direct copy: i slots of the first array and i << 1 slots of
            // the second, after which the count is set to i.
            System.arraycopy(otherMap.g, 0, map.g, 0, i << 1);
            map.h = i;
        }
        return size() > size;
    }
}
