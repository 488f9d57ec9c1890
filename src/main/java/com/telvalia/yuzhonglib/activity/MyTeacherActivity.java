/*
 * Shows and edits a teacher's profile. initViews fetches the teacher record through
 * MultiHttpRequst, and onResult fills the header, the text boxes and an image grid that is backed
 * by the shared list Config.drr. Tapping the head image or the grid's extra cell opens an
 * ActionSheet whose id (HEAD or ITEM) tells onItemClick which flow to start. The avatar goes
 * through camera or album, then crop. A grid picture comes from a camera shot or from
 * PhotoGridActivity. onActivityResult finishes each flow by its request code. Save posts the text
 * fields and any local pictures, then sends a second post if Config.delimg is not empty.
 */
package com.telvalia.yuzhonglib.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.afinal.http.AjaxCallBack;
import com.cd.libs.afinal.http.AjaxParams;
import com.cd.libs.dialog.ActionSheet;
import com.cd.libs.imageloader.ImageLoader;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.utils.Tools;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.AddImageGridAdapter;
import com.telvalia.yuzhonglib.bean.TeacherData;
import com.telvalia.yuzhonglib.bean.Userbeandb;
import com.telvalia.yuzhonglib.config.Config;
import com.telvalia.yuzhonglib.config.LoginUtils;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.utils.BitmapLoader;
import com.telvalia.yuzhonglib.utils.ImageSelect;
import com.telvalia.yuzhonglib.utils.MultiHttpRequst;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;
import com.telvalia.yuzhonglib.view.NoScrollGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTeacherActivity extends BaseActivity implements View.OnClickListener,
		MultiHttpRequst.RequestListener<TeacherData>, AdapterView.OnItemClickListener,
		ActionSheet.OnitemclickListener, BitmapLoader.Loader {
	/**
	 * Target of the avatar camera shot and the crop output; on each answer to the head sheet the
	 * old file is deleted and a new empty one is created.
	 */
	private File headFile;
	private ImageView headImageView;
	/**
	 * File the camera writes a new grid picture to; its path is appended to Config.drr when the
	 * shot returns.
	 */
	private File addimgfile;
	private NoScrollGridView gridview;
	private AddImageGridAdapter addImageGridAdapter;
	private View msglayout;
	// 个人信息
	private int textsize = 100;// 简介截断字体
	/**
	 * showmsgString1/2 hold the first textsize characters of the full profile and course texts in
	 * msgString1/2; they are set only when a text is longer than textsize.
	 */
	private String showmsgString1;
	private String showmsgString2;
	private String msgString1;
	private String msgString2;
	/**
	 * True while the matching box shows the cut text; setGJ/setPX set them and the arrow buttons
	 * flip them.
	 */
	private boolean gjFolded;
	private boolean pxFolded;
	private TextView titleTextView;
	private TextView nameTextView;
	private TextView sexTextView;
	private TextView ageTextView;
	private EditText gjTextView;
	private EditText pkTextView;
	private EditText phoneTextView;
	private EditText pxmsgTextView;
	private Button gjButton;
	private Button pxButton;
	public static boolean act_bool = true;

	private MultiHttpRequst<TeacherData> multiHttpRequst;
	private ImageLoader imageLoader;

	private LoginUtils loginUtils;
	private Userbeandb userbeandb;

	private ActionSheet acSheet;
	private String[] phoneStrings = new String[] { "相机", "从相册获取" };
	/**
	 * Request codes read in onActivityResult; RESULT_REQUEST_CODE marks the return from the crop.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int RESULT_REQUEST_CODE = 2;
	private static final int HEAD_CAMERA_REQUEST_CODE = 3;
	/**
	 * Set as the ActionSheet's id before it is shown, so its callback can tell which sheet was
	 * answered.
	 */
	private int ITEM = 1;
	private int HEAD = 2;
	private File rootfile;
	private FinalHttp finalHttp;
	private BitmapLoader bloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Caps grid pictures at 6; SELECT_MAX, the number still allowed, is reset here and
		// recomputed by update() from Config.drr's size.
		Config.SELECT_MAX_NUM = 6;
		Config.SELECT_MAX = 0;
		initViews();
		// BitmapLoader calls back into getBitmap to decode the cropped avatar.
		bloader = new BitmapLoader().setLoader(this);
		finalHttp = new FinalHttp();
	}

	private void initViews() {
		setContentView(R.layout.myteacheractivity);
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);
		getRateView(R.id.pager_layout, true);

		msglayout = getRateView(R.id.scrollview, true);
		headImageView = (ImageView) getRateView(R.id.head_img, true);
		headImageView.setOnClickListener(this);
		titleTextView = (TextView) getTextView(R.id.title, true, 40);
		nameTextView = (TextView) getTextView(R.id.name, true, 30);
		sexTextView = (TextView) getTextView(R.id.sex, true, 25);
		ageTextView = (TextView) getTextView(R.id.age, true, 25);
		gjTextView = (EditText) getTextView(R.id.gj_txt, true, 28);
		pkTextView = (EditText) getTextView(R.id.pk_txt, true, 28);
		phoneTextView = (EditText) getTextView(R.id.tellphoe_txt, true, 28);
		pxmsgTextView = (EditText) getTextView(R.id.pxnr_txt, true, 28);

		getTextView(R.id.save_btn, true, 30).setOnClickListener(this);

		getRateView(R.id.image_layout, true);
		getRateView(R.id.msg_layout, true);
		getRateView(R.id.gj_layout, true);
		getRateView(R.id.pk_layout, true);
		getRateView(R.id.phonelayout, true);
		getRateView(R.id.pxmsg_layout, true);

		getRateView(R.id.line, true);
		getRateView(R.id.line1, true);
		getRateView(R.id.line2, true);

		getRateView(R.id.shuline1, true);
		getRateView(R.id.shuline2, true);

		getTextView(R.id.gj, true, 28);
		getTextView(R.id.pk, true, 28);
		getTextView(R.id.pxnr, true, 28);

		getRateView(R.id.phone_btn, true).setOnClickListener(this);

		gjButton = (Button) getRateView(R.id.gj_btn, true);
		gjButton.setOnClickListener(this);
		pxButton = (Button) getRateView(R.id.px_btn, true);
		pxButton.setOnClickListener(this);

		gridview = (NoScrollGridView) getRateView(R.id.gridview, true);
		// The adapter is built on the shared Config.drr list, so changing that list and then
		// notifying or resetting the adapter is how the grid changes.
		addImageGridAdapter = new AddImageGridAdapter(getApplicationContext(),
				Config.drr);
		gridview.setAdapter(addImageGridAdapter);
		gridview.setOnItemClickListener(this);

		initFailView();

		acSheet = new ActionSheet(this, R.style.ActionSheet, 0);
		acSheet.setOnItemclickListener(this);

		imageLoader = new ImageLoader(SDConfig.TEACHERIMG);
		multiHttpRequst = new MultiHttpRequst<TeacherData>(TeacherData.class);
		multiHttpRequst.setListener(this);

		loginUtils = new LoginUtils(getApplicationContext());
		// getTeacher() gives the id used in the request URLs and in the save post.
		userbeandb = loginUtils.getUser();
		showLoad("加载中");
		// Request type 0; the answer arrives in onResult or onFailure, and each of them closes the
		// loading dialog opened just before.
		multiHttpRequst
				.get(0,
						"http://203.0.113.10"
								+ "/YZQZFG/index.php/App/Teacher/content?id="
								+ userbeandb.getTeacher(), -1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_img:
			acSheet.setData(phoneStrings, "取消");
			acSheet.setId(HEAD);
			acSheet.show();
			break;
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;
		case R.id.gj_btn:
			// Switches between the full text (up arrow) and the cut text (down arrow); whatever
			// was typed in the box is replaced by the stored text.
			if (gjFolded) {
				gjTextView.setText(msgString1);
				gjFolded = false;
				gjButton.setBackgroundResource(R.drawable.jiantoushang);
			} else {
				gjTextView.setText(showmsgString1);
				gjFolded = true;
				gjButton.setBackgroundResource(R.drawable.jiantouxia);
			}
			break;
		case R.id.px_btn:
			if (pxFolded) {
				pxmsgTextView.setText(msgString2);
				pxFolded = false;
				pxButton.setBackgroundResource(R.drawable.jiantoushang);
			} else {
				pxmsgTextView.setText(showmsgString2);
				pxFolded = true;
				pxButton.setBackgroundResource(R.drawable.jiantouxia);
			}
			break;
		case R.id.phone_btn:
			String content = phoneTextView.getText().toString();
			// Dials only when the box is not empty as judged by MyUtils.isNull.
			if (!MyUtils.isNull(content)) {
				call(content);
			}
			break;
		case R.id.save_btn:
			showLoad("上传中");
			try {

				AjaxParams ajaxParams = new AjaxParams();
				for (int i = 0; i < Config.drr.size(); i++) {
					if (!Config.drr.get(i).startsWith("http://")) {
						File file = new File(Config.drr.get(i));
						ajaxParams.put("img", file);
					}
				}
				ajaxParams.put("id", userbeandb.getTeacher() + "");
				ajaxParams.put("classname", pkTextView.getText().toString());
				// a folded text that was not edited is saved whole
				ajaxParams.put("profile", gjFolded && gjTextView.getText().toString().equals(showmsgString1) ? msgString1 : gjTextView.getText().toString());
				// Same rule for the course text: a 150-character text still folded and unedited
				// shows 100 characters, but all 150 are sent.
				ajaxParams.put("content", pxFolded && pxmsgTextView.getText().toString().equals(showmsgString2) ? msgString2 : pxmsgTextView.getText().toString());
				ajaxParams.put("phone", phoneTextView.getText().toString());
				finalHttp
						.post("http://203.0.113.10"
								+ "/YZQZFG/index.php/App/Teacher/infoupdate",
								ajaxParams, new AjaxCallBack<String>() {
									@Override
									public void onSuccess(String t) {
										super.onSuccess(t);
										cancelLoad();
										try {
											// The reply is parsed as JSON and its msg field is
											// shown as a toast; a reply without valid JSON or
											// without msg is only logged.
											JSONObject jsonObject = new JSONObject(
													t);
											ToastUtils.show(
													getApplicationContext(),
													jsonObject
															.getString("msg"));
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(Throwable t,
											int errorNo, String strMsg) {
										super.onFailure(t, errorNo, strMsg);
										cancelLoad();
										t.printStackTrace();
									}
								});
				// The deletion post reuses ajaxParams, so it carries the same fields and files as
				// the update plus delimg as the list's toString text; both posts run at once, and
				// either reply closes the dialog.
				if (Config.delimg.size() != 0) {
					ajaxParams.put("delimg", Config.delimg.toString());
					finalHttp
							.post("http://203.0.113.10"
									+ "/YZQZFG/index.php/App/Teacher/imgdel",
									ajaxParams, new AjaxCallBack<String>() {
										@Override
										public void onSuccess(String t) {
											super.onSuccess(t);
											cancelLoad();
											// delimg is emptied on success and on failure alike,
											// so the next save does not resend it.
											Config.delimg.clear();
											try {
												JSONObject jsonObject = new JSONObject(
														t);
												ToastUtils.show(
														getApplicationContext(),
														jsonObject
																.getString("msg"));
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}

										@Override
										public void onFailure(Throwable t,
												int errorNo, String strMsg) {
											super.onFailure(t, errorNo, strMsg);
											cancelLoad();
											Config.delimg.clear();
											t.printStackTrace();
										}
									});
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onResult(int tp, TeacherData t, int code, boolean isfirst) {
		// A null record is handled like a failed load: request gets false and the info area is
		// hidden.
		if (t != null) {
			request(true);
			msglayout.setVisibility(View.VISIBLE);
			// 加载图片
			Config.drr.clear();
			Config.drr.addAll(t.getImgsrc());
			addImageGridAdapter.notifyDataSetChanged();

			titleTextView.setText(t.getName());
			nameTextView.setText(t.getName());
			sexTextView.setText(t.getSex());
			ageTextView.setText(t.getAge() + "岁");
			msgString1 = t.getProfile();
			msgString2 = t.getContent();
			// Must come after msgString1/2 are set, since setGJ and setPX cut from them.
			setGJ();
			setPX();
			pkTextView.setText(t.getClassname());
			phoneTextView.setText(t.getPhone());
			imageLoader.displayImage(t.getHead(), headImageView,
					LayoutUtils.getRate4px(100), LayoutUtils.getRate4px(100),
					R.drawable.touxiang);
		} else {
			request(false);
			msglayout.setVisibility(View.INVISIBLE);
		}
		cancelLoad();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg, int code) {
		cancelLoad();
		request(false);
		msglayout.setVisibility(View.INVISIBLE);
	}

	private void setGJ() {
		// Example: with textsize 100, a 130-character profile shows its first 100 characters under
		// a down arrow with gjFolded true; a text of 100 characters or fewer is shown whole and
		// the button is left untouched.
		if (msgString1 != null && msgString1.length() > textsize) {
			gjButton.setVisibility(View.VISIBLE);
			gjButton.setBackgroundResource(R.drawable.jiantouxia);
			showmsgString1 = msgString1.substring(0, textsize);
			gjTextView.setText(showmsgString1);
			gjFolded = true;
		} else {
			gjTextView.setText(msgString1);
		}
	}

	private void setPX() {
		if (msgString2 != null && msgString2.length() > textsize) {
			pxButton.setVisibility(View.VISIBLE);
			pxButton.setBackgroundResource(R.drawable.jiantouxia);
			showmsgString2 = msgString2.substring(0, textsize);
			pxmsgTextView.setText(showmsgString2);
			pxFolded = true;
		} else {
			pxmsgTextView.setText(msgString2);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tap at index Config.drr.size(), one past the last picture, offers camera or album;
		// any other cell opens ScanImageActivity at that picture.
		if (position == Config.drr.size()) {
			acSheet.setData(phoneStrings, "取消");
			acSheet.setId(ITEM);
			acSheet.show();
		} else {
			Intent intent = new Intent(this, ScanImageActivity.class);
			intent.putExtra("currentitem", position);
			startActivity(intent);
		}
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, int position) {
		// Position 0 is the camera and 1 is the album in both sheets.
		if (parent.getId() == ITEM) {
			if (position == 0) {// 相机
				// rootfile is created once and then kept for later answers.
				if (rootfile == null) {
					rootfile = new File(SDConfig.ADDTEACHER + "/scan");
				}
				if (!rootfile.exists()) {
					rootfile.mkdirs();
				}
				// A millisecond timestamp name gives each shot its own file.
				addimgfile = new File(rootfile, String.valueOf(System
						.currentTimeMillis())
						+ ".JPEG");
				if (addimgfile.exists()) {
					addimgfile.delete();
				}

				try {
					addimgfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				new ImageSelect(this).openCamera(addimgfile,
						CAMERA_REQUEST_CODE);
			} else if (position == 1) {// 相册
				// No result is awaited here; on return onResume calls update(), which rereads
				// Config.drr.
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						PhotoGridActivity.class);
				startActivity(intent);
			}
		} else if (parent.getId() == HEAD) {
			// Without an SD card the head sheet does nothing.
			if (MyUtils.isSDCard()) {
				if (rootfile == null) {
					rootfile = new File(SDConfig.ADDTEACHER);
				}
				if (!rootfile.exists()) {
					rootfile.mkdirs();
				}
				// Both head choices need headFile, because the crop writes its output there.
				headFile = new File(rootfile, "head.jpg");
				if (headFile.exists()) {
					headFile.delete();
				}
				try {
					headFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (position == 0) {// 相机
					new ImageSelect(this).openCamera(headFile,
							HEAD_CAMERA_REQUEST_CODE);
				} else if (position == 1) {// 相册
					new ImageSelect(this).openPhotoAlbum(IMAGE_REQUEST_CODE);
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// the camera writes to this file; a screen made anew meanwhile finds it again
		outState.putSerializable("addimgfile", addimgfile);
		outState.putSerializable("headFile", headFile);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		addimgfile = (File) savedInstanceState.getSerializable("addimgfile");
		headFile = (File) savedInstanceState.getSerializable("headFile");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results do nothing. The avatar flow runs album (IMAGE) or camera
		// (HEAD_CAMERA), then crop, then RESULT shows headFile; a grid shot goes straight into
		// Config.drr.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				Config.drr.add(addimgfile.getPath());
				update();
				break;
			case HEAD_CAMERA_REQUEST_CODE:
				startPhotoZoom(Uri.fromFile(headFile));
				break;
			case RESULT_REQUEST_CODE:
				// Decodes headFile at 200 design px per side through getBitmap.
				bloader.display(headImageView, headFile.getPath(),
						LayoutUtils.getRate4px(200),
						LayoutUtils.getRate4px(200), 0);
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also brings the grid and SELECT_MAX up to date after returning from PhotoGridActivity or
		// ScanImageActivity.
		update();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Config.drr is static and shared, so it is emptied here; both picture folders are also
		// cleared.
		Config.drr.clear();
		SDConfig.clearCache(SDConfig.ADDTEACHER);
		SDConfig.clearCache(SDConfig.ADDTEACHER + "/scan");
	}

	private void update() {
		addImageGridAdapter.setData(Config.drr);
		// Example: with 4 pictures in the list, 6 - 4 = 2 more may be picked.
		Config.SELECT_MAX = Config.SELECT_MAX_NUM - Config.drr.size();
	}

	public void startPhotoZoom(Uri uri) {
		// Starts the system crop action on uri: 1:1 ratio, 320 design px per side, written to
		// headFile, returning with RESULT_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// 裁剪后输出
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(headFile));
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", LayoutUtils.getRate4px(320));
		intent.putExtra("outputY", LayoutUtils.getRate4px(320));
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	@Override
	protected void reFreshPage() {
		showLoad("加载中");
		multiHttpRequst
				.get(0,
						"http://203.0.113.10"
								+ "/YZQZFG/index.php/App/Teacher/content?id="
								+ userbeandb.getTeacher(), -1);
	}

	@Override
	public Bitmap getBitmap(String path, int width,int height,int tag) {
		return Tools.decodeBitmap(path, width,height);
	}
}
