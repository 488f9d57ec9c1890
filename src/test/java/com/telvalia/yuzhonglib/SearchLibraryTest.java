/*
 * Drives the search, scan and my-library screens through Robolectric, following each flow from a
 * bottom tab of MainActivity into the screens it opens. The static helpers build on each other.
 * main starts MainActivity on a tab, and open checks the intent the previous screen started before
 * building the target from it. search chains these through GaoSearchActivity to a loaded
 * GaoSearchResultActivity, and download builds on search to fetch one PDF. Tests share the
 * Backend, files under the SDConfig folders and the app database. eBookDownloadsAndOpens and
 * myLibraryEBooks therefore call download first, so the file and its row exist before they assert
 * on them.
 */
package com.telvalia.yuzhonglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.cd.libs.layout.ScreenConfig;
import com.cd.libs.utils.Tools;
import com.telvalia.yuzhonglib.activity.BookMsgActivity;
import com.telvalia.yuzhonglib.activity.CaptureActivity;
import com.telvalia.yuzhonglib.activity.GaoSearchActivity;
import com.telvalia.yuzhonglib.activity.GaoSearchResultActivity;
import com.telvalia.yuzhonglib.activity.HotSearchActivity;
import com.telvalia.yuzhonglib.activity.MaChaResultActivity;
import com.telvalia.yuzhonglib.activity.MainActivity;
import com.telvalia.yuzhonglib.activity.MuPDFActivity;
import com.telvalia.yuzhonglib.activity.MyLibActivity;
import com.telvalia.yuzhonglib.activity.WebViewActivity;
import com.telvalia.yuzhonglib.bean.PDFBeanDb;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.dialog.BangDingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import server.Backend;

public class SearchLibraryTest extends AppTest {
	/**
	 * Title of the e-book at row 0 of the 论文 search for 川剧; pdf() derives its file name from it
	 * and the database row stores it.
	 */
	static final String PDF = "川剧高腔的音乐形态";

