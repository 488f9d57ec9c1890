package com.telvalia.yuzhonglib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvalia.yuzhonglib.bean.Userbean;
import com.telvalia.yuzhonglib.config.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.Backend;

/** Base of the app's tests: the backend stand-in runs with a fresh seed for each test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.RealSleep.class)
public abstract class AppTest {

	/** Counts finished tests: a sleeping thread that an earlier test's screen left running ends. */
	static volatile int finished;

	/** SystemClock.sleep waits as on a device (the banners' and the recorder's threads would flood the looper otherwise). */
	@Implements(SystemClock.class)
	public static class RealSleep extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long ms) {
			int during = finished;
			try {
				Thread.sleep(ms);
			} catch (InterruptedException e) {
			}
			if (during != finished) {
				throw new ThreadDeath();
			}
		}
	}

	@Before
	public void startBackend() {
		// the app keeps its files on the external storage (config.SDConfig)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a phone is in touch mode: no list row is selected
		ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
		// native graphics (GraphicsMode NATIVE) must first decode on this thread, not on a loader's
		android.graphics.BitmapFactory.decodeFile("stubs/server/files/c_e1.png");
		Backend.start();
	}

	@After
	public void stopBackend() {
		finished++;
		Backend.stop();
	}

	/** Runs the main looper until cond holds (replies of the stand-in arrive on other threads). */
	protected static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// lets the screens' frames (layout, scroll callbacks) run as time passes
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
	}

	/** Logs the seed user in as the login dialog does, from the stand-in's reply. */
	protected static void loginAs(String id) {
		com.google.gson.JsonObject u = Backend.get().find("users", "id", id);
		Userbean ub = new com.google.gson.Gson().fromJson(u, Userbean.class);
		new LoginUtils(RuntimeEnvironment.getApplication()).save(ub.toUserBeanDb());
	}

	protected static <T extends Activity> T start(Class<T> c, Intent intent) {
		ActivityController<T> ac = Robolectric.buildActivity(c, intent);
		return ac.setup().get();
	}

	protected static <T extends Activity> T start(Class<T> c) {
		return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	/** Starts the app and taps the home grid's entry pos; the Intent it started, or null. */
	protected static Intent homeEntry(int pos) {
		Activity m = start(com.telvalia.yuzhonglib.activity.MainActivity.class);
		android.widget.GridView g = m.findViewById(R.id.gridview);
		g.performItemClick(g.getChildAt(pos), pos, pos);
		return next(m);
	}

	/** Scrolls a list to its last row, as a user reaching the end does. */
	protected static void toBottom(android.widget.ListView l) {
		l.setSelection(l.getCount() - 1);
		idle();
	}

	/**
	 * Scrolls to the end of l with the backend down, so that the request fails, then offline, as MyUtils.isNetWork
	 * sees it; back at the top each time. The page that did not load is asked again on the next scroll.
	 */
	protected static void missPage(android.widget.ListView l) {
		Backend.stop();
		toBottom(l);
		waitFor("the request to fail", () -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		Backend.start();
		l.setSelection(0);
		android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
		android.net.NetworkInfo on = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		toBottom(l);
		shadowOf(cm).setActiveNetworkInfo(on);
		l.setSelection(0);
	}

	/** Runs tap while the backend is down, and waits for the screen to tell so. */
	protected static void whileDown(Runnable tap, String told) {
		Backend.stop();
		tap.run();
		waitFor(told, () -> told.equals(toast()));
		Backend.start();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** The first TextView under root whose text contains s, or null. */
	protected static TextView findText(View root, String s) {
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(s)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = findText(g.getChildAt(i), s);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	protected static boolean shows(Activity a, String s) {
		return findText(a.getWindow().getDecorView(), s) != null;
	}
}
