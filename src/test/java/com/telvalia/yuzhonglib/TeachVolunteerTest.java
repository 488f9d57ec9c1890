/*
 * Drives the teacher application, teacher profile, volunteer application and wish screens through
 * Robolectric as a user would, then checks both what the screens show and the records Backend
 * stores. The static helpers at the top tap views, fill dialogs, and answer the album, crop and
 * camera intents with PNG files written to the paths the app names. State shared between steps is
 * Robolectric's latest dialog and each activity's shadow queue of started intents. Each helper
 * therefore assumes that the dialog or intent it reads is the one opened by the tap just before
 * it.
 */
package com.telvalia.yuzhonglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.telvalia.yuzhonglib.activity.ApplyTeacherActivity;
import com.telvalia.yuzhonglib.activity.ApplyWishActivity;
import com.telvalia.yuzhonglib.activity.AwardListActivity;
import com.telvalia.yuzhonglib.activity.MainActivity;
import com.telvalia.yuzhonglib.activity.MyTeacherActivity;
import com.telvalia.yuzhonglib.activity.MyWishActivity;
import com.telvalia.yuzhonglib.activity.MyWishMsgActivity;
import com.telvalia.yuzhonglib.activity.ScanImageActivity;
import com.telvalia.yuzhonglib.activity.StudyListActivity;
import com.telvalia.yuzhonglib.activity.WishActivity;
import com.telvalia.yuzhonglib.activity.WishMsgActivity;
import com.telvalia.yuzhonglib.activity.WorkListActivity;
import com.telvalia.yuzhonglib.activity.XYMsgActivity;
import com.telvalia.yuzhonglib.adapter.HomeGridadapter;
import com.telvalia.yuzhonglib.adapter.MyListAdapter;
import com.telvalia.yuzhonglib.config.LoginUtils;
import com.telvalia.yuzhonglib.dialog.LoginDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Predicate;

