/*
 * Defines margin layout parameters that also carry a gravity value, and a deprecated abstract type
 * with four accessors that return a drawable, a view and two char sequences.
 */
package android.support.v7.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public abstract class a
{
	public static class a_2 extends ViewGroup.MarginLayoutParams
	{
		/**
		 * Gravity flags for the child view. The field starts at 0, and only some constructors
		 * replace it.
		 */
		public int a_3 = 0;

		public a_2(Context paramContext, AttributeSet paramAttributeSet)
		{
			super(paramContext, paramAttributeSet);
			// Reads layout_gravity from the ActionBarLayout attribute set, falling back to 0 when
			// it is absent. The TypedArray is recycled straight after the read.
			TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, android.support.v7.b.a.j.ActionBarLayout);
			this.a_3 = localTypedArray.getInt(android.support.v7.b.a.j.ActionBarLayout_android_layout_gravity, 0);
			localTypedArray.recycle();
		}

		public a_2()
		{
			super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Programmatic defaults: the child wraps its content and sits at the start edge,
			// centred vertically.
			this.a_3 = Gravity.START | Gravity.CENTER_VERTICAL;
		}

		public a_2(a_2 paramOther)
		{
			super(paramOther);
			this.a_3 = paramOther.a_3;
		}

		public a_2(ViewGroup.LayoutParams paramLayoutParams)
		{
			// Gravity is not read from the source params, so a_3 keeps its initial 0 here.
			super(paramLayoutParams);
		}
	}

	@Deprecated
	public static abstract class b
	{
		public abstract Drawable a();

		public abstract CharSequence b();

		public abstract View c();

		public abstract CharSequence d();
	}
}
