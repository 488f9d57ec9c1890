/*
 * Robolectric tests drive the note editor through its text, picture, video and voice buttons and
 * its share dialog, then check what lands in the local FinalDb database and in the test backend's
 * tables. The static helpers each wrap one user step: they call idle before and after acting on a
 * view, and where a camera or recorder screen is involved they hand a result Intent back to the
 * editor through its shadow. Tests chain the helpers in order: log in, open the theme list, open a
 * theme, add parts, then save or share. The helpers all assume an open GrabLingganMsgActivity
 * whose listview holds the added parts.
 */
package com.telvalia.yuzhonglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cd.libs.afinal.FinalDb;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvalia.yuzhonglib.activity.GrabLingganActivity;
import com.telvalia.yuzhonglib.activity.GrabLingganMsgActivity;
import com.telvalia.yuzhonglib.activity.MainActivity;
import com.telvalia.yuzhonglib.activity.RecordActivity;
import com.telvalia.yuzhonglib.activity.WodeLingganActivity;
import com.telvalia.yuzhonglib.activity.WodeQuanziActivity;
import com.telvalia.yuzhonglib.bean.GrablgBean;
import com.telvalia.yuzhonglib.bean.LingganBeanDb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import server.Backend;

public class InspirationTest extends AppTest {
	/**
	 * A small PNG image decoded once with the default Base64 flag; picture writes it to the path
	 * the editor gave the camera, so the editor finds a readable image there.
	 */
	static final byte[] PNG = Base64.decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);

	static void write(File f, byte[] b) throws Exception {
		// Creates any missing parent folders first, because neither the camera output path nor the
		// cache path need exist yet; try-with-resources closes the stream even if the write
		// throws.
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			o.write(b);
		}
	}

	/** The first EditText under root with that hint. */
	static EditText edit(View root, String hint) {
		// The search is depth-first in child order and checks the root before its children, so the
		// first match in layout order wins.
		if (root instanceof EditText && hint.contentEquals(((EditText) root).getHint()))
			return (EditText) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				EditText e = edit(((ViewGroup) root).getChildAt(i), hint);
				if (e != null)
					return e;
			}
		// Reached when neither the root nor any descendant matches, so callers get null rather
		// than an exception.
		return null;
	}

	static EditText edit(Activity a, String hint) {
		// Runs pending work first, so fields that earlier clicks added are in the decor tree
		// before the search starts.
		idle();
		return edit(a.getWindow().getDecorView(), hint);
	}

	static void click(Activity a, int id) {
		// idle on both sides of the click, so the view exists beforehand and whatever the click
		// posted has run before the caller asserts.
		idle();
		a.findViewById(id).performClick();
		idle();
	}

	static View row(ListView lv, int pos) {
		idle();
		// ListView children cover only the rows on screen, so the adapter position is shifted by
		// the first visible one; for example, pos 3 with first visible 1 is child 2.
		return lv.getChildAt(pos - lv.getFirstVisiblePosition());
	}

	static int items(GrabLingganMsgActivity m) {
		idle();
		ListView lv = m.findViewById(R.id.listview);
		// Subtracts the two rows the tests never count as parts; the remainder is read as the
		// number of added parts, e.g. 2 after text and a picture.
		return lv.getCount() - 2;
	}

	/** The share dialog's button. */
	static void share(GrabLingganMsgActivity m, int id) {
		// next_btn opens the share dialog, which is then the latest dialog, so the button id is
		// looked up inside it.
		click(m, R.id.next_btn);
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	static GrabLingganMsgActivity open(GrabLingganActivity g, int pos) {
		ListView lv = g.findViewById(R.id.listview);
		// Position and id are both pos; the view passed is null.
		lv.performItemClick(null, pos, pos);
		// The Intent the list click produced is taken with next and started, so the editor
		// receives the chosen theme as its extra.
		return start(GrabLingganMsgActivity.class, next(g));
	}

	static void text(GrabLingganMsgActivity m, String title, String text) {
		// The title field is present from the start, but the content field only appears after
		// wenzi_btn is clicked, hence this order.
		edit(m, "标题").setText(title);
		click(m, R.id.wenzi_btn);
		edit(m, "请输入内容").setText(text);
	}

	static File picture(GrabLingganMsgActivity m) throws Exception {
		click(m, R.id.tupian_btn);
		// Item 0 of the chooser asks for the camera, so the next Intent must be an image capture.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent cam = next(m);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		// The file path comes from the EXTRA_OUTPUT Uri the editor chose, and the PNG is written
		// there before the result arrives, as a camera would.
		File f = new File(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		write(f, PNG);
		ListView lv = m.findViewById(R.id.listview);
		int n = lv.getCount();
		// An empty result Intent is enough because the editor reads the file it named itself.
		shadowOf(m).receiveResult(cam, Activity.RESULT_OK, new Intent());
		// the list is told at once
		assertEquals(n + 1, lv.getCount());
		return f;
	}

	static void video(GrabLingganMsgActivity m) throws Exception {
		click(m, R.id.shipin_btn);
		Intent cam = next(m);
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, cam.getAction());
		// Unlike the picture, the video's location travels back in the result data; a 2048-byte
		// file of zeros is accepted.
		File f = new File(m.getCacheDir(), "clip.mp4");
		write(f, new byte[2048]);
		int n = items(m);
		shadowOf(m).receiveResult(cam, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		// Waits instead of asserting at once, since the video row is added some time after the
		// result comes in.
		waitFor("the video", () -> items(m) == n + 1);
	}

	/** Records for ms in RecordActivity, saves, and hands its result back; answers the path. */
	static String record(GrabLingganMsgActivity m, long ms) {
		click(m, R.id.yuyin_btn);
		Intent in = next(m);
		RecordActivity r = start(RecordActivity.class, in);
		View luyin = r.findViewById(R.id.luyin);
		// The long click starts recording and the ACTION_UP touch below stops it, so the clip
		// spans at least ms.
		luyin.performLongClick();
		long t = System.currentTimeMillis();
		// Polls wall-clock time through waitFor, so the recorder really runs for ms milliseconds.
		waitFor("the recording", () -> System.currentTimeMillis() >= t + ms);
		luyin.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		click(r, R.id.save);
		// Saving must finish the recorder; its result Intent is then delivered to the editor, and
		// its data extra names the file.
		assertTrue(r.isFinishing());
		Intent res = shadowOf(r).getResultIntent();
		shadowOf(m).receiveResult(in, Activity.RESULT_OK, res);
		idle();
		return res.getStringExtra("data");
	}

	@Test
	public void writeSaveListReopen() throws Exception {
		// Home grid entry 2 leads to the theme list and theme 1 to the editor with the
		// zhuanglinggan_2_2 background; four parts are added and saved, then the note is checked
		// in the database and in the saved-notes list, reopened, shortened by one and saved again.
		loginAs("1");
		MainActivity main = start(MainActivity.class);
		GridView home = main.findViewById(R.id.gridview);
		home.performItemClick(null, 2, 2);
		GrabLingganActivity g = start(GrabLingganActivity.class, next(main));
		GrabLingganMsgActivity m = open(g, 1);
		assertEquals(R.drawable.zhuanglinggan_2_2, m.getIntent().getIntExtra("theme", 0));
		text(m, "解放碑的早晨", "雾里的钟声");
		File pic = picture(m);
		// a video that can't be read is told and not added
		click(m, R.id.shipin_btn);
		// gone.mp4 is never written, so the failure toast shows and the count stays at 2, text
		// plus picture.
		shadowOf(m).receiveResult(next(m), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(m.getCacheDir(), "gone.mp4"))));
		waitFor("told", () -> "视频保存失败".equals(toast()));
		assertEquals(2, items(m));
		video(m);
		String voice = record(m, 700);
		assertTrue(voice, voice.endsWith(".amr") && new File(voice).exists());
		// Text, picture, video and voice, in the order they were added.
		assertEquals(4, items(m));
		share(m, R.id.save);
		assertEquals("保存成功", toast());

		// Opens the database file the app saves to by its name, so the check sees the app's own
		// rows.
		List<LingganBeanDb> db = FinalDb.create(RuntimeEnvironment.getApplication(), "yuzhong.db")
				.findAll(LingganBeanDb.class);
		assertEquals(1, db.size());
		assertEquals(R.drawable.zhuanglinggan_2_2, db.get(0).getBg());
		List<GrablgBean> l = db.get(0).getList();
		assertEquals(4, l.size());
		assertEquals("雾里的钟声", l.get(0).getContent());
		assertEquals(pic.getAbsolutePath(), l.get(1).getImage());
		// The third stored part is the video, which carries type 7.
		assertEquals(7, l.get(2).getType());
		assertEquals(voice, l.get(3).getVoice());

		((ViewGroup) main.findViewById(R.id.bottom)).getChildAt(3).performClick();
		ListView my = main.findViewById(R.id.listview);
		my.performItemClick(null, 2, 2);
		ActivityController<WodeLingganActivity> wc = Robolectric.buildActivity(WodeLingganActivity.class,
				next(main)).setup();
		ListView lv = wc.get().findViewById(R.id.listview);
		View r0 = row(lv, 0);
		// The row title is the note title, two spaces, then today's date as yyyy-MM-dd, so the
		// expected text is built at run time.
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		assertNotNull(findText(r0, "解放碑的早晨  " + today));
		// The row's grid holds 3 cells for this four-part note.
		assertEquals(3, ((GridView) r0.findViewById(R.id.ngridview)).getAdapter().getCount());

		lv.performItemClick(r0, 0, 0);
		GrabLingganMsgActivity m2 = start(GrabLingganMsgActivity.class, next(wc.get()));
		assertEquals("解放碑的早晨", edit(m2, "标题").getText().toString());
		assertEquals("雾里的钟声", edit(m2, "请输入内容").getText().toString());
		assertEquals(4, items(m2));
		// Row 2 of the reopened editor is the picture; deleting it drops the parts to 3.
		View picRow = row((ListView) m2.findViewById(R.id.listview), 2);
		assertEquals(View.VISIBLE, picRow.findViewById(R.id.imageview).getVisibility());
		picRow.findViewById(R.id.delete).performClick();
		assertEquals(3, items(m2));
		share(m2, R.id.save);
		// After pause and resume the list still has one note and reuses the same row view, now
		// with no grid cells, so the re-save updated the note in place.
		wc.pause().resume();
		assertEquals(1, lv.getAdapter().getCount());
		assertSame(r0, row(lv, 0));
		assertEquals(0, ((GridView) r0.findViewById(R.id.ngridview)).getAdapter().getCount());
	}

	static void pickCircle(GrabLingganMsgActivity m, int button, int cell) {
		// Shares with the given button, expects the circle picker with state 1, waits until its
		// list has more than one entry, taps a cell and hands the picker's result back to the
		// editor.
		share(m, button);
		Intent qi = next(m);
		assertEquals(1, qi.getIntExtra("state", -1));
		WodeQuanziActivity q = start(WodeQuanziActivity.class, qi);
		ListView ql = q.findViewById(R.id.listview);
		waitFor("my circles", () -> ql.getAdapter().getCount() > 1);
		((ViewGroup) row(ql, cell / 2)).getChildAt(cell % 2).performClick();
		assertTrue(q.isFinishing());
		shadowOf(m).receiveResult(qi, Activity.RESULT_OK, shadowOf(q).getResultIntent());
	}

	@Test
	public void uploadShare() throws Exception {
		loginAs("1");
		// Theme 2 is opened here; the stored note carries bgimg 3.
		GrabLingganMsgActivity m = open(start(GrabLingganActivity.class), 2);
		text(m, "洪崖洞夜景", "灯火");
		picture(m);
		JsonArray notes = Backend.get().table("notes");
		// Size taken before sharing, so the new note sits at index n.
		int n = notes.size();
		pickCircle(m, R.id.weixin, 0);
		// The note is stored even though this route reports the share as failed.
		waitFor("the share's outcome", () -> "分享失败".equals(toast()));
		assertEquals(n + 1, notes.size());
		JsonObject o = notes.get(n).getAsJsonObject();
		// Joined fields: title, content, circle 10 from cell 0, user 1, background 3 and one
		// image.
		assertEquals("洪崖洞夜景|灯火|10|1|3|1", o.get("title").getAsString() + "|" + o.get("content").getAsString()
				+ "|" + o.get("cid").getAsString() + "|" + o.get("uid").getAsString() + "|"
				+ o.get("bgimg").getAsString() + "|" + o.getAsJsonArray("imgsrc").size());
		// A post whose url carries the new note's id must exist, tied to circle 10.
		JsonObject post = Backend.get().find("posts", "url",
				"http://203.0.113.5/YZQZFG/index.php/App/Zlg/show?id=" + o.get("id").getAsString());
		assertEquals("10", post.get("qid").getAsString());

		pickCircle(m, R.id.xingququan, 1);
		waitFor("the upload", () -> "分享成功".equals(toast()));
		// Cell 1 picks circle 4, and this time success is reported.
		assertEquals("4", notes.get(n + 1).getAsJsonObject().get("cid").getAsString());

		share(m, R.id.weibo);
		// Weibo only reports that it is not open yet and closes the dialog; the table gains
		// nothing.
		assertEquals("新浪分享即将开放！", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(n + 2, notes.size());
	}

	@Test
	public void refusals() throws Exception {
		// An empty editor reached through zhua_txt must refuse save and share for a missing title
		// and start nothing, then refuse for missing content; text can be added once, video once,
		// and nothing reaches the database.
		loginAs("1");
		GrabLingganActivity g = start(GrabLingganActivity.class);
		click(g, R.id.zhua_txt);
		GrabLingganMsgActivity m = start(GrabLingganMsgActivity.class, next(g));
		share(m, R.id.save);
		assertEquals("请填写标题", toast());
		share(m, R.id.weixin);
		assertEquals("请填写标题", toast());
		assertNull(next(m));
		edit(m, "标题").setText("朝天门");
		share(m, R.id.save);
		assertEquals("请添加内容", toast());
		click(m, R.id.wenzi_btn);
		click(m, R.id.wenzi_btn);
		assertEquals("文本已经存在!", toast());
		// The second wenzi_btn click adds nothing, so one part remains.
		assertEquals(1, items(m));
		share(m, R.id.weixin);
		assertEquals("请添加内容", toast());
		assertNull(next(m));
		video(m);
		click(m, R.id.shipin_btn);
		assertEquals("只能添加一个视频!", toast());
		assertNull(next(m));
		assertEquals(0, FinalDb.create(m, "yuzhong.db").findAll(LingganBeanDb.class).size());
	}
}