	/**
	 * Fails unless the intent that from started targets c, then creates, starts and resumes c with
	 * that same intent, so its extras reach the new screen.
	 */
	static <T extends Activity> T open(Class<T> c, Activity from) {
		Intent i = next(from);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** MainActivity on tab i; tab 2 is 资源. */
	static MainActivity main(String tag, int tab) {
		// The tag extra is passed through unchanged; callers pass null for a plain start and
		// "wode" for the my-library path.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tag", tag);
		MainActivity m = start(MainActivity.class, i);
		((ViewGroup) m.findViewById(R.id.bottom)).getChildAt(tab).performClick();
		return m;
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	static int rows(ListView l) {
		// Counts data rows only, because the adapter's count includes footers such as the loading
		// row: 10 results plus one footer give 11 from getCount and 10 here.
		return l.getAdapter().getCount() - l.getFooterViewsCount();
	}

	static void click(ListView l, int pos) {
		// Builds a fresh row for pos from the adapter, so the row need not be laid out on screen;
		// pos serves as both position and id.
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
	}

	static File pdf(String title) {
		// Same title, same file: the name is the title's String.hashCode under SDConfig.downpdf.
		return new File(SDConfig.downpdf + "/" + title.hashCode() + ".pdf");
	}

	/** Searches type (0 图书, 1 论文) for key from the 资源 tab; the result screen once loaded. */
	static GaoSearchResultActivity search(int type, String key) {
		MainActivity m = main(null, 2);
		m.findViewById(R.id.seachlayout).performClick();
		GaoSearchActivity g = open(GaoSearchActivity.class, m);
		ViewGroup grid = (ViewGroup) g.findViewById(R.id.gridview);
		// Lets the grid bind its rows first, since a type is then picked by child index.
		idle();
		grid.getChildAt(type).performClick();
		((EditText) g.findViewById(R.id.search_edit)).setText(key);
		g.findViewById(R.id.right).performClick();
		GaoSearchResultActivity r = open(GaoSearchResultActivity.class, g);
		// Results arrive asynchronously, so the screen is returned only once at least one data row
		// exists.
		waitFor("results", () -> rows(list(r, R.id.listview)) > 0);
		return r;
	}

	/** Taps the e-book row, says yes and waits for the download. */
	static GaoSearchResultActivity download() {
		GaoSearchResultActivity r = search(1, "川剧");
		// The 论文 search for 川剧 yields exactly two rows, and row 0 is the e-book.
		assertEquals(2, rows(list(r, R.id.listview)));
		// the folder is made with its parents
		Tools.deleteFile(new File(SDConfig.mylib));
		click(list(r, R.id.listview), 0);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否下载pdf文件阅读？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("download", () -> "下载成功".equals(toast()));
		// The newest dialog is now the progress dialog: it must read 100% and already be closed.
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("100%", ((TextView) d.findViewById(R.id.jindu)).getText().toString());
		assertFalse(d.isShowing());
		return r;
	}

	@Test
	public void hotKeywordSearches() {
		MainActivity m = main(null, 2);
		m.findViewById(R.id.hotlayout).performClick();
		// Stopping the Backend before the screen opens makes the keyword load fail, which brings
		// up the 点击刷新 failure view.
		Backend.stop();
		HotSearchActivity h = open(HotSearchActivity.class, m);
		ViewGroup flow = (ViewGroup) h.findViewById(R.id.keywords);
		waitFor("failure view", () -> findText(h.getWindow().getDecorView(), "点击刷新").isShown());
		// a swipe while no keywords have come does nothing
		long t = 0;
		View.OnTouchListener l = shadowOf(flow).getOnTouchListener();
		l.onTouch(flow, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		l.onTouch(flow, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
		Backend.start();
		findText(h.getWindow().getDecorView(), "点击刷新").performClick();
		// The first batch holds 10 keywords, and 川剧 is not among them.
		waitFor("keywords", () -> flow.getChildCount() == 10);
		assertNull(findText(flow, "川剧"));
		// a swipe shows the next batch: items 10, 11, then 0..7
		l.onTouch(flow, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		l.onTouch(flow, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
		waitFor("next batch", () -> findText(flow, "川剧") != null);
		findText(flow, "川剧").performClick();
		GaoSearchResultActivity r = open(GaoSearchResultActivity.class, h);
		// A keyword tap on this screen searches with type "wanfang".
		assertEquals("wanfang", r.getIntent().getStringExtra("type"));
		waitFor("results", () -> rows(list(r, R.id.listview)) == 2);
		assertTrue(shows(r, "川剧变脸的传播研究"));
	}

	@Test
	public void advancedSearchPagesAndOpensBook() {
		MainActivity m = main(null, 2);
		m.findViewById(R.id.seachlayout).performClick();
		GaoSearchActivity g = open(GaoSearchActivity.class, m);
		// With an empty search field, the right button only shows a toast and starts nothing.
		g.findViewById(R.id.right).performClick();
		assertEquals("请输入检索内容", toast());
		assertNull(next(g));
		// the type tapped stays the one drawn when the grid binds its rows again
		AdapterView<?> types = g.findViewById(R.id.gridview);
		idle();
		types.getChildAt(1).performClick();
		// Rebinds row 0 into its own view; after type 1 was tapped, row 0's check mark must be
		// hidden.
		types.getAdapter().getView(0, types.getChildAt(0), types);
		assertEquals(View.INVISIBLE, types.getChildAt(0).findViewById(R.id.iv_item).getVisibility());
		GaoSearchResultActivity r = search(0, "重庆");
		ListView l = list(r, R.id.listview);
		// The first page holds 10 results; page 2 adds 2 more, giving 12.
		assertEquals(10, rows(l));
		// the loading row at the end takes no tap
		assertFalse(l.getAdapter().isEnabled(10));
		missPage(l);
		toBottom(l);
		waitFor("page 2", () -> rows(l) == 12);
		// A second scroll to the end, after both pages, only reports that everything is loaded.
		toBottom(l);
		assertEquals("已全部加载完成", toast());
		// Row 11, the last result of page 2, opens its detail screen.
		click(l, 11);
		BookMsgActivity b = open(BookMsgActivity.class, r);
		assertTrue(shows(b, "《抗战时期的重庆文化》，苏光文著"));
		assertTrue(shows(b, "索书号：K297.19/112  馆藏地：解放碑分馆"));
		// a result without a cover shows the default one, not the cover its reused row held
		ListView dl = list(search(2, "数字资源"), R.id.listview);
		View row = dl.getAdapter().getView(0, null, dl);
		ImageView cover = row.findViewById(R.id.book_image);
		// Row 0's cover is recognised by its 36-pixel-wide bitmap; rebinding the same view for
		// position 4 must replace it.
		waitFor("cover", () -> ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 36);
		dl.getAdapter().getView(4, row, dl);
		assertFalse(((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 36);
	}

	@Test
	public void eBookDownloadsAndOpens() {
		GaoSearchResultActivity r = download();
		assertTrue(pdf(PDF).isFile());
		List<PDFBeanDb> rows = r.getDb().findAll(PDFBeanDb.class);
		assertEquals(1, rows.size());
		assertEquals(PDF, rows.get(0).getTitle());
		// After the download, the same row tap opens the reader directly instead of asking again.
		click(list(r, R.id.listview), 0);
		MuPDFActivity p = open(MuPDFActivity.class, r);
		assertEquals(PDF, p.getIntent().getStringExtra("bookname"));
		assertTrue(shows(p, "共2页"));
	}

	@Test
	public void scanShowsOffers() throws Exception {
		MainActivity m = main(null, 0);
		AdapterView<?> grid = (AdapterView<?>) m.findViewById(R.id.gridview);
		// Grid item 3 of the 首页 tab opens the scanner.
		grid.performItemClick(null, 3, 3);
		CaptureActivity c = open(CaptureActivity.class, m);
		// Reads the activity's private camera field so that a preview frame can be pushed through
		// its shadow.
		Camera cam = ReflectionHelpers.getField(c, "camera");
		Camera.Size s = cam.getParameters().getPreviewSize();
		// An EAN-13 image 40 px narrower than the preview and half its height, so the whole code
		// fits inside the frame.
		BitMatrix code = new MultiFormatWriter().encode("9787229030933", BarcodeFormat.EAN_13, s.width - 40, s.height / 2);
		// A YUV 4:2:0 frame: width*height luminance bytes plus half as many chroma bytes, e.g.
		// 640x480 gives 307200 + 153600 = 460800.
		byte[] frame = new byte[s.width * s.height * 3 / 2];
		// 128 is neutral chroma; the loop below then overwrites only the luminance plane.
		Arrays.fill(frame, (byte) 128);
		// Offsets that centre the code, e.g. a 600-wide code in a 640-wide preview starts at x 20.
		int ox = (s.width - code.getWidth()) / 2, oy = (s.height - code.getHeight()) / 2;
		for (int y = 0; y < s.height; y++)
			for (int x = 0; x < s.width; x++) {
				int cx = x - ox, cy = y - oy;
				boolean black = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
				frame[y * s.width + x] = (byte) (black ? 0 : 255);
			}
		// Hands the synthetic frame to the preview callback, as a real camera would.
		shadowOf(cam).invokePreviewCallback(frame);
		MaChaResultActivity r = open(MaChaResultActivity.class, c);
		assertEquals("9787229030933", r.getIntent().getStringExtra("id"));
		ListView l = list(r, R.id.listview);
		// The scanned code yields three offers; row 2 has no book, so tapping it only toasts.
		waitFor("offers", () -> rows(l) == 3);
		assertTrue(shows(r, "¥32.80"));
		click(l, 2);
		assertEquals("暂无此书", toast());
		assertNull(next(r));
		click(l, 0);
		WebViewActivity w = open(WebViewActivity.class, r);
		assertTrue(shows(w, "当当网"));
		// The web view's last loaded address carries the scanned code as id and n=1.
		assertEquals("http://203.0.113.5/YZQZFG/zyg/shop.php?id=9787229030933&n=1",
				shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	static MyLibActivity myLib(String uid) {
		// Logs in before MainActivity starts so the 我的 tab shows the user's entries; item 3 of its
		// list opens the library screen.
		loginAs(uid);
		MainActivity m = main("wode", 3);
		AdapterView<?> l = (AdapterView<?>) m.findViewById(R.id.listview);
		l.performItemClick(null, 3, 3);
		return open(MyLibActivity.class, m);
	}

	@Test
	public void myLibraryLoansAndRenew() {
		MyLibActivity a = myLib("1");
		ListView l = list(a, R.id.booklistview);
		waitFor("loans", () -> rows(l) > 0);
		assertEquals(10, rows(l));
		assertTrue(shows(a, "重庆老街"));
		missPage(l);
		toBottom(l);
		waitFor("page 2", () -> rows(l) == 12);
		toBottom(l);
		assertEquals("已全部加载完成", toast());
		// Builds row 11, the last loan, fresh so its renew button can be tapped.
		View row = l.getAdapter().getView(11, null, l);
		assertEquals("抗战时期的重庆文化", ((TextView) row.findViewById(R.id.book_name)).getText().toString());
		whileDown(() -> row.findViewById(R.id.xujie).performClick(), "提交失败！");
		row.findViewById(R.id.xujie).performClick();
		// the loading dialog tells what it waits for
		assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交中"));
		waitFor("renew", () -> toast() != null && toast().startsWith("续借成功"));
		assertEquals("续借成功，应还日期：2015-08-12", toast());
		// The renewal must also change the end date of the Backend's loan record with that
		// barcode.
		assertEquals("2015-08-12", Backend.get().find("loans", "barcode", "A0120312").get("end").getAsString());
	}

	@Test
	public void myLibraryEBooks() {
		download();
		MyLibActivity a = myLib("1");
		((ViewGroup) a.findViewById(R.id.tablayout)).getChildAt(1).performClick();
		ListView l = list(a, R.id.pdflistview);
		idle();
		assertEquals(1, rows(l));
		assertTrue(shows(a, PDF));
		l.getChildAt(0).findViewById(R.id.front).performClick();
		MuPDFActivity p = open(MuPDFActivity.class, a);
		// The reader receives the PDF as the intent's data path, not as a title.
		assertEquals(pdf(PDF).getPath(), p.getIntent().getData().getPath());
		assertTrue(shows(p, "共2页"));
		// swipe the row left to reveal its delete button
		View row = l.getChildAt(0);
		// Drags along the row's vertical middle from 90% to 5% of the list width across 20 ms.
		float y = row.getTop() + row.getHeight() / 2f, w = l.getWidth();
		l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, w * 0.5f, y, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, w * 0.05f, y, 0));
		View del = row.findViewById(R.id.delbtn);
		assertTrue(del.isShown());
		// the delete button is scaled once, as the row's other views
		View plain = LayoutInflater.from(a).inflate(R.layout.mylib_pdft_item, null).findViewById(R.id.delbtn);
		// The button must be scaled once: a 120 px width with a factor of 0.75 reads 90, not the
		// 68 that scaling twice gives.
		assertEquals(Math.round(plain.getLayoutParams().width * ScreenConfig.MINRATE), del.getLayoutParams().width);
		del.performClick();
		// Deleting removes the list row, the file and the database entry together.
		idle();
		assertEquals(0, rows(l));
		assertFalse(pdf(PDF).exists());
		assertEquals(0, a.getDb().findAll(PDFBeanDb.class).size());
		// The right header button leaves the screen open; only the left one finishes it.
		a.findViewById(R.id.right_layout).performClick();
		assertFalse(a.isFinishing());
		a.findViewById(R.id.left_layout).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void myLibraryWithoutCardOffersBinding() {
		// User 2 has no card, so the bind dialog appears and no loans load.
		MyLibActivity a = myLib("2");
		waitFor("bind dialog", () -> ShadowDialog.getLatestDialog() instanceof BangDingDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, rows(list(a, R.id.booklistview)));
	}
}
