// Stand-in for the support library's obfuscated drawable manager: hands drawable lookups to
// the framework; not the real library.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One shared instance that loads drawables by resource id through the context.
 */
public final class h {

    private static h instance;

    private h() {
    }

    public static synchronized h a() {
        if (instance == null) {
            instance = new h();
        }
        return instance;
    }

    public Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }
}
