/*
 * Robolectric tests for the interest-circle screens: the circle page with its banner and paged
 * posts, a post with replies and likes, sending posts and creating circles with pictures, and the
 * picture picker and viewer. Media answers the MediaStore image query with files that setUp copies
 * into the cache directory, so PhotoGridActivity has five pictures to offer. Pictures the user
 * picks live in the static Config.drr list, which the screens share and which outlives each test.
 * setUp therefore clears it and logs in user 1 before any screen starts. Helpers force a 720 x
 * 1280 layout so lists create the rows that the assertions read.
 */
package com.telvalia.yuzhonglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cd.libs.dialog.ScanImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvalia.yuzhonglib.activity.ADWebViewActivity;
import com.telvalia.yuzhonglib.activity.CreateITActivity;
import com.telvalia.yuzhonglib.activity.InterestCircleDetailActivity;
import com.telvalia.yuzhonglib.activity.InterestCirclePersonDetailActivity;
import com.telvalia.yuzhonglib.activity.MainActivity;
import com.telvalia.yuzhonglib.activity.PhotoGridActivity;
import com.telvalia.yuzhonglib.activity.ScanImageActivity;
import com.telvalia.yuzhonglib.activity.SendWeiboActivity;
import com.telvalia.yuzhonglib.activity.WodeQuanziActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import server.Backend;

public class CircleTest extends AppTest {

	/** MediaStore's images as PhotoGridActivity reads them. */
	public static class Media extends ContentProvider {
		/**
		 * Static so that the provider instance Robolectric creates sees the paths this test adds.
		 */
		static final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// Every argument is ignored: each call lists all paths, each in the "Camera" bucket.
			// Insert, update and delete below change nothing.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME });
			for (String f : paths)
				c.addRow(new Object[] { f, "Camera" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		// drr is static and survives between tests, so pictures picked in one test would otherwise
		// show up in the next.
		drr().clear();
		Media.paths.clear();
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dcim");
		dir.mkdirs();
		// Each pair is a seed file and the name it is copied to. b.jpg keeps a .jpg extension,
		// which newPost's check on uploaded names depends on.
		String[][] pics = { { "s_p1.png", "a.png" }, { "s_p2.png", "b.jpg" }, { "s_p3.png", "c.png" },
				{ "s_p4.png", "d.png" }, { "s_c1.png", "e.png" } };
		for (String[] p : pics)
			Media.paths.add(copy(p[0], new File(dir, p[1])));
		// Registering under MediaStore.AUTHORITY routes the app's MediaStore image queries to
		// Media.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		loginAs("1");
	}

	/** the pictures picked so far */
	static List<String> drr() {
		return com.telvalia.yuzhonglib.config.Config.drr;
	}

	static String copy(String seed, File to) throws Exception {
		// REPLACE_EXISTING lets the same target be written again, as camera() does into each photo
		// file it is handed.
		Files.copy(new File("stubs/server/files", seed).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return to.getPath();
	}

	static void layout(Activity a) {
		View r = a.getWindow().getDecorView();
		// Nothing lays out views here on its own. Measuring and laying out at a phone-like size
		// makes ListViews create their visible row views.
		r.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		r.layout(0, 0, 720, 1280);
	}

	/** scrolls the list to pos (as a user's fling does) and answers that row */
	static View row(Activity a, ListView lv, int pos) {
		lv.setSelection(pos);
		layout(a);
		// Child indexes start at the first visible row. For example, after setSelection(10) with
		// row 10 first, row 10 is child 0.
		return lv.getChildAt(pos - lv.getFirstVisiblePosition());
	}

	static int count(ListView lv) {
		// The lists have header or footer views, so the wrapped adapter's count gives only the
		// data rows.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * Depth-first search that returns the first view of class c under v, or null.
	 */
	static <T extends View> T find(View v, Class<T> c) {
		if (c.isInstance(v))
			return c.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), c);
				if (t != null)
					return t;
			}
		return null;
	}

