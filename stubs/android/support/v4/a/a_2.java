// Stand-in for the support library's obfuscated context helper: hands color state list
// lookups to the framework; not the real library.
package android.support.v4.a;

import android.content.Context;
import android.content.res.ColorStateList;

public final class a_2 {

    private a_2() {
    }

    /**
     * The color state list with resource id, resolved against the context's theme.
     */
    public static ColorStateList b(Context context, int id) {
        return context.getResources().getColorStateList(id, context.getTheme());
    }
}