import server.Backend;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeachVolunteerTest extends AppTest {
	/**
	 * Depth-first search that tests root before its children and visits children in index order,
	 * returning the first view the predicate accepts or null if none does. The unchecked cast
	 * means the caller's target type must match what the predicate selects, or the assignment
	 * throws ClassCastException.
	 */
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

	/** Opens the My tab and taps row pos of its list; returns the Intent it started for screen c (none if c is null). */
	static Intent myRow(int pos, Class<?> c) {
		// The "tag" extra set to "wode" makes MainActivity open on the My tab, whose list rows
		// lead to the apply screens.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tag", "wode");
		MainActivity m = start(MainActivity.class, i);
		// The My list is found by its adapter type rather than by an id.
		ListView lv = find(m.getWindow().getDecorView(), v -> v instanceof ListView && ((ListView) v).getAdapter() instanceof MyListAdapter);
		// getChildAt(pos) needs row pos to be laid out already; pos is passed as both position and
		// id.
		lv.performItemClick(lv.getChildAt(pos), pos, pos);
		Intent in = next(m);
		// A null c expects an Intent with no component set, as when the row answers with a toast
		// instead of opening a screen.
		assertEquals(c == null ? null : c.getName(), in.getComponent() == null ? null : in.getComponent().getClassName());
		return in;
	}

	static void click(Activity a, int id) {
		// idle() runs the work the click posted, so later asserts see its effects.
		a.findViewById(id).performClick();
		idle();
	}

	static void text(View root, int id, String s) {
		((TextView) root.findViewById(id)).setText(s);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Writes a 40x40 opaque single-colour PNG to f, creating missing parent directories and
	 * overwriting any existing file, and returns f so it can be used inline.
	 */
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
		// The upload button must start an ACTION_PICK intent; it is answered with a file Uri, as a
		// gallery app would.
		Intent pick = s.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File src = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png"));
		s.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
		Intent crop = s.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The app reads the cropped image from the Uri it put in the "output" extra, so a PNG must
		// exist at that path before the crop result arrives.
		png(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
		s.receiveResult(crop, Activity.RESULT_OK, new Intent());
		android.widget.ImageView head = a.findViewById(R.id.head_id);
		// The head image is set only after the cropped file has been read, so this polls instead
		// of asserting right away.
		waitFor("head photo", () -> head.getDrawable() != null);
	}

	static void listItem(ListView lv, int pos) {
		// Builds a fresh row with adapter.getView instead of using a laid-out child, so rows that
		// are off screen can be clicked too.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		idle();
	}

	/** Fills the open entry dialog's fields and confirms it. */
	static void entry(int[] ids, String... vals) {
		// ids and vals are parallel: vals must have at least ids.length entries. R.id.right is the
		// dialog's confirm button.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		for (int i = 0; i < ids.length; i++)
			text(d.getWindow().getDecorView(), ids[i], vals[i]);
		d.findViewById(R.id.right).performClick();
		idle();
	}

	/** Swipes row pos of the list to the left and taps its delete button. */
	static void swipeDelete(ListView lv, int pos) {
		// pos is an adapter position, so it is shifted by the first visible position to get the
		// child index.
		View row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
		// The gesture starts at 90% of the width, in the middle of the row. With a width of 1000,
		// DOWN is at 900, the four MOVEs go to 700, 500, 300 and 100, and UP lands at 100.
		float y = row.getTop() + row.getHeight() / 2f, x = lv.getWidth() * 0.9f;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++)
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * lv.getWidth() * 0.2f, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x - lv.getWidth() * 0.8f, y, 0));
		idle();
		View del = row.findViewById(R.id.delbtn);
		// The swipe must have revealed the delete button before it is tapped.
		assertTrue(del.isShown());
		del.performClick();
		idle();
	}

	/** In a study/work/award list: add A and B, edit A, add C, swipe-delete B; hands the list back. */
	static void entries(Activity a, int layout, Class<? extends Activity> c, int[] ids) {
		click(a, layout);
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), in.getComponent().getClassName());
		// The list screen is built directly from the captured intent, so its result has to be
		// delivered to a by hand at the end.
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
		Dialog d = ShadowDialog.getLatestDialog();
		// Tapping row 0 reopens the dialog with that row's saved values.
		assertEquals("A1", text(d.getWindow().getDecorView(), ids[1]));
		text(d.getWindow().getDecorView(), ids[1], "A1'");
		d.findViewById(R.id.right).performClick();
		// After an edit is confirmed, the dialog's fields are cleared for the next use.
		assertEquals("", text(d.getWindow().getDecorView(), ids[1]));
		// an edit left with the back button: the next 添加 still adds a row
		listItem(lv, 1);
		// This reuses d, so it expects the list to show the same dialog object for every add and
		// edit; left closes it without saving.
		d.findViewById(R.id.left).performClick();
		click(l, R.id.add_btn);
		for (int i = 0; i < v.length; i++)
			v[i] = "C" + i;
		entry(ids, v);
		// Expects three rows: A', B and C. The abandoned edit of B must not turn the next add into
		// an edit.
		assertEquals(3, lv.getAdapter().getCount());
		swipeDelete(lv, 1);
		assertEquals(2, lv.getAdapter().getCount());
		assertTrue(shows(l, "A1'") && shows(l, "C1") && !shows(l, "B1"));
		click(l, R.id.left);
		// Delivers the list screen's result code and intent to a, as the framework would if a had
		// started it.
		shadowOf(a).receiveResult(in, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
	}

	@Test
	public void applyToTeach() throws Exception {
		// User 2 logs in. User 2's teacher flag stays 0 after submitting, which checks that an
		// application alone does not make a teacher.
		loginAs("2");
		ApplyTeacherActivity a = start(ApplyTeacherActivity.class, myRow(0, ApplyTeacherActivity.class));
		click(a, R.id.add_btn);
		// With nothing filled in, the missing ID photo is the first validation message.
		assertEquals("请上传您的本人手持身份证的照片", toast());
		// the album left without a choice gives no photo
		click(a, R.id.chuantu_btn);
		next(a);
		click(a, R.id.add_btn);
		assertEquals("请上传您的本人手持身份证的照片", toast());
		photo(a);
		text(a.getWindow().getDecorView(), R.id.name_txt, "李四");
		click(a, R.id.birth_layout);
		AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) date.findViewById(R.id.datepicker)).updateDate(1985, 5, 1);
		ok();
		assertEquals("1985-06-01", text(a.getWindow().getDecorView(), R.id.birth_txt));
		text(a.getWindow().getDecorView(), R.id.age_txt, "30");
		text(a.getWindow().getDecorView(), R.id.zhicheng_txt, "讲师");
		click(a, R.id.education_layout);
		// Item 5 of the education list is the value that is read back as 本科.
		listItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview), 5);
		assertEquals("本科", text(a.getWindow().getDecorView(), R.id.education_txt));
		click(a, R.id.add_btn);
		// Name, birth, age, title and education are all filled, so the first rule left to fail is
		// the major.
		assertEquals("请输入专业", toast());
		text(a.getWindow().getDecorView(), R.id.major_txt, "音乐");
		entries(a, R.id.study_layout, StudyListActivity.class, new int[] { R.id.time_txt, R.id.school_txt, R.id.major_txt });
		entries(a, R.id.work_layout, WorkListActivity.class, new int[] { R.id.time_txt, R.id.work_txt, R.id.zhiwu_txt });
		entries(a, R.id.award_layout, AwardListActivity.class,
				new int[] { R.id.time_txt, R.id.name_txt, R.id.zhuban_txt, R.id.mingci_txt });
		click(a, R.id.xy_layout);
		XYMsgActivity xy = start(XYMsgActivity.class, next(a));
		// The agreement screen must show the title stored in Backend's texts table under
		// "teacher".
		String xyTitle = Backend.get().db.getAsJsonObject("texts").getAsJsonObject("teacher").get("title").getAsString();
		waitFor("agreement", () -> shows(xy, xyTitle));
		whileDown(() -> click(a, R.id.add_btn), "提交失败！");
		click(a, R.id.add_btn);
		waitFor("reply", a::isFinishing);
		assertEquals("申请已提交，请等待审核", toast());
		JsonObject ap = Backend.get().find("teacherapply", "uid", "2");
		assertEquals("李四", ap.get("name").getAsString());
		assertEquals("1985-06-01", ap.get("birth").getAsString());
		assertEquals("本科", ap.get("education").getAsString());
		// The uploaded head photo is stored under a .jpg name, even though a PNG was supplied.
		assertTrue(ap.get("head").getAsString().endsWith(".jpg"));
		for (String k : new String[] { "study", "work", "prize" }) {
			// Each list is stored as a JSON string. The second field of every row, whichever
			// screen it came from, is saved under "school", which is what the loop checks.
			JsonArray l = JsonParser.parseString(ap.get(k).getAsString()).getAsJsonArray();
			assertEquals(k, 2, l.size());
			assertEquals(k, "A1'", l.get(0).getAsJsonObject().get("school").getAsString());
			assertEquals(k, "C1", l.get(1).getAsJsonObject().get("school").getAsString());
		}
		assertEquals(0, (int) new LoginUtils(a).getUser().getTeacher());
		assertEquals(0, Backend.get().find("users", "id", "2").get("teacher").getAsInt());
		// A second tap on the row opens no screen and only shows the pending-review toast.
		myRow(0, null);
		assertEquals("您已提交申请，正在审核中。。", toast());
	}

	static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Taps item pos of the open ActionSheet. */
	static void sheet(int pos) {
		// Uses the first ListView inside the sheet's dialog, since the sheet exposes no id for it.
		listItem(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView), pos);
	}

	@Test
	public void myTeacherProfile() throws Exception {
		loginAs("1");
		ActivityController<MyTeacherActivity> ac = Robolectric.buildActivity(MyTeacherActivity.class, myRow(0, MyTeacherActivity.class)).setup();
		MyTeacherActivity a = ac.get();
		waitFor("profile", () -> shows(a, "王芳"));
		String full = Backend.get().find("teachers", "id", "1").get("profile").getAsString();
		// The folded profile shows only the first 100 characters, and gj_btn toggles between the
		// full and the folded text.
		assertEquals(full.substring(0, 100), text(a.getWindow().getDecorView(), R.id.gj_txt));
		click(a, R.id.gj_btn);
		assertEquals(full, text(a.getWindow().getDecorView(), R.id.gj_txt));
		click(a, R.id.gj_btn);
		GridView g = a.findViewById(R.id.gridview);
		// The grid has three cells. The profile's two pictures are deleted further on, and the
		// record then holds none, so the third cell is not a stored picture.
		assertEquals(3, g.getAdapter().getCount());
		click(a, R.id.head_img);
		sheet(0);
		ShadowActivity s = shadowOf(a);
		IntentForResult cam = s.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
		png(new File(((Uri) cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// The camera writes to the EXTRA_OUTPUT file and answers with no data intent, so the PNG
		// is written there first.
		s.receiveResult(cam.intent, Activity.RESULT_OK, null);
		Intent crop = s.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		s.receiveResult(crop, Activity.RESULT_OK, new Intent());
		// The new head photo does not add a grid cell.
		assertEquals(3, g.getAdapter().getCount());
		g.performItemClick(null, 0, 0);
		Intent si = next(a);
		// Tapping the first cell opens the viewer on item 0.
		assertEquals(0, si.getIntExtra("currentitem", -1));
		ScanImageActivity scan = start(ScanImageActivity.class, si);
		// Deleting twice empties the viewer, which then finishes itself.
		for (int i = 0; i < 2; i++) {
			scan.findViewById(R.id.photo_bt_del).performClick();
			idle();
		}
		assertTrue(scan.isFinishing());
		// The grid is only refreshed on resume, so the activity is paused and resumed before the
		// count is checked.
		ac.pause().resume();
		assertEquals(1, g.getAdapter().getCount());
		text(a.getWindow().getDecorView(), R.id.pk_txt, "钢琴 声乐");
		click(a, R.id.save_btn);
		JsonObject t = Backend.get().find("teachers", "id", "1");
		// Saving must send both the class names and the emptied picture list.
		waitFor("saved", () -> t.get("classname").getAsString().equals("钢琴 声乐") && t.getAsJsonArray("imgsrc").size() == 0);
		// the folded profile is saved whole
		assertEquals(full, t.get("profile").getAsString());
		g.performItemClick(null, 0, 0);
		sheet(0);
		cam = s.getNextStartedActivityForResult();
		// Tapping the remaining cell takes a picture for the grid with request code 1, unlike the
		// head photo path; the grid then grows to two cells.
		assertEquals(1, cam.requestCode);
		png(new File(((Uri) cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		s.receiveResult(cam.intent, Activity.RESULT_OK, null);
		assertEquals(2, g.getAdapter().getCount());
		text(a.getWindow().getDecorView(), R.id.gj_txt, "新的简介");
		click(a, R.id.save_btn);
		waitFor("picture added", () -> t.getAsJsonArray("imgsrc").size() == 1);
		assertEquals("新的简介", t.get("profile").getAsString());
		// A picture taken for the grid is stored with a .jpeg suffix.
		assertTrue(t.getAsJsonArray("imgsrc").get(0).getAsString().endsWith(".jpeg"));
		waitFor("toast", () -> "保存成功".equals(toast()));
	}

	/**
	 * Fills every field of the volunteer form with a valid value except the phone, which the
	 * caller chooses. The birth dialog is accepted with its default date.
	 */
	static void fillVolunteer(Activity a, String phone) throws Exception {
		View r = a.getWindow().getDecorView();
		photo(a);
		text(r, R.id.name_txt, "李四");
		click(a, R.id.womanradio);
		assertEquals("女", text(r, R.id.sex_txt));
		click(a, R.id.nation_layout);
		listItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview), 0);
		click(a, R.id.birth_layout);
		ok();
		text(r, R.id.politics_txt, "群众");
		click(a, R.id.education_layout);
		listItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview), 5);
		text(r, R.id.work_txt, "渝中区文化馆");
		text(r, R.id.email_txt, "user2@yz.cn");
		text(r, R.id.address_txt, "渝中区大坪");
		text(r, R.id.tellphone_txt, phone);
		text(r, R.id.qq_txt, "10001");
	}

	@Test
	public void applyToVolunteer() throws Exception {
		loginAs("2");
		// Row 1 of the My list leads to the volunteer application.
		ApplyWishActivity a = start(ApplyWishActivity.class, myRow(1, ApplyWishActivity.class));
		click(a, R.id.chuantu_btn);
		next(a);
		click(a, R.id.add_btn);
		assertEquals("请上传您的本人手持身份证的照片", toast());
		// The 7-digit number "1380000" fails the phone check, and the 11-digit number set
		// afterwards passes it.
		fillVolunteer(a, "1380000");
		click(a, R.id.add_btn);
		assertEquals("请填写正确的手机号码", toast());
		text(a.getWindow().getDecorView(), R.id.tellphone_txt, "13800000002");
		whileDown(() -> click(a, R.id.add_btn), "提交失败！");
		click(a, R.id.add_btn);
		waitFor("reply", a::isFinishing);
		assertEquals("提交成功，请等待审核", toast());
		JsonObject v = Backend.get().find("volunteers", "uid", "2");
		// Volunteer records use capitalised keys such as Telephone, Education and Head, and state
		// "0" marks one that is not yet reviewed.
		assertEquals("13800000002", v.get("Telephone").getAsString());
		assertEquals("本科", v.get("Education").getAsString());
		assertEquals("0", v.get("state").getAsString());
		assertTrue(v.get("Head").getAsString().endsWith(".jpg"));
		// The user's volunteer flag stays 0 until the application is reviewed.
		assertEquals(0, Backend.get().find("users", "id", "2").get("volunteer").getAsInt());
		myRow(1, null);
		assertEquals("您已提交申请，正在审核中。。", toast());
	}

	/**
	 * Returns the like count of a visible row, after toggling its like checkbox first when tap is
	 * true. pos is an adapter position.
	 */
	static TextView star(ListView lv, int pos, boolean tap) {
		View row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
		if (tap)
			row.findViewById(R.id.start).performClick();
		return row.findViewById(R.id.start_txt);
	}

	@Test
	public void wishes() {
		loginAs("1");
		MainActivity m = start(MainActivity.class);
		GridView g = find(m.getWindow().getDecorView(), v -> v instanceof GridView && ((GridView) v).getAdapter() instanceof HomeGridadapter);
		// Item 5 of the home grid opens the wish list.
		g.performItemClick(null, 5, 5);
		Intent in = next(m);
		assertEquals(WishActivity.class.getName(), in.getComponent().getClassName());
		WishActivity a = start(WishActivity.class, in);
		ListView lv = a.findViewById(R.id.listview);
		// Eleven items means ten wishes plus the loading row at the end, which the refusals test
		// shows is not enabled.
		waitFor("page 1", () -> lv.getAdapter().getCount() == 11);
		assertTrue(shows(a, "防震减灾科普"));
		assertEquals("1", star(lv, 0, false).getText().toString());
		assertEquals("0", star(lv, 1, true).getText().toString());
		waitFor("like", () -> "点赞成功".equals(toast()) && "1".equals(star(lv, 1, false).getText().toString()));
		// The love array holds the ids of the users who liked the wish, so user 1's like adds "1".
		assertTrue(Backend.get().find("wishes", "id", "11").getAsJsonArray("love").contains(new JsonPrimitive("1")));
		star(lv, 1, true);
		waitFor("unlike", () -> "取消成功".equals(toast()) && "0".equals(star(lv, 1, false).getText().toString()));
		assertEquals(0, Backend.get().find("wishes", "id", "11").getAsJsonArray("love").size());
		lv.setSelection(lv.getCount() - 1);
		// Selecting the last row loads page 2: 12 wishes plus the loading row make 13.
		waitFor("page 2", () -> lv.getAdapter().getCount() == 13);
		lv.setSelection(lv.getCount() - 1);
		waitFor("end", () -> "已全部加载完成".equals(toast()));
		// Once everything is loaded the loading row is removed, leaving 12 wishes.
		assertEquals(12, lv.getAdapter().getCount());
		lv.setSelection(11);
		idle();
		// Row 11 is the last wish, and its Intent carries id "1".
		lv.performItemClick(lv.getChildAt(11 - lv.getFirstVisiblePosition()), 11, 11);
		assertEquals("1", next(a).getStringExtra("id"));
	}

	/** Logs in through the open login dialog with a seed user's email. */
	static void dialogLogin(String email) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails unless the latest dialog is a showing LoginDialog. All seed users share the
		// password used here.
		assertTrue(d instanceof LoginDialog && d.isShowing());
		text(d.getWindow().getDecorView(), R.id.edit_zhanghao, email);
		text(d.getWindow().getDecorView(), R.id.edit_mima, "123456");
		d.findViewById(R.id.login).performClick();
		waitFor("login", () -> "登录成功".equals(toast()));
	}

	@Test
	public void wishPage() {
		// No user is logged in here, so joining a wish first opens the login dialog.
		WishActivity w = start(WishActivity.class);
		ListView lv = w.findViewById(R.id.listview);
		waitFor("list", () -> lv.getAdapter().getCount() == 11);
		lv.performItemClick(null, 4, 4);
		WishMsgActivity a = start(WishMsgActivity.class, next(w));
		waitFor("wish", () -> shows(a, "社区书法进校园"));
		click(a, R.id.address_btn);
		sheet(0);
		Intent web = next(a);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// Sheet option 0 opens a web directions URL whose destination parameter is the wish's
		// address.
		assertTrue(web.getDataString().startsWith("http://api.map.baidu.com/direction?"));
		assertEquals("渝中区人和街小学", web.getData().getQueryParameter("destination"));
		click(a, R.id.address_btn);
		sheet(1);
		// Option 1 needs an installed map app; without one it only shows a toast.
		assertEquals("请先安装百度地图", toast());
		click(a, R.id.phone_btn);
		Intent dial = next(a);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:023-63801008", dial.getDataString());
		click(a, R.id.add_btn);
		dialogLogin("test@yz.cn");
		whileDown(() -> click(a, R.id.add_btn), "提交失败！");
		click(a, R.id.add_btn);
		waitFor("joined", a::isFinishing);
		assertEquals("报名成功，请等待审核", toast());
		assertEquals("1", Backend.get().find("wishapply", "vid", "8").get("rid").getAsString());
	}

	@Test
	public void myVolunteering() {
		loginAs("1");
		MyWishActivity a = start(MyWishActivity.class, myRow(1, MyWishActivity.class));
		ListView lv = a.findViewById(R.id.listview);
		waitFor("申请", () -> lv.getAdapter().getCount() == 2 && shows(a, "防震减灾科普"));
		// cg_rb and cm_rb switch the list between two groups of wishes, and each switch replaces
		// the rows.
		click(a, R.id.cg_rb);
		waitFor("通过", () -> shows(a, "旧书回收义卖") && !shows(a, "防震减灾科普"));
		assertEquals(2, lv.getAdapter().getCount());
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Intent in = next(a);
		assertEquals("9", in.getStringExtra("id"));
		MyWishMsgActivity d = start(MyWishMsgActivity.class, in);
		waitFor("detail", () -> shows(d, "马拉松赛事服务") && shows(d, "渝中区朝天门广场"));
		// For a wish already joined, the join button shows a label instead of an action.
		assertEquals("已参加过", text(d.getWindow().getDecorView(), R.id.add_btn));
		click(a, R.id.cm_rb);
		waitFor("申请 again", () -> shows(a, "残障人士陪伴出行") && !shows(a, "旧书回收义卖"));
	}

	@Test
	public void refusals() throws Exception {
		WishActivity w = start(WishActivity.class);
		ListView lv = w.findViewById(R.id.listview);
		waitFor("list", () -> lv.getAdapter().getCount() == 11);
		// Tapping like while logged out leaves the checkbox unchecked and opens the login dialog.
		star(lv, 1, true);
		assertFalse(((CheckBox) lv.getChildAt(1).findViewById(R.id.start)).isChecked());
		dialogLogin("user2@yz.cn");
		star(lv, 1, true);
		waitFor("like", () -> "点赞成功".equals(toast()));
		assertTrue(Backend.get().find("wishes", "id", "11").getAsJsonArray("love").contains(new JsonPrimitive("2")));
		// the loading row at the end takes no tap
		assertFalse(lv.getAdapter().isEnabled(10));
		missPage(lv);
		toBottom(lv);
		waitFor("page 2", () -> lv.getAdapter().getCount() == 13);
		loginAs("2");
		ApplyTeacherActivity t = start(ApplyTeacherActivity.class);
		photo(t);
		text(t.getWindow().getDecorView(), R.id.name_txt, "李四");
		click(t, R.id.birth_layout);
		ok();
		// An age of 12 is refused before any other missing field is reported.
		text(t.getWindow().getDecorView(), R.id.age_txt, "12");
		click(t, R.id.add_btn);
		assertEquals("请输入正确的年龄", toast());
		click(t, R.id.study_layout);
		StudyListActivity l = start(StudyListActivity.class, next(t));
		click(l, R.id.add_btn);
		// A row with only the school filled is refused: the dialog stays open and no row is added.
		entry(new int[] { R.id.school_txt }, "重庆大学");
		assertEquals("请输入起止年月", toast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, ((ListView) l.findViewById(R.id.listview)).getAdapter().getCount());
		ApplyWishActivity v = start(ApplyWishActivity.class);
		fillVolunteer(v, "13800000002");
		// An address without @ fails the email check, and an empty QQ fails next, so no volunteer
		// record is stored.
		text(v.getWindow().getDecorView(), R.id.email_txt, "user2.yz.cn");
		click(v, R.id.add_btn);
		assertEquals("请输入正确的邮箱", toast());
		text(v.getWindow().getDecorView(), R.id.email_txt, "user2@yz.cn");
		text(v.getWindow().getDecorView(), R.id.qq_txt, "");
		click(v, R.id.add_btn);
		assertEquals("请填写QQ", toast());
		assertEquals(null, Backend.get().find("volunteers", "uid", "2"));
		WishMsgActivity m = start(WishMsgActivity.class, new Intent().putExtra("id", "11"));
		waitFor("wish", () -> shows(m, "残障人士陪伴出行"));
		click(m, R.id.add_btn);
		// User 2 has no volunteer record, so joining asks first, and OK leads to the volunteer
		// application.
		ok();
		assertEquals(ApplyWishActivity.class.getName(), next(m).getComponent().getClassName());
		loginAs("1");
		WishMsgActivity m1 = start(WishMsgActivity.class, new Intent().putExtra("id", "11"));
		waitFor("wish", () -> shows(m1, "残障人士陪伴出行"));
		click(m1, R.id.add_btn);
		waitFor("refused", () -> "您已报名过该愿望".equals(toast()));
		// After user 1's refused second join, wishapply holds 4 rows.
		assertEquals(4, Backend.get().table("wishapply").size());
	}
}
