// Stand-in for the support library's obfuscated color state list inflater: hands XML
// inflation to the framework; not the real library.
package android.support.v7.c.a;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public final class a {

    private a() {
    }

    /**
     * Inflates a color state list from the <selector> document the parser reads.
     */
    public static ColorStateList a(Resources resources, XmlPullParser parser, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        return ColorStateList.createFromXml(resources, parser, theme);
    }
}
