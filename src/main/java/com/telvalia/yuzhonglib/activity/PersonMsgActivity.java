/*
 * Lets the logged-in user view and edit a profile shown as six list rows: head image, name, sex,
 * address, signature and reader-card status. getDatas builds these rows from the locally stored
 * user. Name, address and signature open ReMsgActivity with a field key, while head and sex share
 * one action sheet whose id tells the two menus apart. The profile fetch and sex changes go
 * through MultiHttpRequst, told apart by request type. A new head image passes through camera or
 * album, a crop step and a multipart upload, and each successful change shown here updates the
 * stored user and reloads the rows.
 */
package com.telvalia.yuzhonglib.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.afinal.http.AjaxCallBack;
import com.cd.libs.afinal.http.AjaxParams;
import com.cd.libs.dialog.ActionSheet;
import com.cd.libs.gson.SimpleGsonAjaxCallBack;
import com.cd.libs.layout.LayoutUtils;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.PersonMsgAdapter;
import com.telvalia.yuzhonglib.bean.PersonMsgList;
import com.telvalia.yuzhonglib.bean.Userbean;
import com.telvalia.yuzhonglib.bean.Userbeandb;
import com.telvalia.yuzhonglib.config.SDConfig;
import com.telvalia.yuzhonglib.dialog.BangDingDialog;
import com.telvalia.yuzhonglib.utils.ImageSelect;
import com.telvalia.yuzhonglib.utils.MultiHttpRequst;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonMsgActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, MultiHttpRequst.RequestListener<Userbean>,
		ActionSheet.OnitemclickListener, BangDingDialog.SaveCard {
	private ListView listView;
	private PersonMsgAdapter adapter;
	private ActionSheet acSheet;
	private Userbeandb userbeandb;
	private Button loginButton;
	/**
	 * A sheet position indexes this array and is also sent as the request code, so onResult can
	 * recover the chosen value.
	 */
	private String[] sexStrings = { "男", "女" };
	private String[] headStrings = { "相机", "从相册获取" };
	private FinalHttp finalHttp;
	private File saveFile, rootFile;

	// 照相
	private static final int IMAGE_REQUEST_CODE = 0;
	/**
	 * Request codes for album pick (0), camera (1) and crop (2); onActivityResult branches on
	 * them.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private MultiHttpRequst<Userbean> multiHttpRequst;
	/**
	 * onetp and retp tag the profile fetch and the sex update for onResult; HEAD and SEX are set
	 * as the sheet id to tell which menu produced a choice.
	 */
	private int onetp = 1, retp = 2, HEAD = 1, SEX = 2;
	private BangDingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personmsgactivity);
		initViews();
		dialog = new BangDingDialog(this);
		dialog.setListener(this);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);
		getTextView(R.id.title, true, 40.0F);
		loginButton = (Button) getTextView(R.id.tui_btn, true, 30.0F);
		loginButton.setOnClickListener(this);
		getRateView(R.id.view1, true);
		getRateView(R.id.relativeLayout1, true);
		listView = (ListView) getRateView(R.id.listview, true);
		// getDatas must run before the fetch below because it is what assigns userbeandb, whose
		// uid the URL needs.
		adapter = new PersonMsgAdapter(this, getDatas());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		multiHttpRequst = new MultiHttpRequst<Userbean>(Userbean.class);
		multiHttpRequst.setListener(this);
		// Fetches the server profile under type onetp; the reply is saved locally and replaces the
		// rows.
		multiHttpRequst
				.get(onetp,
						"http://203.0.113.5/YZQZFG/index.php/App/User/userinfoselect?id="
								+ userbeandb.getUid(), -1);
		acSheet = new ActionSheet(this, R.style.ActionSheet, 0);
		acSheet.setOnItemclickListener(this);
		finalHttp = new FinalHttp();
	}

	/**
	 * Rebuilds all six rows from the stored user on every call and reassigns userbeandb, so later
	 * handlers read the latest stored values. The card row shows only bound or unbound, never the
	 * number.
	 */
	private List<PersonMsgList> getDatas() {
		userbeandb = getLoginUtils().getUser();
		List<PersonMsgList> lists = new ArrayList<PersonMsgList>();
		PersonMsgList personMsgList = new PersonMsgList();
		personMsgList.setTitle("头像");
		personMsgList.setMsg(userbeandb.getHead());
		lists.add(personMsgList);

		PersonMsgList personMsgList1 = new PersonMsgList();
		personMsgList1.setTitle("姓名");
		personMsgList1.setMsg(userbeandb.getName());
		lists.add(personMsgList1);

		PersonMsgList personMsgList2 = new PersonMsgList();
		personMsgList2.setTitle("性别");
		personMsgList2.setMsg(userbeandb.getSex());
		lists.add(personMsgList2);

		PersonMsgList personMsgList3 = new PersonMsgList();
		personMsgList3.setTitle("地址");
		personMsgList3.setMsg(userbeandb.getAddress());
		lists.add(personMsgList3);

		PersonMsgList personMsgList4 = new PersonMsgList();
		personMsgList4.setTitle("个性签名");
		personMsgList4.setMsg(userbeandb.getDes());
		lists.add(personMsgList4);

		PersonMsgList personMsgList5 = new PersonMsgList();
		personMsgList5.setTitle("绑定读者卡号");
		if (isCard(userbeandb.getCard())) {
			personMsgList5.setMsg("已绑定");
		} else {
			personMsgList5.setMsg("未绑定");
		}
		lists.add(personMsgList5);
		return lists;
	}

	/**
	 * A card counts as bound unless it equals the "-1" marker that unbinding writes.
	 */
	private boolean isCard(String card) {
		if (!card.equals("-1")) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
		case R.id.left_layout:
			finish();
			break;
		case R.id.tui_btn:
			// When logged in, a confirm dialog logs out and closes the screen; when not logged in,
			// the button shows the login dialog instead.
			if (isLogin()) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle("提示");
				alertDialog.setMessage("确定退出当前帐号？");
				alertDialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								getLoginUtils().logout();
								finish();
							}
						});
				alertDialog.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				alertDialog.show();
			} else {
				getLoginDialog().show();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows 1, 3 and 4 only build an intent, which is started after the switch; rows 0, 2 and 5
		// open a sheet or dialog and leave it null.
		Intent intent = null;
		switch (position) {
		case 0:
			acSheet.setData(headStrings, "取消");
			acSheet.setId(HEAD);
			acSheet.show();
			break;
		case 1:
			intent = new Intent();
			intent.putExtra("title", getResources().getString(R.string.rename));
			// The key tells ReMsgActivity which field to edit, and onResume rebuilds the rows when
			// this screen is shown again.
			intent.putExtra("key", "Name");
			intent.putExtra("msg", userbeandb.getName());
			intent.setClass(getApplicationContext(), ReMsgActivity.class);
			break;
		case 2:
			acSheet.setData(sexStrings, "取消");
			acSheet.setId(SEX);
			acSheet.show();
			break;
		case 3:
			intent = new Intent();
			intent.putExtra("title",
					getResources().getString(R.string.readdress));
			intent.putExtra("key", "Address");
			intent.putExtra("msg", userbeandb.getAddress());
			intent.setClass(getApplicationContext(), ReMsgActivity.class);
			break;
		case 4:
			intent = new Intent();
			intent.putExtra("title", getResources().getString(R.string.redes));
			intent.putExtra("key", "Description");
			intent.putExtra("msg", userbeandb.getDes());
			intent.setClass(getApplicationContext(), ReMsgActivity.class);
			break;
		case 5:
			// An unbound card opens the binding dialog, which reports back through setCard; a
			// bound card asks for confirmation before the unbind request.
			if (!isCard(userbeandb.getCard())) {
				dialog.showDialog(userbeandb.getUid());
			} else {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle("提示");
				alertDialog.setMessage("确定解除当前绑定的读者卡号？");
				alertDialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								showLoad("加载中");
								finalHttp
										.get("http://203.0.113.5/YZQZFG/index.php/App/user/relievecard?id="
												+ userbeandb.getUid(),
												new SimpleGsonAjaxCallBack<Userbean>(Userbean.class) {
													@Override
													public void onResult(
															Userbean t) {
														super.onResult(t);
														// Only state 1 stores the "-1" marker and reloads
														// the rows; the server message is shown either way.
														if (t.getState() == 1) {
															Userbeandb userb = new Userbeandb();
															userb.setCard("-1");
															getLoginUtils()
																	.update(userb);
															adapter.refresh(getDatas());
														}
														ToastUtils
																.show(getApplicationContext(),
																		t.getMsg());
														cancelLoad();
													}

													@Override
													public void onFailure(
															Throwable t,
															int errorNo,
															String strMsg) {
														super.onFailure(t,
																errorNo, strMsg);
														cancelLoad();
													}
												});
							}
						});
				alertDialog.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				alertDialog.show();
			}
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onResult(int tp, Userbean t, int code, boolean isfirst) {
		cancelLoad();
		if (t != null) {
			// tp says which request replied: onetp replaces the stored user with the server copy,
			// and retp reports a sex change.
			if (tp == onetp) {
				getLoginUtils().save(t.toUserBeanDb());
				adapter.refresh(getDatas());
			} else if (tp == retp) {
				ToastUtils.show(getApplicationContext(), t.getMsg());
				if (t.getState() == 1) {
					Userbeandb userbeandb = new Userbeandb();
					// code is the sheet position sent with the request: choosing position 1 sends
					// sexStrings[1] and, on state 1, stores that same entry.
					userbeandb.setSex(sexStrings[code]);
					getLoginUtils().update(userbeandb);
					adapter.refresh(getDatas());
				}
			}
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg, int code) {
		cancelLoad();
		ToastUtils.show(getApplicationContext(), "网络出状况了！");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rows are rebuilt on each resume so changes to the stored user made while another screen
		// was on top appear here.
		adapter.refresh(getDatas());
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, int position) {
		// Without a network, a sheet choice is ignored.
		if (MyUtils.isNetWork(getApplicationContext())) {
			if (parent.getId() == HEAD) {
				// Each head choice recreates an empty head.jpg under SDConfig.USERS; the camera
				// writes into it and the crop step reuses it as output. Without an SD card nothing
				// happens.
				if (MyUtils.isSDCard()) {
					if (rootFile == null) {
						rootFile = new File(SDConfig.USERS);
					}
					if (!rootFile.exists()) {
						rootFile.mkdirs();
					}
					saveFile = new File(rootFile, "head.jpg");
					if (saveFile.exists()) {
						saveFile.delete();
					}
					try {
						saveFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (position == 0) {
						new ImageSelect(PersonMsgActivity.this).openCamera(
								saveFile, CAMERA_REQUEST_CODE);
					} else if (position == 1) {
						new ImageSelect(PersonMsgActivity.this)
								.openPhotoAlbum(IMAGE_REQUEST_CODE);
					}
				}
			} else if (parent.getId() == SEX) {
				showLoad("加载中");
				// The position goes along as the code so onResult can store sexStrings[code] once
				// the server reports state 1.
				multiHttpRequst.get(retp,
						"http://203.0.113.5/YZQZFG/index.php/App/User/infoadd?key=Sex&value="
								+ sexStrings[position] + "&id="
								+ userbeandb.getUid() + "&userinfoid="
								+ userbeandb.getUserinfoid(), position);
			}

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
		saveFile = (File) savedInstanceState.getSerializable("saveFile");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results do nothing. The three codes chain: album and camera results lead to
		// cropping, and the crop result leads to the upload.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				// The camera wrote into saveFile, so the crop source is built from that file
				// rather than from data.
				startPhotoZoom(Uri.fromFile(saveFile));
				break;
			case RESULT_REQUEST_CODE:
				if (data != null) {
					showLoad("上传中");
					try {
						AjaxParams ajaxParams = new AjaxParams();

						ajaxParams.put("key", "Head");
						// The cropped image lies in saveFile, which is posted as the value for key
						// Head along with the user's ids.
						ajaxParams.put("value", saveFile);
						ajaxParams.put("id", userbeandb.getUid());
						ajaxParams.put("userinfoid",
								String.valueOf(userbeandb.getUserinfoid()));

						finalHttp
								.post("http://203.0.113.5/YZQZFG/index.php/App/User/infoadd",
										ajaxParams,
										new AjaxCallBack<String>() {
											@Override
											public void onSuccess(String t) {
												super.onSuccess(t);
												cancelLoad();
												try {
													JSONObject jsonObject = new JSONObject(
															t);
													// On state "1" the returned path becomes the stored
													// head and the local file is removed; any other
													// state leaves everything unchanged.
													if (jsonObject
															.getString("state")
															.equals("1")) {
														ToastUtils
																.show(getApplicationContext(),
																		jsonObject
																				.getString("msg"));
														Userbeandb userb = new Userbeandb();
														userb.setHead(jsonObject
																.getString("path"));
														getLoginUtils().update(
																userb);
														adapter.refresh(getDatas());
														if (saveFile.exists()) {
															saveFile.delete();
														}
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}

											@Override
											public void onFailure(Throwable t,
													int errorNo, String strMsg) {
												super.onFailure(t, errorNo,
														strMsg);
												cancelLoad();
												t.printStackTrace();
											}
										});
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪头像
	 */
	public void startPhotoZoom(Uri uri) {
		// Starts a system crop of the given image at a 1:1 ratio, with output size of 120 design
		// pixels converted by getRate4px. The result is written to saveFile and comes back under
		// RESULT_REQUEST_CODE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// 裁剪后的图片输出位置
		intent.putExtra("output", Uri.fromFile(saveFile));
		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX , outputY : 裁剪图片宽高
		intent.putExtra("outputX", LayoutUtils.getRate4px(120.0F));
		intent.putExtra("outputY", LayoutUtils.getRate4px(120.0F));

		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	@Override
	public void setCard(String card) {
		Userbeandb userbeandb = new Userbeandb();
		userbeandb.setCard(card);
		getLoginUtils().update(userbeandb);
		adapter.refresh(getDatas());
	}
}
