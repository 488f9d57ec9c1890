/*
 * Builds a post from a title and a list of content items (text, pictures, one voice clip, one
 * video), then either stores it locally or uploads it and shares the result. The footer buttons
 * and the picture dialog start camera, album, recorder or video capture, and onActivityResult
 * turns each result into an item in GrabLingganAdapter. The next button opens ShareDialog, which
 * calls back save() to write a LingganBeanDb row, or share(where). That path goes through
 * WodeQuanziActivity (request code 10) and then upload(), which posts a multipart form and hands
 * the returned url to WeChat Moments or Sina Weibo. The theme id and any saved bean must be read
 * before initViews, because the header colours and the adapter's initial list come from them.
 */
package com.telvalia.yuzhonglib.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cd.libs.afinal.FinalDb;
import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.afinal.http.AjaxCallBack;
import com.cd.libs.afinal.http.AjaxParams;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.layout.ScreenConfig;
import com.cd.libs.utils.Tools;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.GrabLingganAdapter;
import com.telvalia.yuzhonglib.bean.GrablgBean;
import com.telvalia.yuzhonglib.bean.LingganBeanDb;
import com.telvalia.yuzhonglib.config.LoginUtils;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.dialog.ShareDialog;
import com.telvalia.yuzhonglib.utils.BitmapLoader;
import com.telvalia.yuzhonglib.utils.ImageSelect;
import com.telvalia.yuzhonglib.utils.LingGanToUpData;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;
import com.telvalia.yuzhonglib.view.LingGanAnim;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class GrabLingganMsgActivity extends BaseActivity implements
		View.OnClickListener, BitmapLoader.Loader, ShareDialog.SaveCallback {
	private ListView listview;
	private ImageView moban_theme;
	private EditText edit_title;
	private ImageSelect imageselect;
	private File outFile;
	private GrabLingganAdapter adapter;
	private ShareDialog sdialog;
	private AlertDialog dialog;
	private int themeid = 0;
	private LingganBeanDb bean;
	private FinalDb fb;
	private BitmapLoader bloader;
	private File videoroot;
	private File tmpFile;
	/**
	 * Video cap: 5*1024*1024*4 = 20,971,520 bytes (20 MiB), checked both on the recorded file and
	 * again in addVideo.
	 */
	private long MAX_DATA_VIDEO = 5 * 1024 * 1024 * 4l;
	/**
	 * Voice cap: 2*1024*1024 = 2,097,152 bytes (2 MiB), checked in addVoice.
	 */
	private long MAX_DATA_VOICE = 2 * 1024 * 1024l;
	private FinalHttp fh = new FinalHttp();
	/**
	 * Request codes for onActivityResult; the circle picker started in share() uses the literal 10
	 * instead of a constant.
	 */
	public static final int TAKE_PIC = 13;
	public static final int TAKE_RECORD = 20;
	public static final int CHOOSE_PIC = 11;
	public static final int TAKE_VIDEO = 15;
	/**
	 * Passed unchanged to imageselect.openVideo as its third argument.
	 */
	public int qui = 1;
	/**
	 * Share target chosen in ShareDialog, stored by share(int) and read back when request 10
	 * returns, to pick the platform in upload.
	 */
	public int where = ShareDialog.QZ;
	private LingGanToUpData lgud;
	/**
	 * Sent as the "cid" form field; filled from the "id" extra returned by request 10.
	 */
	public String id = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grablingganmsgacitivity);
		ShareSDK.initSDK(this);
		ShareSDK.setConnTimeout(20000);
		ShareSDK.setReadTimeout(20000);
		imageselect = new ImageSelect(this);
		bloader = new BitmapLoader().setLoader(this);
		// A saved bean's background overrides the "theme" extra, so reopening a draft keeps its
		// own theme.
		themeid = getIntent().getIntExtra("theme", 0);
		Serializable ser = getIntent().getSerializableExtra("bean");
		if (ser != null) {
			bean = (LingganBeanDb) ser;
			themeid = bean.getBg();
		}
		initViews();
		sdialog = new ShareDialog(this);
		sdialog.setCallback(this);
		// A non-zero theme is a drawable id; BitmapLoader calls back getBitmap with it as the tag,
		// sized to screen width by a scaled height of 1147.
		if (themeid!=0) {
			adapter.setTheme(true);
			bloader.display(moban_theme, "" + themeid,
					ScreenConfig.SCRREN_W,
					LayoutUtils.getRate4px(1147), themeid);
		}
		// lg is created in createfootView during initViews, so the footer animation can be opened
		// here after a 200 ms delay on the activity handler.
		if (lg != null) {
			getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					lg.openAnim();
				}
			}, 200);
		}
	}

	private void initViews() {
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true);
		getTextView(R.id.title, true, 40);
		getRateView(R.id.xian, true);
		moban_theme = (ImageView) getRateView(R.id.moban_bg, true);
		listview = (ListView) getRateView(R.id.listview, true);
		listview.setDividerHeight(LayoutUtils.getRate4px(20));
		listview.addHeaderView(createHeadView());
		listview.addFooterView(createfootView());
		// A saved draft supplies its item list; a fresh post passes null.
		adapter = new GrabLingganAdapter(this, (bean == null ? null : bean
				.getList()));
		listview.setAdapter(adapter);
		getTextView(R.id.next_btn, true, 30).setOnClickListener(this);
		// The picture-source dialog is built once here and shown by tupian_btn. Choice 0 writes
		// the photo to a millisecond-named jpg kept in outFile for the TAKE_PIC result. Choice 1
		// opens the album with CHOOSE_PIC.
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setSingleChoiceItems(new String[] { "相机", "相册" }, 0,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						switch (which) {
						case 0:
							File root = new File(SDConfig.IMAGE);
							if (!root.exists()) {
								root.mkdirs();
							}
							outFile = new File(root, System.currentTimeMillis()
									+ ".jpg");
							imageselect.openCamera(outFile, TAKE_PIC);
							break;
						case 1:
							imageselect.openPhotoAlbum(CHOOSE_PIC);
							break;
						}

					}
				});
		dialog = build.create();
	}

	LingGanAnim lg;

	/**
	 * Over a theme image the title uses white text on a translucent dark background, and otherwise
	 * black on white; margins are 15 scaled px at the sides and 20 above and below.
	 */
	private View createHeadView() {
		RelativeLayout layout = new RelativeLayout(getApplicationContext());
		edit_title = new EditText(getApplicationContext());
		edit_title.setHint("标题");
		if (themeid != 0) {
			edit_title.setTextColor(Color.WHITE);
			edit_title.setBackgroundResource(R.color.aplhablack);
		} else {
			edit_title.setTextColor(Color.BLACK);
			edit_title.setBackgroundColor(Color.WHITE);
		}
		LayoutUtils.setTextSize(edit_title, 28);
		layout.addView(edit_title);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) edit_title
				.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.height = LayoutUtils.getRate4px(80);
		params.leftMargin = LayoutUtils.getRate4px(15);
		params.topMargin = LayoutUtils.getRate4px(20);
		params.bottomMargin = LayoutUtils.getRate4px(20);
		params.rightMargin = params.leftMargin;
		edit_title.setLayoutParams(params);
		if (bean != null) {
			edit_title.setText(bean.getTitle());
		}
		return layout;
	}

	/**
	 * Only the four type buttons get this activity as click listener; jia_btn gets none here and,
	 * with the others, is handed to LingGanAnim.
	 */
	private View createfootView() {
		View layout = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.animlayout, null);
		LayoutUtils.rateScale(getApplicationContext(), layout.findViewById(R.id.layout), true);
		LayoutUtils.rateScale(getApplicationContext(), layout.findViewById(R.id.animlayout), true);
		Button wenzi_btn = (Button) layout.findViewById(R.id.wenzi_btn);
		Button tupian_btn = (Button) layout.findViewById(R.id.tupian_btn);
		Button yuyin_btn = (Button) layout.findViewById(R.id.yuyin_btn);
		Button shipin_btn = (Button) layout.findViewById(R.id.shipin_btn);
		Button jia_btn = (Button) layout.findViewById(R.id.jiabtn);
		wenzi_btn.setOnClickListener(this);
		tupian_btn.setOnClickListener(this);
		yuyin_btn.setOnClickListener(this);
		shipin_btn.setOnClickListener(this);
		LayoutUtils.rateScale(getApplicationContext(), wenzi_btn, true);
		LayoutUtils.rateScale(getApplicationContext(), tupian_btn, true);
		LayoutUtils.rateScale(getApplicationContext(), yuyin_btn, true);
		LayoutUtils.rateScale(getApplicationContext(), shipin_btn, true);
		LayoutUtils.rateScale(getApplicationContext(), jia_btn, true);
		lg= new LingGanAnim();
		lg.createView(jia_btn, wenzi_btn, tupian_btn, yuyin_btn, shipin_btn);
		return layout;
	}

	@Override
	protected void onDestroy() {
		if(lg!=null){
			lg.destory();
		}
		super.onDestroy();
	}


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
		case R.id.left_layout:
			finish();
			break;
		// Type codes used in this file: 3 text, 5 image, 7 video, 8 voice. checking(n) refuses a
		// second text, voice or video item, while pictures have no such limit.
		case R.id.wenzi_btn:
			if (!adapter.checking(3)) {
				adapter.add(3);
				// getCount includes the header and footer rows, so this scrolls to the footer just
				// below the new item.
				listview.setSelection(listview.getCount() - 1);
			} else {
				ToastUtils.show(this, "文本已经存在!");
			}
			break;
		case R.id.tupian_btn:
			dialog.show();
			break;
		case R.id.yuyin_btn:
			if (!adapter.checking(8)) {
				startActivityForResult(new Intent(getApplicationContext(),
						RecordActivity.class), TAKE_RECORD);
			} else {
				ToastUtils.show(this, "只能添加一个语音!");
			}
			break;
		case R.id.shipin_btn:
			// The video is recorded straight into a new lg_<millis>.mp4 under SDConfig.VIDEO, with
			// 30 passed to openVideo; tmpFile is read back in the TAKE_VIDEO result.
			if (!adapter.checking(7)) {
				if (videoroot == null) {
					videoroot = new File(SDConfig.VIDEO);
				}
				if (!videoroot.exists()) {
					videoroot.mkdirs();
				}
				tmpFile = new File(videoroot, "lg_"
						+ System.currentTimeMillis() + ".mp4");
				if (tmpFile.exists()) {
					try {
						tmpFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				imageselect.openVideo(30, TAKE_VIDEO, qui, tmpFile);
			} else {
				ToastUtils.show(this, "只能添加一个视频!");
			}
			break;
		// The dialog's callbacks are share(int) and save() below.
		case R.id.next_btn:
			sdialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// the camera writes to this file; a screen made anew meanwhile finds it again
		outState.putSerializable("outFile", outFile);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Brings back the camera target so a TAKE_PIC result after the activity was recreated
		// still has a path.
		outFile = (File) savedInstanceState.getSerializable("outFile");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, leaving any created outFile or tmpFile unused.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PIC:
				addPic(outFile.getAbsolutePath());
				break;
			case CHOOSE_PIC:
				Uri uri = data.getData();
				if (uri != null) {
					addPic(MyUtils.uriToDir(uri, getApplicationContext()));
				}
				break;
			case TAKE_VIDEO:
				// Three outcomes: over 20 MiB is rejected; zero length means the recorder did not
				// write tmpFile, so save(data) copies the returned content uri into it; otherwise
				// the file is added as is.
				if (tmpFile.length() > MAX_DATA_VIDEO) {
					ToastUtils.show(this, "视频太大了，录制短一点吧!");
				} else if (tmpFile.length() == 0) {
					save(data);
				} else {
					addVideo(tmpFile.getAbsolutePath());
				}
				break;
			case TAKE_RECORD:
				addVoice(data.getStringExtra("data"));
				break;
			// Result of the circle picker opened by share(): records the chosen id, closes the
			// share dialog and uploads to the target saved in where.
			case 10:
				showLoad("上传中");
				id = data.getStringExtra("id");
				sdialog.cancel();
				upload(where);
				break;
			}
		}
	}

	/**
	 * Copies the picked video into tmpFile off the UI thread and hands its path to addVideo, which
	 * applies the size limit again. A failed copy adds no video.
	 */
	public void save(Intent data) {
		getLoadDialog("视频保存中").show();
		new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... params) {
				try (AssetFileDescriptor videoAsset = getContentResolver()
							.openAssetFileDescriptor(data.getData(), "r");
					FileInputStream fis = videoAsset.createInputStream();
					FileOutputStream fos = new FileOutputStream(tmpFile)) {
					Tools.CopyStream(fis, fos);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				return tmpFile == null ? "" : tmpFile.getAbsolutePath();
			}

			protected void onPostExecute(String result) {
				if (result != null)
					addVideo(result);
				else
					ToastUtils.show(getApplicationContext(), "视频保存失败");
				// The loading dialog is closed whether the copy succeeded or not.
				getLoadDialog(null).cancel();
			}
		}.execute();
	}

	/**
	 * Files over MAX_DATA_VIDEO get a toast instead of a type 7 item.
	 */
	public void addVideo(String path) {
		if (new File(path).length() > MAX_DATA_VIDEO) {
			ToastUtils.show(this, "视频太大了，录制短一点吧!");
		} else {
			GrablgBean gb = new GrablgBean();
			gb.setType(7);
			gb.setVideo(path);
			adapter.addContent(gb);
			listview.setSelection(listview.getCount() - 1);
		}
	}

	public void addVoice(String path) {
		// A recorder result with no "data" extra adds nothing.
		if (path != null) {
			if (new File(path).length() > MAX_DATA_VOICE) {
				ToastUtils.show(this, "音频太大了，录制短一点的吧！");
			} else {
				GrablgBean gb = new GrablgBean();
				gb.setType(8);
				gb.setVoice(path);
				adapter.addContent(gb);
				listview.setSelection(listview.getCount() - 1);
			}
		}
	}

	/**
	 * Pictures get no size or count check; aloneAdd is followed by an explicit
	 * notifyDataSetChanged.
	 */
	public void addPic(String path) {
		GrablgBean gb = new GrablgBean();
		gb.setType(5);
		gb.setImage(path);
		adapter.aloneAdd(gb);
		adapter.notifyDataSetChanged();
		listview.setSelection(listview.getCount() - 1);
	}

	@Override
	public Bitmap getBitmap(String url, int width, int height, int tag) {
		return MyUtils.decodeBitmap(getApplicationContext(), tag, width, height);
	}


	/**
	 * LingGanToUpData flattens the adapter items into content text, one video path, one voice path
	 * and a list of image maps. Video and voice sit in empty catch blocks, so a missing path just
	 * leaves that field out. Images are sent as img[0], img[1], and so on.
	 */
	public void upload(final int where) {
		lgud = new LingGanToUpData();
		lgud.toData(adapter.getData());
		AjaxParams params = new AjaxParams();
		params.put("title", edit_title.getText().toString());
		params.put("content", lgud.content+"");
		params.put("bgimg", getUpId()+"");
		params.put("cid", id);
		params.put("uid", new LoginUtils(this).getUser().getUid());
		try {
			params.put("video",new File(lgud.video));
		} catch (Exception e) {
		}
		try {
			params.put("voice",new File(lgud.voice));
		} catch (Exception e) {
		}
		int len = lgud.imgs.size();
		for (int i = 0; i < len; i++) {
			try {
				params.put("img["+i+"]", new File(lgud.imgs.get(i).get("img")));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		showLoad("上传中");
		fh.post("http://203.0.113.5/YZQZFG/index.php/App/Zlg/add", params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						// A reply that is not JSON or lacks a key leaves state at 0, which counts
						// as a failure below.
						int state = 0;
						String url = "";
						try {
							JSONObject jo = new JSONObject(t);
							state = jo.getInt("state");
							url = jo.getString("url");
						} catch (Exception e) {
						}
						cancelLoad();
						// On success the first image, if any, becomes the share picture and the
						// share text is the title followed by the url. Any target other than
						// WEIXIN or WEIBO (such as the default QZ) ends with a success toast and
						// no platform share.
						if (state==1) {
							String im = null;
							if (lgud.imgs.size()>0) {
								im = lgud.imgs.get(0).get("img");
							}
							String platform=null;
							if (where == ShareDialog.WEIXIN) {
								platform = WechatMoments.NAME;
							}else if (where == ShareDialog.WEIBO) {
								platform=SinaWeibo.NAME;
							}else{
								ToastUtils.show(getApplicationContext(), "分享成功");
								return;
							}
							sdialog.share(platform, edit_title.getText().toString(), url, im,
									edit_title.getText()+url);
						}else{
							ToastUtils.show(getApplicationContext(), "分享失败");
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						ToastUtils.show(getApplicationContext(), "分享失败");
						cancelLoad();
						t.printStackTrace();
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	@Override
	public void share(int where) {
		String title = edit_title.getText().toString();
		if (MyUtils.isNull(title)) {
			ToastUtils.show(this, "请填写标题");
		} else if (!adapter.isContent()) {
			ToastUtils.show(this, "请添加内容");
		} else {
			this.where = where;
			Intent intent = new Intent(this, WodeQuanziActivity.class);
			intent.putExtra("state", 1);
			startActivityForResult(intent, 10);
		}
	}

	@Override
	public void save() {
		String title = edit_title.getText().toString();
		if (MyUtils.isNull(title)) {
			ToastUtils.show(this, "请填写标题");
		} else if (!adapter.isContent()) {
			ToastUtils.show(this, "请添加内容");
		} else {
			if (fb == null) {
				fb = getDb();
			}
			// escape double quotes so the title stays inside the quoted literal
			List<LingganBeanDb> list = fb.findAllByWhere(LingganBeanDb.class, "title=\""
					+ title.replace("\"", "\"\"") + "\"");
			// Titles act as the key: the first row with the same title keeps its id and is
			// overwritten, so saving twice under one title leaves one row.
			int len = list.size();
			LingganBeanDb lb = new LingganBeanDb();
			lb.setTitle(edit_title.getText().toString());
			lb.setList(adapter.getData());
			lb.setBg( themeid ); 
            lb.setDate(System.currentTimeMillis() + "");
			
			if (len <= 0) {
				fb.save(lb);
			} else {
				lb.setId(list.get(0).getId());
				fb.update(lb);
			}
			ToastUtils.show(this, "保存成功");
		}
	}
	/**
	 * Maps the three theme drawables to 1, 2 or 3 for the "bgimg" field; no theme (0) or any other
	 * id sends 0.
	 */
	public int getUpId(){
		int i=0;
		switch (themeid) {
		case R.drawable.zhuanglinggan_1_1:
			i = 1;
			break;
		case R.drawable.zhuanglinggan_2_2:
			i = 2;
			break;
		case R.drawable.zhuanglinggan_3_3:
			i = 3;
			break;
		}					
		 return i;
	}
}
