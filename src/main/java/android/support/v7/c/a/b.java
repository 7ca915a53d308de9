/*
 * Resolves color state lists and drawables from resource ids. On API 23 and later, color lookups
 * go straight to the framework. On older releases, a color state list is inflated from XML and
 * cached per Context, together with the Configuration that was active when it was stored. A cached
 * entry is returned only while that configuration still equals the context's current one. The
 * cache is a WeakHashMap keyed by Context, and every read and write of it happens under one shared
 * lock.
 */
package android.support.v7.c.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.h;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class b {
    /**
     * One TypedValue per thread, reused by every inflation on that thread so no new TypedValue is
     * allocated per call.
     */
    private static final ThreadLocal<TypedValue> TL_TYPED_VALUE = new ThreadLocal<>();
    /**
     * Context keys are weak, so a context's whole SparseArray can be dropped once that context is
     * otherwise unreachable.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> sColorStateCaches = new WeakHashMap<>(0);
    private static final Object sColorStateCacheLock = new Object();

    /**
     * Pairs a cached list with the configuration it was inflated under, so later lookups can
     * detect a stale entry.
     */
    private static final class ColorStateListCacheEntry {
        final ColorStateList value;
        final Configuration configuration;

        ColorStateListCacheEntry(ColorStateList colorStateList, Configuration configuration) {
            this.value = colorStateList;
            this.configuration = configuration;
        }
    }

    /**
     * Lookup order is the framework on API 23+. Otherwise it is the cache, then its own XML
     * inflation (cached on success), then ContextCompat.
     */
    public static ColorStateList a(Context context, int i) {
        ColorStateList colorStateList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            colorStateList = context.getColorStateList(i);
        } else {
            colorStateList = getCachedColorStateList(context, i);
            if (colorStateList == null) {
                colorStateList = inflateColorStateList(context, i);
                if (colorStateList != null) {
                    synchronized (sColorStateCacheLock) {
                        // The cache check above released the lock before inflating. Two threads
                        // can therefore both inflate the same id, and the later store replaces the
                        // earlier one.
                        SparseArray<ColorStateListCacheEntry> sparseArray = sColorStateCaches.get(context);
                        if (sparseArray == null) {
                            sparseArray = new SparseArray<>();
                            sColorStateCaches.put(context, sparseArray);
                        }
                        // The configuration is captured at store time. A later lookup whose
                        // configuration is not equal to it discards this entry.
                        sparseArray.append(i, new ColorStateListCacheEntry(colorStateList, context.getResources().getConfiguration()));
                    }
                } else {
                    colorStateList = ContextCompat.getColorStateList(context, i);
                }
            }
        }
        return colorStateList;
    }

    /**
     * Delegates drawable lookup to the shared instance returned by h.a().
     */
    public static Drawable b(Context context, int i) {
        return h.a().a(context, i);
    }

    private static ColorStateList inflateColorStateList(Context context, int i) {
        ColorStateList colorStateList = null;
        Resources resources = context.getResources();
        TypedValue typedValue = TL_TYPED_VALUE.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            TL_TYPED_VALUE.set(typedValue);
        }
        // The final true resolves references, so the type checked below is that of the value
        // finally reached.
        resources.getValue(i, typedValue, true);
        Resources resources2;
        XmlResourceParser xml;
        // plain color values are left to the framework
        if (typedValue.type < TypedValue.TYPE_FIRST_COLOR_INT || typedValue.type > TypedValue.TYPE_LAST_COLOR_INT) {
            resources2 = context.getResources();
            xml = resources2.getXml(i);
            try {
                colorStateList = android.support.v7.c.a.a.a(resources2, xml, context.getTheme());
            } catch (Exception e) {
                // A failed inflation returns null, which makes the caller fall back to ContextCompat and
                // skip caching.
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        return colorStateList;
    }

    private static ColorStateList getCachedColorStateList(Context context, int i) {
        synchronized (sColorStateCacheLock) {
            SparseArray<ColorStateListCacheEntry> sparseArray = sColorStateCaches.get(context);
            if (sparseArray != null && sparseArray.size() > 0) {
                ColorStateListCacheEntry entry = sparseArray.get(i);
                if (entry != null) {
                    // A configuration change makes the entry stale. It is removed, and null is
                    // returned so the caller inflates a fresh list.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        ColorStateList colorStateList = entry.value;
                        return colorStateList;
                    }
                    sparseArray.remove(i);
                }
            }
        }
        return null;
    }
}
