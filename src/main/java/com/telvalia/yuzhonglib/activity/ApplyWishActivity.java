/*
 * Collects an applicant's personal details and a square-cropped photo, checks them, and posts them
 * with the photo file as one form to a server. Both photo buttons first recreate an empty
 * "wish.jpg" under SDConfig.USERS and keep it in saveFile. The album or camera result is sent into
 * the system crop screen, which writes back into that same file. The crop result is then previewed
 * through BitmapLoader, which calls back into getBitmap. saveFile is shared by the click handling,
 * activity results, crop request and upload, and it survives recreation through the instance
 * state. A reply with state "1" deletes the photo and closes the screen.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.afinal.http.AjaxCallBack;
import com.cd.libs.afinal.http.AjaxParams;
import com.cd.libs.layout.LayoutUtils;
import com.cd.libs.utils.Tools;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.bean.Userbeandb;
import com.telvalia.yuzhonglib.config.LoginUtils;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.dialog.ListDialog;
import com.telvalia.yuzhonglib.utils.BitmapLoader;
import com.telvalia.yuzhonglib.utils.DateTimePickDialogUtil;
import com.telvalia.yuzhonglib.utils.ImageSelect;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyWishActivity extends BaseActivity implements
		View.OnClickListener, BitmapLoader.Loader {

	/* 请求识别码 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * The three request codes tell onActivityResult which step has returned: album (0) and camera
	 * (1) both lead to the crop step, and the crop step (2) leads to the preview.
	 */
	private static final int RESULT_REQUEST_CODE = 2;

	/**
	 * rootFile is built once, on first use. saveFile is rebuilt on every photo pick but always
	 * points to the same "wish.jpg".
	 */
	private File rootFile, saveFile;
	private ImageView imageView;
	/**
	 * One dialog serves both the nation and the education pickers; setData rebinds its target view
	 * and its item list before each show.
	 */
	private ListDialog dialog;

	private RadioButton manRadioButton, womanRadioButton;
	private TextView sexTextView, nameTextView, nationTextView, birthTextView,
			zhengTextView, educationTextView, workTextView, phoneTextView,
			emailTextView, addressTextView, tellphoneTextView, qQTextView,
			beizhuTextView;

	/**
	 * The loader is handed this activity, so every display call decodes through getBitmap below.
	 */
	private BitmapLoader bloader;
	private DateTimePickDialogUtil timePickDialogUtil;
	private FinalHttp finalHttp;
	private LoginUtils loginUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applywishactivity);
		initViews();
		dialog = new ListDialog(this);
		bloader = new BitmapLoader().setLoader(this);
		timePickDialogUtil = new DateTimePickDialogUtil(this, "");
		loginUtils = new LoginUtils(getApplicationContext());
		finalHttp = new FinalHttp();
	}

	private void initViews() {
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);
		getTextView(R.id.title, true, 40);
		getRateView(R.id.yuan1, true);
		getRateView(R.id.yuan2, true);
		getTextView(R.id.text1, true, 28);
		getTextView(R.id.text2, true, 28);
		getTextView(R.id.chuantu_btn, true, 28).setOnClickListener(this);
		getRateView(R.id.photo_btn, true).setOnClickListener(this);
		getTextView(R.id.name, true, 28);
		getTextView(R.id.phone, true, 28);
		getTextView(R.id.address, true, 28);
		getTextView(R.id.zy, true, 28);
		getTextView(R.id.xy, true, 28);
		getRateView(R.id.jiantou, true);
		getTextView(R.id.add_btn, true, 28).setOnClickListener(this);
		getTextView(R.id.sex, true, 28);
		getTextView(R.id.nation, true, 28);
		getRateView(R.id.jiantou1, true);
		getTextView(R.id.birth, true, 28);
		getRateView(R.id.jiantou2, true);
		getTextView(R.id.politics, true, 28);
		getTextView(R.id.education, true, 28);
		getRateView(R.id.jiantou3, true);
		getTextView(R.id.work, true, 28);
		getTextView(R.id.email, true, 28);
		getTextView(R.id.tellphone, true, 28);
		getTextView(R.id.qq, true, 28);

		// Shows the cropped photo once the crop step returns.
		imageView = (ImageView) getRateView(R.id.head_id, true);
		nameTextView = (TextView) getTextView(R.id.name_txt, true, 28);
		sexTextView = (TextView) getTextView(R.id.sex_txt, true, 28);
		nationTextView = (TextView) getTextView(R.id.nation_txt, true, 28);
		birthTextView = (TextView) getTextView(R.id.birth_txt, true, 28);
		zhengTextView = (TextView) getTextView(R.id.politics_txt, true, 28);
		educationTextView = (TextView) getTextView(R.id.education_txt, true, 28);
		workTextView = (TextView) getTextView(R.id.work_txt, true, 28);
		phoneTextView = (TextView) getTextView(R.id.phone_txt, true, 28);
		emailTextView = (TextView) getTextView(R.id.email_txt, true, 28);
		addressTextView = (TextView) getTextView(R.id.address_txt, true, 28);
		tellphoneTextView = (TextView) getTextView(R.id.tellphone_txt, true, 28);
		qQTextView = (TextView) getTextView(R.id.qq_txt, true, 28);
		// The view bound to zy_txt is the one sent as "Remark".
		beizhuTextView = (TextView) getTextView(R.id.zy_txt, true, 28);

		// RadioButton is a TextView subclass, so the cast holds. The two buttons are kept
		// exclusive by hand in onClick rather than by a group.
		manRadioButton = (RadioButton) getTextView(R.id.manradio, true, 28);
		womanRadioButton = (RadioButton) getTextView(R.id.womanradio, true, 28);
		manRadioButton.setOnClickListener(this);
		womanRadioButton.setOnClickListener(this);

		getRateView(R.id.layout1, true);
		getRateView(R.id.layout2, true);
		getRateView(R.id.layout3, true);
		getRateView(R.id.name_layout, true);

		getRateView(R.id.phone_layout, true);
		getRateView(R.id.address_layout, true);
		getRateView(R.id.zy_layout, true);
		getRateView(R.id.xy_layout, true).setOnClickListener(this);

		getRateView(R.id.sex_layout, true);
		// Of the rows below, only nation, birth and education open pickers; the agreement row
		// above also responds to clicks.
		getRateView(R.id.nation_layout, true).setOnClickListener(this);
		getRateView(R.id.birth_layout, true).setOnClickListener(this);
		getRateView(R.id.politics_layout, true);
		getRateView(R.id.education_layout, true).setOnClickListener(this);
		getRateView(R.id.work_layout, true);
		getRateView(R.id.email_layout, true);
		getRateView(R.id.tellphone_layout, true);
		getRateView(R.id.qq_layout, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;
		case R.id.chuantu_btn:
			
			// Without external storage the tap does nothing and shows no message.
			if (MyUtils.isSDCard()) {
				if (rootFile == null) {
					rootFile = new File(SDConfig.USERS);
				}
				if (!rootFile.exists()) {
					rootFile.mkdirs();
				}
				// Deleting and recreating leaves a zero-length file. The submit check reads that
				// length as "no photo chosen yet".
				saveFile = new File(rootFile, "wish.jpg");
				if (saveFile.exists()) {
					saveFile.delete();
				}
				try {
					saveFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The album returns only a Uri. onActivityResult passes it to the crop step, which
				// is what actually fills saveFile.
				new ImageSelect(this).openPhotoAlbum(IMAGE_REQUEST_CODE);
			}
			break;
		case R.id.photo_btn:
			if (MyUtils.isSDCard()) {
				if (rootFile == null) {
					rootFile = new File(SDConfig.USERS);
				}
				if (!rootFile.exists()) {
					rootFile.mkdirs();
				}
				saveFile = new File(rootFile, "wish.jpg");
				if (saveFile.exists()) {
					saveFile.delete();
				}
				try {
					saveFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The camera is given saveFile as its output target. The later crop reads from and
				// writes to the same file.
				new ImageSelect(this).openCamera(saveFile, CAMERA_REQUEST_CODE);
			}
			break;
		case R.id.add_btn:
			// the file made for the camera or the album stays empty when the user cancels there
			if (this.saveFile == null || !this.saveFile.exists() || this.saveFile.length() == 0) {
				// The checks run in order, and only the first one that fails is reported. For
				// example, a valid email with a bad phone number shows only the phone message.
				ToastUtils.show(getApplicationContext(), "请上传您的本人手持身份证的照片");
			} else if (nameTextView.getText().length() == 0
					|| nameTextView.getText() == null) {
				ToastUtils.show(getApplicationContext(), "请输入姓名");
			} else if (birthTextView.getText().length() == 0
					|| birthTextView.getText() == null) {
				ToastUtils.show(getApplicationContext(), "请选择出生年月");
			} else if (zhengTextView.getText().length() == 0
					|| zhengTextView.getText() == null) {
				ToastUtils.show(getApplicationContext(), "请填写政治面貌");
			} else if (educationTextView.getText().length() == 0
					|| educationTextView.getText() == null) {
				ToastUtils.show(getApplicationContext(), "请选择学历");
			} else if (workTextView.getText().length() == 0
					|| workTextView.getText() == null) {
				ToastUtils.show(getApplicationContext(), "请填写工作单位");
			} else if (emailTextView.getText().length() == 0
					|| emailTextView.getText() == null) {
				ToastUtils.show(getApplicationContext(), "请填写邮箱");
			} else if (!MyUtils.isEmail(emailTextView.getText().toString())) {
				ToastUtils.show(getApplicationContext(), "请输入正确的邮箱");
			} else if (addressTextView.getText().length() == 0
					|| addressTextView.getText() == null) {
				ToastUtils.show(getApplicationContext(), "请填写家庭住址");
			} else if (tellphoneTextView.getText().length() == 0
					|| tellphoneTextView.getText() == null) {
				ToastUtils.show(getApplicationContext(), "请填写手机号码");
			} else if (!MyUtils.isPhoneNumberValid(tellphoneTextView.getText()
					.toString())) {
				ToastUtils.show(getApplicationContext(), "请填写正确的手机号码");
			} else if (qQTextView.getText().length() == 0
					|| qQTextView.getText() == null) {
				ToastUtils.show(getApplicationContext(), "请填写QQ");
			} else {
				// Without a network the tap does nothing: no loading indicator and no message.
				if (MyUtils.isNetWork(getApplicationContext())) {
					// The uid sent as "id" comes from the stored login user.
					Userbeandb userbeandb = loginUtils.getUser();
					showLoad("提交中");
					try {
						AjaxParams params = new AjaxParams();
						params.put("id", userbeandb.getUid());
						// Passing a File makes the request a multipart upload. AjaxParams.put with
						// a File declares FileNotFoundException, which is caught below.
						params.put("Head", saveFile);
						params.put("Name", nameTextView.getText().toString());
						params.put("Nation", nationTextView.getText().toString());
						params.put("Birth", birthTextView.getText().toString());
						params.put("Politics", zhengTextView.getText()
								.toString());
						params.put("Education", educationTextView.getText()
								.toString());
						params.put("Work", workTextView.getText().toString());
						params.put("Address", addressTextView.getText()
								.toString());
						params.put("Telephone", tellphoneTextView.getText()
								.toString());
						params.put("Email", emailTextView.getText().toString());
						// Nation, Phone and Remark are sent as they stand, even when empty,
						// because none of them is checked above.
						params.put("Phone", phoneTextView.getText().toString());
						params.put("Remark", beizhuTextView.getText().toString());
						params.put("QQ", qQTextView.getText().toString());
						finalHttp
								.post("http://203.0.113.5/YZQZFG/index.php/App/Volunteer/becomevolunteer",
										params, new AjaxCallBack<String>() {

											@Override
											public void onSuccess(String t) {
												super.onSuccess(t);
												cancelLoad();
												try {
													// The reply must be a JSON object with "msg" and
													// "state". The message is shown whatever the state
													// is.
													JSONObject jsonObject = new JSONObject(
															t);
													ToastUtils.show(
															getApplicationContext(),
															jsonObject
																	.getString("msg"));
													// Only state "1" clears the photo and closes the
													// screen. Any other state keeps the form filled so
													// it can be sent again.
													if (jsonObject.getString(
															"state").equals(
															"1")) {
														Userbeandb userbeandb = new Userbeandb();
														// A fresh bean with volunteer set to 0 is handed to
														// update; its uid and other fields are left at their
														// defaults.
														userbeandb.setVolunteer(0);
														loginUtils
																.update(userbeandb);
														if (saveFile.exists()) {
															saveFile.delete();
														}
														finish();
													}

												} catch (JSONException e) {
													// The loading indicator was already cancelled above,
													// so a malformed reply just leaves the user on the
													// form.
													e.printStackTrace();
												}
											}

											@Override
											public void onFailure(Throwable t, int errorNo, String strMsg) {
												// Cancelling here keeps the loading indicator from
												// staying up after a network or server error.
												cancelLoad();
												ToastUtils.show(getApplicationContext(), "提交失败！");
											}
										});
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

				}
			}

			break;
		case R.id.birth_layout:
			// The picker writes the chosen date straight into birthTextView, which the submit
			// check then reads.
			timePickDialogUtil.dateTimePicKDialog(birthTextView);
			break;
		case R.id.education_layout:
			dialog.setData(educationTextView, "选择学历",
					getResources().getStringArray(R.array.education));
			dialog.show();
			break;
		case R.id.xy_layout:
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), XYMsgActivity.class);
			// The "volunteer" type extra tells the agreement screen which text to present.
			intent.putExtra("type", "volunteer");
			startActivity(intent);
			break;
		case R.id.manradio:
			// Sex is shown in sexTextView, and the other button is unchecked so that only one
			// stays selected.
			womanRadioButton.setChecked(false);
			sexTextView.setText("男");
			break;
		case R.id.womanradio:
			manRadioButton.setChecked(false);
			sexTextView.setText("女");
			break;
		case R.id.nation_layout:
			dialog.setData(nationTextView, "选择民族",
					getResources().getStringArray(R.array.nations));
			dialog.show();
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// the camera writes to this file; a screen made anew meanwhile finds it again
		outState.putSerializable("saveFile", saveFile);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This gives back the path the camera or crop was writing to before recreation. It may be
		// null if no photo had been picked.
		saveFile = (File) savedInstanceState.getSerializable("saveFile");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result of any kind is ignored, so no partial photo gets previewed; super is
		// still called afterwards.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				// The camera's own output file becomes the crop input.
				startPhotoZoom(Uri.fromFile(saveFile));
				break;
			case RESULT_REQUEST_CODE:
				// Decodes the cropped file at 200 scaled pixels per side with tag 0, through
				// getBitmap.
				bloader.display(imageView, saveFile.getPath(),
						LayoutUtils.getRate4px(200), LayoutUtils.getRate4px(200), 0);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Asks the system crop screen for a 1:1 JPEG whose sides are the scaled value of 320 px,
	 * written into saveFile. The result comes back under RESULT_REQUEST_CODE. For a camera photo
	 * the source and output are the same file; for an album photo the source is the album's Uri.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("output", Uri.fromFile(saveFile));
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", LayoutUtils.getRate4px(320));
		intent.putExtra("outputY", LayoutUtils.getRate4px(320));
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	@Override
	public Bitmap getBitmap(String path, int width, int height, int tag) {
		// Decoding is left to Tools.decodeBitmap with the requested size; the tag is not used.
		return Tools.decodeBitmap(path, width, height);
	}

}