	/** picks a choice of the ActionSheet shown last */
	static void sheet(int pos) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The sheet's ListView is found by type, and performItemClick is given a null view because
		// the sheet handles choices by position.
		find(d.getWindow().getDecorView(), ListView.class).performItemClick(null, pos, pos);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** the add cell of the picture grid, then a choice of the sheet */
	static void addPic(Activity a, int choice) {
		AdapterView<?> g = (AdapterView<?>) a.findViewById(R.id.ngridview);
		// The add cell follows the picked pictures, so its position equals drr().size(). With two
		// pictures picked it is position 2.
		g.performItemClick(null, drr().size(), 0);
		sheet(choice);
	}

	/** the camera writes its photo into the file it was given */
	static void camera(Activity a) throws Exception {
		Intent cam = next(a);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Copies a seed picture to the file the camera Intent named, then returns RESULT_OK with
		// no data, as the screens read the photo from that file.
		copy("s_p4.png", new File(out.getPath()));
		shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
	}

	/**
	 * Opens MainActivity on the given tab: 1 is the circles tab and 3 is My, as the tests use
	 * them.
	 */
	static ActivityController<MainActivity> main(int tab) {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		((LinearLayout) c.get().findViewById(R.id.bottom)).getChildAt(tab).performClick();
		return c;
	}

