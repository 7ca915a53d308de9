package android.support.v7.c.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.a.a_2;
import android.support.v7.widget.h;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/**
 * Resolves color state lists and drawables, with its own color state list cache below API 23.
 */
public final class b {
    /**
     * One TypedValue per thread, reused on every lookup instead of allocated each time.
     */
    private static final ThreadLocal<TypedValue> a_3 = new ThreadLocal();
    /**
     * Keys are weak, so a cache entry goes away with its Context. Each entry is stamped with the
     * configuration it was inflated under.
     */
    private static final WeakHashMap<Context, SparseArray<a>> b = new WeakHashMap(0);
    private static final Object c = new Object();

    private static final class a {
        final ColorStateList a;
        final Configuration b;

        a(ColorStateList colorStateList, Configuration configuration) {
            this.a = colorStateList;
            this.b = configuration;
        }
    }

    /**
     * Lookup order is the framework on API 23+. Otherwise it is the cache, then its own XML
     * inflation (cached on success), then a_2.b.
     */
    public static ColorStateList a(Context context, int i) {
        ColorStateList colorStateList;
        if (Build.VERSION.SDK_INT >= 23) {
            colorStateList = context.getColorStateList(i);
        } else {
            colorStateList = d(context, i);
            if (colorStateList == null) {
                colorStateList = c(context, i);
                if (colorStateList != null) {
                    // The lock guards both the map and every per-context array inside it.
                    synchronized (c) {
                        SparseArray sparseArray = (SparseArray) b.get(context);
                        if (sparseArray == null) {
                            sparseArray = new SparseArray();
                            b.put(context, sparseArray);
                        }
                        sparseArray.append(i, new a(colorStateList, context.getResources().getConfiguration()));
                    }
                } else {
                    colorStateList = a_2.b(context, i);
                }
            }
        }
        return colorStateList;
    }

    public static Drawable b(Context context, int i) {
        return h.a().a(context, i);
    }

    private static ColorStateList c(Context context, int i) {
        ColorStateList colorStateList = null;
        Resources resources = context.getResources();
        TypedValue typedValue = (TypedValue) a_3.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            a_3.set(typedValue);
        }
        // References are resolved, so an id that points at another resource gives the final
        // value's type.
        resources.getValue(i, typedValue, true);
        Resources resources2;
        XmlResourceParser xml;
        // plain color values are left to the framework
        if (typedValue.type < 28 || typedValue.type > 31) {
            resources2 = context.getResources();
            xml = resources2.getXml(i);
            try {
                colorStateList = android.support.v7.c.a.a.a(resources2, xml, context.getTheme());
            } catch (Exception e) {
                // A failed inflation returns null, which makes the caller fall back to a_2.b and
                // skip caching.
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        return colorStateList;
    }

    /**
     * Returns null when nothing is cached or the configuration has changed. A stale entry is
     * removed so it is not checked again.
     */
    private static ColorStateList d(Context context, int i) {
        synchronized (c) {
            SparseArray sparseArray = (SparseArray) b.get(context);
            if (sparseArray != null && sparseArray.size() > 0) {
                a entry = (a) sparseArray.get(i);
                if (entry != null) {
                    if (entry.b.equals(context.getResources().getConfiguration())) {
                        ColorStateList colorStateList = entry.a;
                        return colorStateList;
                    }
                    sparseArray.remove(i);
                }
            }
        }
        return null;
    }
}
