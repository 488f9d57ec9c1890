/* Stands in for the outside library com.cd.libs: scales sizes given in px of the 720 px wide design. */
package com.cd.libs.layout;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LayoutUtils {

	/** scales the view's positive width/height, its margins and padding; isMin uses MINRATE */
	public static void rateScale(Context context, View view, boolean isMin) {
		if (view == null)
			return;
		if (!ScreenConfig.INIT)
			ScreenConfig.init(context);
		float r = isMin ? ScreenConfig.MINRATE : ScreenConfig.ABS_RATEW;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			if (lp.width > 0)
				lp.width = scale(lp.width, r);
			if (lp.height > 0)
				lp.height = scale(lp.height, r);
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
				m.setMargins(scale(m.leftMargin, r), scale(m.topMargin, r), scale(m.rightMargin, r),
						scale(m.bottomMargin, r));
			}
			view.setLayoutParams(lp);
		}
		view.setPadding(scale(view.getPaddingLeft(), r), scale(view.getPaddingTop(), r),
				scale(view.getPaddingRight(), r), scale(view.getPaddingBottom(), r));
	}

	/** text size in px of the design */
	public static void setTextSize(TextView tv, float size) {
		if (!ScreenConfig.INIT)
			ScreenConfig.init(tv.getContext());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * ScreenConfig.ABS_RATEW);
	}

	public static int getRate4px(float px) {
		return scale(px, ScreenConfig.ABS_RATEW);
	}

	public static int getRate4density(float value) {
		return scale(value, ScreenConfig.ABS_RATEW);
	}

	private static int scale(float v, float r) {
		return Math.round(v * r);
	}
}
