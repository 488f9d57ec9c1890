/* Stands in for the outside library com.cd.libs: screen size and the rates from the 720 px wide design. */
package com.cd.libs.layout;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ScreenConfig {
	/** design size the callers' numbers are given in */
	private static final float DESIGN_W = 720f, DESIGN_H = 1280f;

	public static boolean INIT, INITBAR;
	public static int SCRREN_W = 720;
	/** screen width / 720 */
	public static float ABS_RATEW = 1f;
	/** usable height (less the status bar once known) / 1280 */
	public static float RATE_H = 1f;
	/** the smaller of ABS_RATEW and RATE_H */
	public static float MINRATE = 1f;
	private static int height;
	private static List<View> views = new ArrayList<View>();

	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		SCRREN_W = dm.widthPixels;
		height = dm.heightPixels;
		ABS_RATEW = SCRREN_W / DESIGN_W;
		RATE_H = height / DESIGN_H;
		MINRATE = Math.min(ABS_RATEW, RATE_H);
		INIT = true;
	}

	/** takes the status bar off the height, then scales the views queued by addView */
	public static void initBar(Activity activity, View view) {
		if (!INIT)
			init(activity);
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		int bar = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
		RATE_H = (height - bar) / DESIGN_H;
		MINRATE = Math.min(ABS_RATEW, RATE_H);
		INITBAR = true;
		for (View v : views)
			LayoutUtils.rateScale(activity, v, false);
		views.clear();
	}

	/** queues a view to be scaled once the bar is known */
	public static void addView(View view) {
		views.add(view);
	}
}