	static InterestCircleDetailActivity circle(String id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), InterestCircleDetailActivity.class);
		return start(InterestCircleDetailActivity.class, i.putExtra("id", id));
	}

	static JsonArray posts(String qid) {
		JsonArray a = new JsonArray();
		// Keeps the posts of one circle in their stored order, so posts("2").get(2) in newPost is
		// the third, newest post.
		for (com.google.gson.JsonElement e : Backend.get().table("posts"))
			if (e.getAsJsonObject().get("qid").getAsString().equals(qid))
				a.add(e);
		return a;
	}

	@Test
	public void circlePage() {
		MainActivity m = main(1).get();
		ViewPager vp = (ViewPager) m.findViewById(R.id.viewpager);
		// The banner's adapter arrives with the server's reply, so the test waits until its three
		// pages exist.
		waitFor("banner", () -> vp.getAdapter() != null && vp.getAdapter().getCount() == 3);
		vp.setCurrentItem(2, false);
		layout(m);
		// The view with id 2 inside the pager belongs to the page just shown. Tapping it opens
		// circle "1".
		vp.findViewById(2).performClick();
		Intent in = next(m);
		assertEquals("1", in.getStringExtra("id"));
		InterestCircleDetailActivity a = start(InterestCircleDetailActivity.class, in);
		ListView lv = (ListView) a.findViewById(R.id.listview);
		waitFor("page 1", () -> count(lv) == 10);
		layout(a);
		assertTrue(shows(a, "渝中读书会"));
		assertTrue(shows(a, "本周读书会改到周日上午十点"));
		// Reaching the end fails twice, once with the server down and once offline. Reaching row
		// 10 afterwards loads page 2, which raises the count from 10 to 12 and says everything is
		// loaded.
		missPage(lv);
		row(a, lv, 10);
		waitFor("page 2", () -> count(lv) == 12);
		assertNotNull(findText(row(a, lv, 12), "这个月共读"));
		assertEquals("已全部加载完成", toast());
		// post 10's pictures open in the viewer
		View r10 = row(a, lv, 3);
		AdapterView<?> g = (AdapterView<?>) r10.findViewById(R.id.nscrollgridview);
		assertEquals(3, g.getAdapter().getCount());
		g.performItemClick(g.getChildAt(1), 1, 1);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ScanImageView);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// the link post (post 3) opens its page
		View link = row(a, lv, 10).findViewById(R.id.lingan_text);
		assertEquals("解放碑的黄昏", ((android.widget.TextView) link).getText().toString());
		link.performClick();
		Intent web = next(a);
		String url = "http://203.0.113.5/YZQZFG/index.php/App/Zlg/show?id=1";
		assertEquals(ADWebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(url, web.getStringExtra("ad_url"));
		ADWebViewActivity w = start(ADWebViewActivity.class, web);
		assertEquals(url, shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void postPage() {
		InterestCircleDetailActivity c = circle("1");
		ListView cl = (ListView) c.findViewById(R.id.listview);
		waitFor("posts", () -> count(cl) == 10);
		cl.performItemClick(row(c, cl, 1), 1, 1);
		Intent in = next(c);
		assertEquals("12", in.getStringExtra("qid"));
		InterestCirclePersonDetailActivity a = start(InterestCirclePersonDetailActivity.class, in);
		ListView lv = (ListView) a.findViewById(R.id.listview);
		ViewGroup zan = (ViewGroup) a.findViewById(R.id.dianzan_layout);
		waitFor("replies", () -> count(lv) == 3);
		layout(a);
		assertTrue(shows(a, "本周读书会改到周日上午十点"));
		assertTrue(shows(a, "@李四:好的"));
		// The like row holds one avatar per liker: two before user 1 unlikes.
		assertEquals(2, zan.getChildCount());
		// user 1 had liked it: the first tap unlikes
		menu(a, R.id.zan);
		waitFor("unliked", () -> zan.getChildCount() == 1);
		// Only user 2's like remains on the server after the first tap.
		assertEquals("[\"2\"]", Backend.get().find("posts", "id", "12").get("praise").toString());
		menu(a, R.id.pinlun);
		EditText e = (EditText) a.findViewById(R.id.edittext);
		// Replying from the menu addresses the post's author in the hint.
		assertEquals("回复李四：", e.getHint().toString());
		e.setText("周日几点结束？");
		click(a, R.id.btn_send);
		waitFor("reply", () -> count(lv) == 4);
		layout(a);
		assertTrue(shows(a, "周日几点结束？"));
		assertEquals(1, zan.getChildCount());
		menu(a, R.id.zan);
		waitFor("liked", () -> zan.getChildCount() == 2);
		// tapping a reply's row answers its author (reply 2, by 张三)
		lv.performItemClick(row(a, lv, 2), 2, 2);
		assertEquals("回复：@张三", e.getHint().toString());
		// reply to 李四's question (reply 3) by tapping its author
		row(a, lv, 3).findViewById(R.id.imageview_head).performClick();
		assertEquals("回复：@李四", e.getHint().toString());
		e.setText("当然可以");
		click(a, R.id.btn_send);
		waitFor("reply to reply", () -> count(lv) == 5);
		layout(a);
		assertNotNull(findText(row(a, lv, 5), "@李四:当然可以"));
		assertEquals(2, zan.getChildCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.xin).getVisibility());
		assertNotNull("the like mark shows", a.findViewById(R.id.xin).getBackground());
		JsonObject r = Backend.get().find("replies", "content", "当然可以");
		// selfid carries the id of the answered reply, here reply 3. A reply to the post itself
		// stores "0".
		assertEquals("3", r.get("selfid").getAsString());
		assertEquals("1", r.get("uid").getAsString());
		assertEquals("0", Backend.get().find("replies", "content", "周日几点结束？").get("selfid").getAsString());
	}

	/** the post's menu (like / reply) and one of its buttons */
	static void menu(Activity a, int id) {
		// The menu is a PopupWindow opened from the pinlun button. Choosing one of its buttons
		// must close it.
		a.findViewById(R.id.pinlun).performClick();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		p.getContentView().findViewById(id).performClick();
		assertTrue(!p.isShowing());
	}

	@Test
	public void newPost() throws Exception {
		InterestCircleDetailActivity c = circle("2");
		ListView cl = (ListView) c.findViewById(R.id.listview);
		waitFor("posts", () -> count(cl) == 2);
		click(c, R.id.right);
		Intent in = next(c);
		assertEquals("2", in.getStringExtra("qid"));
		ActivityController<SendWeiboActivity> sc = Robolectric.buildActivity(SendWeiboActivity.class, in).setup();
		SendWeiboActivity s = sc.get();
		// Choice 1 of the sheet is the album, which opens PhotoGridActivity. Picking positions 0
		// and 1 adds a.png and b.jpg.
		addPic(s, 1);
		PhotoGridActivity pg = start(PhotoGridActivity.class, next(s));
		AdapterView<?> grid = (AdapterView<?>) pg.findViewById(R.id.gridview);
		assertEquals(5, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		click(pg, R.id.right);
		assertTrue(pg.isFinishing());
		// The grid of picked pictures is rebuilt from drr when the sending screen resumes.
		sc.pause().resume();
		addPic(s, 0);
		// the screen is made anew while the camera is open: the photo still arrives
		Intent cam = next(s);
		copy("s_p4.png", new File(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		android.os.Bundle state = new android.os.Bundle();
		sc.saveInstanceState(state);
		// A second SendWeiboActivity, restored from the first one's saved state, receives the
		// camera result. The photo still lands in the shared drr list, so the first screen now has
		// three pictures.
		shadowOf(Robolectric.buildActivity(SendWeiboActivity.class, in).setup(state).get()).receiveResult(cam, Activity.RESULT_OK, null);
		assertEquals(3, drr().size());
		AdapterView<?> g = (AdapterView<?>) s.findViewById(R.id.ngridview);
		// Four cells: the three pictures plus the add cell.
		assertEquals(4, g.getAdapter().getCount());
		// b.jpg is looked at and removed again
		g.performItemClick(null, 1, 1);
		Intent si = next(s);
		// The viewer opens at the tapped picture's position through the "currentitem" extra.
		assertEquals(1, si.getIntExtra("currentitem", 0));
		ScanImageActivity sa = start(ScanImageActivity.class, si);
		click(sa, R.id.photo_bt_del);
		sa.finish();
		sc.pause().resume();
		assertEquals(3, g.getAdapter().getCount());
		((EditText) s.findViewById(R.id.edittext)).setText("洪崖洞夜景");
		// a reply without the new post's id is a failure, and the post can be sent again
		JsonObject me = Backend.get().find("users", "id", "1");
		// Without user 1's row, the server's reply lacks the new post's id, which the screen
		// treats as a failure. Putting the row back lets the same form be sent again.
		Backend.get().table("users").remove(me);
		click(s, R.id.sure_btn);
		waitFor("refused", () -> "提交失败！".equals(toast()));
		Backend.get().table("users").add(me);
		click(s, R.id.sure_btn);
		waitFor("sent", s::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		// The circle page reloads its posts once the send screen's RESULT_OK is delivered to it.
		shadowOf(c).receiveResult(in, Activity.RESULT_OK, null);
		waitFor("reload", () -> count(cl) == 3);
		layout(c);
		assertNotNull(findText(row(c, cl, 1), "洪崖洞夜景"));
		JsonObject p = posts("2").get(2).getAsJsonObject();
		assertEquals("洪崖洞夜景", p.get("content").getAsString());
		assertEquals("1", p.get("uid").getAsString());
		String imgs = p.get("imgsrc").toString();
		assertEquals(2, p.getAsJsonArray("imgsrc").size());
		// Two pictures were stored. The .jpg pick is named .jpeg and the camera photo .png, as
		// this assertion requires.
		assertTrue(imgs, imgs.contains(".png") && imgs.contains(".jpeg") && !imgs.contains(".jpg"));
	}

	@Test
	public void newCircle() throws Exception {
		ActivityController<MainActivity> mc = main(1);
		MainActivity m = mc.get();
		ListView tl = (ListView) m.findViewById(R.id.listview);
		waitFor("circles", () -> count(tl) == 5);
		click(m, R.id.right);
		Intent in = next(m);
		CreateITActivity a = start(CreateITActivity.class, in);
		((EditText) a.findViewById(R.id.jiesao)).setText("周末一起去江边拍日落。");
		addPic(a, 0);
		camera(a);
		click(a, R.id.sure_btn);
		assertEquals("请输入圈子名称", toast());
		((EditText) a.findViewById(R.id.qz_title)).setText("江边摄影");
		// a reply without the new circle's id is a failure, and the form can be sent again
		JsonObject me = Backend.get().find("users", "id", "1");
		Backend.get().table("users").remove(me);
		click(a, R.id.sure_btn);
		waitFor("refused", () -> "创建失败！".equals(toast()));
		Backend.get().table("users").add(me);
		click(a, R.id.sure_btn);
		waitFor("created", a::isFinishing);
		assertEquals("创建成功！", toast());
		JsonObject n = Backend.get().find("circles", "name", "江边摄影");
		assertEquals("周末一起去江边拍日落。", n.get("description").getAsString());
		assertEquals("1", n.get("uid").getAsString());
		assertEquals(1, n.getAsJsonArray("imgsrc").size());
		// The new circle raises the server's count of circles to 13.
		assertEquals(13, Backend.get().table("circles").size());
		// The circle list reloads when MainActivity resumes, and the new circle appears at row 1.
		mc.pause().resume();
		waitFor("reload", () -> findText(row(m, tl, 1), "江边摄影") != null);
	}

	@Test
	public void myCircles() {
		MainActivity m = main(3).get();
		ListView ml = (ListView) m.findViewById(R.id.listview);
		ml.performItemClick(null, 4, 4);
		WodeQuanziActivity a = start(WodeQuanziActivity.class, next(m));
		ListView lv = (ListView) a.findViewById(R.id.listview);
		waitFor("mine", () -> count(lv) == 2);
		layout(a);
		for (String s : new String[] { "志愿者之家", "山城摄影", "老重庆影像", "渝中读书会" })
			assertTrue(s, shows(a, s));
		((ViewGroup) lv.getChildAt(0)).getChildAt(1).performClick();
		Intent in = next(a);
		assertEquals("4", in.getStringExtra("id"));
		InterestCircleDetailActivity c = start(InterestCircleDetailActivity.class, in);
		waitFor("circle 4", () -> shows(c, "雨后的洪崖洞"));
	}

	@Test
	public void refusals() {
		InterestCirclePersonDetailActivity p = start(InterestCirclePersonDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), InterestCirclePersonDetailActivity.class).putExtra("qid", "12"));
		waitFor("post", () -> count((ListView) p.findViewById(R.id.listview)) == 3);
		click(p, R.id.btn_send);
		assertEquals("请输入内容", toast());
		CreateITActivity a = start(CreateITActivity.class);
		((EditText) a.findViewById(R.id.qz_title)).setText("江边摄影");
		click(a, R.id.sure_btn);
		assertEquals("请输入圈子介绍", toast());
		((EditText) a.findViewById(R.id.jiesao)).setText("拍日落");
		click(a, R.id.sure_btn);
		assertEquals("请添加圈子图片", toast());
		// None of the refused forms reached the server: no circle was created and the replies
		// table keeps its size.
		assertNull(Backend.get().find("circles", "name", "江边摄影"));
		assertEquals(4, Backend.get().table("replies").size());
	}

	@Test
	public void pictures() throws Exception {
		ActivityController<SendWeiboActivity> sc = Robolectric.buildActivity(SendWeiboActivity.class,
				new Intent().putExtra("qid", "2")).setup();
		SendWeiboActivity s = sc.get();
		addPic(s, 0);
		camera(s);
		addPic(s, 1);
		// one taken already: three more at most
		PhotoGridActivity pg = start(PhotoGridActivity.class, next(s));
		AdapterView<?> grid = (AdapterView<?>) pg.findViewById(R.id.gridview);
		// Picks positions 0, 1 and 2 and tries 3. The fourth is refused with the limit toast
		// because the camera photo already counts.
		for (int i = 0; i < 4; i++)
			grid.performItemClick(null, i, i);
		assertEquals("最多只能选择3张图片", toast());
		// Unpicking 0 frees a slot for 3, leaving b.jpg, c.png and d.png after the photo, so drr
		// ends with d.png.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 3, 3);
		click(pg, R.id.right);
		sc.pause().resume();
		assertEquals(4, drr().size());
		assertTrue(drr().get(3).endsWith("d.png"));
		// Four pictures and still four cells: at the limit the grid shows no add cell.
		assertEquals(4, ((AdapterView<?>) s.findViewById(R.id.ngridview)).getAdapter().getCount());
		// all four removed one by one in the viewer: the last one closes it
		((AdapterView<?>) s.findViewById(R.id.ngridview)).performItemClick(null, 0, 0);
		ScanImageActivity sa = start(ScanImageActivity.class, next(s));
		// Each delete removes the current picture from drr, and the viewer stays open while any
		// remain.
		for (int i = 3; i > 0; i--) {
			// Lays the viewer out before each delete so that its current page exists.
			layout(sa);
			click(sa, R.id.photo_bt_del);
			assertEquals(i, drr().size());
		}
		assertTrue(!sa.isFinishing());
		layout(sa);
		click(sa, R.id.photo_bt_del);
		assertTrue(sa.isFinishing());
		assertEquals(0, drr().size());
		sc.pause().resume();
		// Only the add cell is left once every picture is gone.
		assertEquals(1, ((AdapterView<?>) s.findViewById(R.id.ngridview)).getAdapter().getCount());
	}
}
