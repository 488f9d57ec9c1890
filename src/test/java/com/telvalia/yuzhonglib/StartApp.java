/*
 * Launches the app's launcher activity, lets background work settle, renders the first screen to a
 * PNG and prints its visible texts, without asserting anything.
 */
package com.telvalia.yuzhonglib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher does (README: mvn -B test -Dtest=StartApp): the backend stand-in
 * comes up with its seed, the MAIN/LAUNCHER activity of the manifest is started, its first screen
 * is written to target/start.png and its visible texts are printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// Takes the first activity the package resolves for MAIN/LAUNCHER; an empty result throws
		// here.
		ResolveInfo ri = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(app, ri.activityInfo.name);
		Class<? extends Activity> c = Class.forName(ri.activityInfo.name).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(c, main).setup().get();
		// Three seconds of wall time, idling about every 50 ms, so asynchronous loads land before
		// the snapshot.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(50);
		}
		View root = a.getWindow().getDecorView();
		// A fixed 720x1280 size, since no real screen sizes the decor view.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + ri.activityInfo.name + ", screen written to target/start.png");
		print(root);
	}

	/**
	 * Depth-first walk that skips a hidden view together with its whole subtree. It prints each
	 * non-empty TextView, which covers buttons as well.
	 */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
