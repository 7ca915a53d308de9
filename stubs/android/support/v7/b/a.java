// Stand-in for the support library's obfuscated appcompat R: the styleable the action bar
// layout params read; not the real library.
package android.support.v7.b;

public final class a {

    private a() {
    }

    /** Styleable attribute arrays and their indexes. */
    public static final class j {

        public static final int[] ActionBarLayout = {android.R.attr.layout_gravity};
        public static final int ActionBarLayout_android_layout_gravity = 0;

        private j() {
        }
    }
}
