/*
 * Composes a post of text plus up to four images and sends it to the circle comment endpoint. The
 * chosen image paths live in the shared static list Config.drr, which this screen fills from the
 * camera and reads back on resume, and which onDestroy clears. Sending takes two steps: a text
 * post returns an id, then one multipart post per image carries that id. The screen closes with
 * RESULT_OK once every image request has answered, whether it succeeded or failed.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.afinal.http.AjaxCallBack;
import com.cd.libs.afinal.http.AjaxParams;
import com.cd.libs.dialog.ActionSheet;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.AddImageGridAdapter;
import com.telvalia.yuzhonglib.config.Config;
import com.telvalia.yuzhonglib.config.LoginUtils;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.utils.ImageSelect;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SendWeiboActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		ActionSheet.OnitemclickListener {

	private GridView gridview;
	private AddImageGridAdapter addImageGridAdapter;
	private ActionSheet acSheet;
	private EditText edit;

	private static final int CAMERA_REQUEST_CODE = 1;
	private String[] phoneStrings = { "相机", "从相册获取" };
	private String currId;
	private FinalHttp fh = new FinalHttp();
	private String uid;
	private File addimgfile, rootfile;
	/**
	 * Id the server returned for the text post; 0 means none yet, and once set it is never reset
	 * on this screen.
	 */
	private int upid = 0;
	/**
	 * Image upload counters, reset on each send; their sum is compared with the image count to
	 * detect completion.
	 */
	private int up_num, faile_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shared limits for the picker screens; update() recomputes SELECT_MAX from how many
		// images are already chosen.
		Config.SELECT_MAX_NUM = 4;
		Config.SELECT_MAX = 0;
		currId = getIntent().getStringExtra("qid");
		uid = new LoginUtils(SendWeiboActivity.this).getUser().getUid();
		fh = new FinalHttp();
		initviews();
		acSheet = new ActionSheet(SendWeiboActivity.this, R.style.ActionSheet, 0);
		acSheet.setOnItemclickListener(this);
	}

	private void initviews() {
		setContentView(R.layout.send_quanzi);
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true);
		((TextView) getTextView(R.id.title, true, 40)).setText("发送心情");
		gridview = (GridView) getRateView(R.id.ngridview, true);
		edit = (EditText) getTextView(R.id.edittext, true, 25);
		getTextView(R.id.sure_btn, true, 25).setOnClickListener(this);
		addImageGridAdapter = new AddImageGridAdapter(getApplicationContext(), Config.drr);
		gridview.setAdapter(addImageGridAdapter);
		gridview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;
		case R.id.sure_btn:
			upload();
			break;
		default:
			break;
		}
	}

	public void upload() {
		String content = edit.getText().toString();
		// Skips sending only when there are no images and the text is empty as judged by
		// MyUtils.isNull; text alone, or images alone, still post.
		if (!(Config.drr.size() == 0 && MyUtils.isNull(content))) {
			up_num = 0;
			faile_num = 0;
			AjaxParams params = new AjaxParams();
			params.put("qid", currId);
			params.put("uid", uid);
			params.put("content", content);
			showLoad("上传中");
			fh.post("http://203.0.113.5/YZQZFG/index.php/App/Circle/comment", params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					// Only the first successful text post starts image uploads; if upid is already
					// set, a later success just dismisses the loader.
					if (upid == 0) {
						try {
							// A reply without an integer "id" leaves upid at 0 and falls into the
							// failure toast below.
							upid = new JSONObject(t).getInt("id");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (upid != 0) {
							int len = Config.drr.size();
							for (int i = 0; i < len; i++) {
								upload(upid, Config.drr.get(i));
							}
							// With no images no image callback will ever fire, so the screen must
							// close here itself.
							if (len == 0) {
								setResult(RESULT_OK);
								finish();
								cancelLoad();
							}
						} else {
							cancelLoad();
							ToastUtils.show(getApplicationContext(), "提交失败！");
						}
					} else {
						cancelLoad();
					}

				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					cancelLoad();
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}
	}

	/**
	 * Sends one image as the "img" part with the field "id" taken from upid; a missing file is
	 * only logged and the post is still made.
	 */
	private void upload(int id, String file) {
		AjaxParams params = new AjaxParams();
		params.put("id", upid + "");
		try {
			params.put("img", new File(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		fh.post("http://203.0.113.5/YZQZFG/index.php/App/Circle/comment", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				up_num++;
				// Completion is checked in both callbacks, so the last reply closes the screen;
				// with 3 images, 2 successes and 1 failure reach 3 on the third reply.
				if ((up_num + faile_num) == Config.drr.size()) {
					setResult(RESULT_OK);
					finish();
					cancelLoad();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				faile_num++;
				if ((up_num + faile_num) == Config.drr.size()) {
					setResult(RESULT_OK);
					finish();
					cancelLoad();
				}
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Refreshes the grid and the remaining pick count; with SELECT_MAX_NUM 4 and one image chosen,
	 * SELECT_MAX becomes 3.
	 */
	private void update() {
		addImageGridAdapter.setData(Config.drr);
		Config.SELECT_MAX = Config.SELECT_MAX_NUM - Config.drr.size();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions below the image count open the viewer at that index; the position just past
		// the last image opens the camera or album choice.
		if (position == Config.drr.size()) {
			acSheet.setData(phoneStrings, "取消");
			acSheet.show();
		} else {
			Intent intent = new Intent(SendWeiboActivity.this, ScanImageActivity.class);
			intent.putExtra("currentitem", position);
			startActivity(intent);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// the camera writes to this file; a screen made anew meanwhile finds it again
		outState.putSerializable("addimgfile", addimgfile);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		addimgfile = (File) savedInstanceState.getSerializable("addimgfile");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the camera result adds a path here; the album screen is started without a result
		// request.
		if (resultCode == RESULT_OK) {
			if (requestCode == CAMERA_REQUEST_CODE) {
				// 获取addimgfile
				Config.drr.add(addimgfile.getPath());
				update();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, int position) {
		if (position == 0) {
			if (rootfile == null) {
				rootfile = new File(SDConfig.ADDTEACHER + "/scan");
			}
			if (!rootfile.exists()) {
				rootfile.mkdirs();
			}
			// The file is named with the current time in milliseconds and created empty before the
			// camera is asked to write into it.
			addimgfile = new File(rootfile, String.valueOf(System.currentTimeMillis()) + ".JPEG");
			if (addimgfile.exists()) {
				addimgfile.delete();
			}
			try {
				addimgfile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			new ImageSelect(SendWeiboActivity.this).openCamera(addimgfile, CAMERA_REQUEST_CODE);
		} else if (position == 1) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), PhotoGridActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * Clears the shared selection and both cache directories so the next compose screen starts
	 * empty.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Config.drr.clear();
		SDConfig.clearCache(SDConfig.ADDTEACHER);
		SDConfig.clearCache(SDConfig.ADDTEACHER + "/scan");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so images added in Config.drr while another screen
		// was in front show up here.
		update();
	}

	@Override
	public void onCancel() {
	}
}
