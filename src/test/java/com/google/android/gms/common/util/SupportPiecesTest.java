/*
 * Checks zza as a set built by the of helper: repeated adds and removes return false, bulk add
 * into an empty or non-empty set returns true when new items arrive and false otherwise, and the
 * source is left unchanged. Two more tests call the static resource lookups on b with framework
 * and app ids, and build a.a_2 from an attribute set, by default, by copy and from plain ViewGroup
 * params, checking a_3 and the sizes each way.
 */
package com.google.android.gms.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.a.a;
import android.support.v7.c.a.b;
import android.view.ViewGroup;

import com.spiteandmalice.claasicspiteandmalice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

/** The support-library pieces, through their public calls. */
@RunWith(RobolectricTestRunner.class)
public class SupportPiecesTest {

    /**
     * Fills the set from a List, so the helper does not depend on the zza-to-zza bulk add the
     * later tests check.
     */
    private static zza<String> of(String... items) {
        zza<String> set = new zza<>();
        set.addAll(Arrays.asList(items));
        return set;
    }

    @Test
    public void zzaAddsRemovesAndRejectsDuplicates() {
        zza<String> set = of("a", "b");
        assertFalse(set.add("a"));
        assertTrue(set.add("c"));
        assertTrue(set.contains("c"));
        assertTrue(set.remove("a"));
        assertFalse(set.remove("a"));
        assertFalse(set.contains("a"));
        assertEquals(new HashSet<>(Arrays.asList("b", "c")), new HashSet<>(set));
    }

    @Test
    public void zzaBulkAddIntoEmptyCopiesAWorkingSet() {
        // After a bulk add into an empty target, adding to and removing from the target leaves the
        // source at 3 items, so the two do not share storage.
        zza<String> source = of("x", "y", "z");
        zza<String> target = new zza<>();
        assertTrue(target.addAll(source));
        assertEquals(3, target.size());
        assertEquals(new HashSet<>(source), new HashSet<>(target));
        assertTrue(target.contains("y"));
        assertFalse(target.add("z"));
        assertTrue(target.add("w"));
        assertTrue(target.remove("x"));
        assertEquals(new HashSet<>(Arrays.asList("y", "z", "w")), new HashSet<>(target));
        assertEquals(3, source.size());
    }

    @Test
    public void zzaBulkAddIntoNonEmptyMergesAndReportsGrowth() {
        zza<String> target = of("a", "b");
        assertTrue(target.addAll(of("b", "c", "d")));
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c", "d")), new HashSet<>(target));
        assertEquals(4, target.size());
        // Bulk adds that bring nothing new, whether items already present or an empty set, return
        // false and leave the size at 4.
        assertFalse(target.addAll(of("a", "d")));
        assertFalse(target.addAll(new zza<String>()));
        assertEquals(4, target.size());
    }

    @Test
    public void resourcesGiveColorStateListAndDrawable() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(Color.WHITE, b.a(context, android.R.color.white).getDefaultColor());
        assertTrue(b.b(context, R.drawable.red_dot) instanceof GradientDrawable);
    }

    @Test
    public void layoutParamsFromXmlDefaultCopyAndPlain() {
        Context context = RuntimeEnvironment.getApplication();
        // The gravity given in the attribute set lands in a_3, and the height keeps match_parent.
        a.a_2 fromXml = new a.a_2(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "wrap_content")
                .addAttribute(android.R.attr.layout_height, "match_parent")
                .addAttribute(android.R.attr.layout_gravity, "center")
                .build());
        assertEquals(17, fromXml.a_3);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, fromXml.height);
        // Without layout_gravity in the attributes, a_3 falls back to 0.
        a.a_2 fallback = new a.a_2(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "10px")
                .addAttribute(android.R.attr.layout_height, "20px").build());
        assertEquals(0, fallback.a_3);
        // The no-argument constructor gives wrap_content both ways and its own default in a_3,
        // which the copy below keeps.
        a.a_2 def = new a.a_2();
        assertEquals(8388627, def.a_3);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, def.width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, def.height);
        def.leftMargin = 7;
        // The copy keeps a_3 and also leftMargin, so margin fields carry over along with the
        // gravity.
        a.a_2 copy = new a.a_2(def);
        assertEquals(8388627, copy.a_3);
        assertEquals(7, copy.leftMargin);
        // From plain ViewGroup params the width and height carry over, but a_3 is 0 rather than
        // the default.
        a.a_2 plain = new a.a_2(new ViewGroup.LayoutParams(30, 40));
        assertEquals(0, plain.a_3);
        assertEquals(30, plain.width);
        assertEquals(40, plain.height);
    }
}
