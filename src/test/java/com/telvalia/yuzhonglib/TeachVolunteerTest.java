package com.telvalia.yuzhonglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvalia.yuzhonglib.activity.ApplyTeacherActivity;
import com.telvalia.yuzhonglib.activity.AwardListActivity;
import com.telvalia.yuzhonglib.activity.MainActivity;
import com.telvalia.yuzhonglib.activity.StudyListActivity;
import com.telvalia.yuzhonglib.activity.WorkListActivity;
import com.telvalia.yuzhonglib.activity.XYMsgActivity;
import com.telvalia.yuzhonglib.adapter.MyListAdapter;
import com.telvalia.yuzhonglib.config.LoginUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Predicate;

import server.Backend;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeachVolunteerTest extends AppTest {

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View root, Predicate<View> p) {
		if (p.test(root))
			return (T) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), p);
				if (v != null)
					return (T) v;
			}
		return null;
	}

	/** Opens the My tab and taps row pos of its list; returns the Intent it started, if any. */
	static Intent myRow(int pos) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tag", "wode");
		MainActivity m = start(MainActivity.class, i);
		ListView lv = find(m.getWindow().getDecorView(), v -> v instanceof ListView && ((ListView) v).getAdapter() instanceof MyListAdapter);
		lv.performItemClick(lv.getChildAt(pos), pos, pos);
		return next(m);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static void text(View root, int id, String s) {
		((TextView) root.findViewById(id)).setText(s);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static File png(File f) throws Exception {
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** Picks a photo from the album and crops it, as the pick and crop apps would answer. */
	static void photo(Activity a) throws Exception {
		click(a, R.id.chuantu_btn);
		ShadowActivity s = shadowOf(a);
		Intent pick = s.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File src = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png"));
		s.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
		Intent crop = s.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		png(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
		s.receiveResult(crop, Activity.RESULT_OK, new Intent());
		android.widget.ImageView head = a.findViewById(R.id.head_id);
		waitFor("head photo", () -> head.getDrawable() != null);
	}

	static void listItem(ListView lv, int pos) {
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		idle();
	}

	/** Fills the open entry dialog's fields and confirms it. */
	static void entry(int[] ids, String... vals) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		for (int i = 0; i < ids.length; i++)
			text(d.getWindow().getDecorView(), ids[i], vals[i]);
		d.findViewById(R.id.right).performClick();
		idle();
	}

	/** Swipes row pos of the list to the left and taps its delete button. */
	static void swipeDelete(ListView lv, int pos) {
		View row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f, x = lv.getWidth() * 0.9f;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++)
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * lv.getWidth() * 0.2f, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x - lv.getWidth() * 0.8f, y, 0));
		idle();
		View del = row.findViewById(R.id.delbtn);
		assertTrue(del.isShown());
		del.performClick();
		idle();
	}

	/** In a study/work/award list: add A and B, edit A, add C, swipe-delete B; hands the list back. */
	static void entries(Activity a, int layout, Class<? extends Activity> c, int[] ids) {
		click(a, layout);
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), in.getComponent().getClassName());
		Activity l = Robolectric.buildActivity(c, in).setup().get();
		ListView lv = l.findViewById(R.id.listview);
		String[] v = new String[ids.length];
		for (String k : new String[] { "A", "B" }) {
			click(l, R.id.add_btn);
			for (int i = 0; i < v.length; i++)
				v[i] = k + i;
			entry(ids, v);
		}
		listItem(lv, 0);
		assertEquals("A1", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ids[1]));
		text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ids[1], "A1'");
		ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
		click(l, R.id.add_btn);
		assertEquals("", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ids[1]));
		for (int i = 0; i < v.length; i++)
			v[i] = "C" + i;
		entry(ids, v);
		assertEquals(3, lv.getAdapter().getCount());
		swipeDelete(lv, 1);
		assertEquals(2, lv.getAdapter().getCount());
		assertTrue(shows(l, "A1'") && shows(l, "C1") && !shows(l, "B1"));
		click(l, R.id.left);
		shadowOf(a).receiveResult(in, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
	}

	@Test
	public void applyToTeach() throws Exception {
		loginAs("2");
		Intent in = myRow(0);
		ApplyTeacherActivity a = start(ApplyTeacherActivity.class, in);
		click(a, R.id.add_btn);
		assertEquals("请上传您的本人手持身份证的照片", toast());
		photo(a);
		text(a.getWindow().getDecorView(), R.id.name_txt, "李四");
		click(a, R.id.birth_layout);
		AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) date.findViewById(R.id.datepicker)).updateDate(1985, 5, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("1985-06-01", text(a.getWindow().getDecorView(), R.id.birth_txt));
		text(a.getWindow().getDecorView(), R.id.age_txt, "30");
		text(a.getWindow().getDecorView(), R.id.zhicheng_txt, "讲师");
		click(a, R.id.education_layout);
		listItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview), 5);
		assertEquals("本科", text(a.getWindow().getDecorView(), R.id.education_txt));
		click(a, R.id.add_btn);
		assertEquals("请输入专业", toast());
		text(a.getWindow().getDecorView(), R.id.major_txt, "音乐");
		entries(a, R.id.study_layout, StudyListActivity.class, new int[] { R.id.time_txt, R.id.school_txt, R.id.major_txt });
		entries(a, R.id.work_layout, WorkListActivity.class, new int[] { R.id.time_txt, R.id.work_txt, R.id.zhiwu_txt });
		entries(a, R.id.award_layout, AwardListActivity.class,
				new int[] { R.id.time_txt, R.id.name_txt, R.id.zhuban_txt, R.id.mingci_txt });
		click(a, R.id.xy_layout);
		XYMsgActivity xy = start(XYMsgActivity.class, next(a));
		String xyTitle = Backend.get().db.getAsJsonObject("texts").getAsJsonObject("teacher").get("title").getAsString();
		waitFor("agreement", () -> shows(xy, xyTitle));
		click(a, R.id.add_btn);
		waitFor("reply", a::isFinishing);
		assertEquals("申请已提交，请等待审核", toast());
		JsonObject ap = Backend.get().find("teacherapply", "uid", "2");
		assertEquals("李四", ap.get("name").getAsString());
		assertEquals("1985-06-01", ap.get("birth").getAsString());
		assertEquals("本科", ap.get("education").getAsString());
		assertTrue(ap.get("head").getAsString().endsWith(".jpg"));
		for (String k : new String[] { "study", "work", "prize" }) {
			JsonArray l = JsonParser.parseString(ap.get(k).getAsString()).getAsJsonArray();
			assertEquals(k, 2, l.size());
			assertEquals(k, "A1'", l.get(0).getAsJsonObject().get("school").getAsString());
			assertEquals(k, "C1", l.get(1).getAsJsonObject().get("school").getAsString());
		}
		assertEquals(0, (int) new LoginUtils(a).getUser().getTeacher());
		assertEquals(0, Backend.get().find("users", "id", "2").get("teacher").getAsInt());
		assertEquals(null, myRow(0));
		assertEquals("您已提交申请，正在审核中。。", toast());
	}
}
