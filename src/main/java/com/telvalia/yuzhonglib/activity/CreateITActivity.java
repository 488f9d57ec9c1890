/*
 * Runs a form for creating a circle from a title, a description and up to six images. On submit it
 * posts the text fields, reads an integer "id" from the JSON reply, then posts each image path in
 * the static list Config.drr as its own request carrying that id. The image list is shared static
 * state: the camera result, the grid adapter and onResume all read or change Config.drr, and
 * onDestroy empties it. Counters up_num and faile_num track the image posts, and the screen
 * finishes with RESULT_OK once their sum reaches the list size.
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

public class CreateITActivity extends BaseActivity implements View.OnClickListener,ActionSheet.OnitemclickListener,AdapterView.OnItemClickListener{
	private AddImageGridAdapter addImageGridAdapter;
	private EditText edit_title,edit_jieshao;
	private GridView gridview;
	private static final int CAMERA_REQUEST_CODE = 1;
	private String[] phoneStrings = { "相机", "从相册获取" };
	private File rootfile;
	private File addimgfile;
	private ActionSheet as;
	private FinalHttp fh;
	private int upid = 0;
	private String uid;
	private int up_num;
	private int faile_num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SELECT_MAX_NUM caps the images at six; SELECT_MAX is the room left, starts at zero and
		// is recomputed by update() in onResume.
		Config.SELECT_MAX_NUM=6;
		Config.SELECT_MAX=0;
		// A logged-in user is expected here, since getUid is called straight on getUser's result;
		// the uid is sent with the create request.
		uid=new LoginUtils(this).getUser().getUid();
		initViews();
		as = new ActionSheet(this, R.style.ActionSheet, 0);
		as.setOnItemclickListener(this);
		fh=new FinalHttp();
	}
	private void initViews() {
		setContentView(R.layout.createit);
		getRateView(R.id.titlebar,true);
		getRateView(R.id.left_layout,true).setOnClickListener(this);
		getRateView(R.id.right_layout,true);
		getRateView(R.id.left,true).setOnClickListener(this);
		getRateView(R.id.right,true);
		((TextView)getTextView(R.id.title,true,40)).setText("创建圈子");
		getRateView(R.id.layout,true);
		gridview=(GridView)getRateView(R.id.ngridview,true);
		edit_title=(EditText)getTextView(R.id.qz_title,true,25);
		edit_jieshao=(EditText)getTextView(R.id.jiesao,true,25);
		getTextView(R.id.lable,true,25);
		getRateView(R.id.qz_title_layout,true);
		getRateView(R.id.jiesao_layout,true);
		getRateView(R.id.agreen_layout,true).setOnClickListener(this);
		getRateView(R.id.agreen_btn,true).setOnClickListener(this);
		getView(R.id.agreen_content).setOnClickListener(this);
		getRateView(R.id.line1,true);
		getRateView(R.id.line,true);
		getRateView(R.id.line2,true);
		getRateView(R.id.line3,true);
		
		getTextView(R.id.sure_btn,true,28).setOnClickListener(this);
		addImageGridAdapter=new AddImageGridAdapter(getApplicationContext(), Config.drr);
		gridview.setAdapter(addImageGridAdapter);
		gridview.setOnItemClickListener(this);
	}
	/**
	 * Set once a valid submit starts so further taps on the submit button do nothing; the
	 * cancelLoad override clears it on every ending.
	 */
	private boolean isupload=false;
	// creates the circle first, then posts each selected image with the returned id
	public void upload(){
		if(!isupload){
			String title=edit_title.getText().toString();
			String content=edit_jieshao.getText().toString();
			if(MyUtils.isNull(title)){
				ToastUtils.show(this, "请输入圈子名称");
			}else if(MyUtils.isNull(content)){
				ToastUtils.show(this, "请输入圈子介绍");
			}else if(Config.drr.size()==0){
				ToastUtils.show(this, "请添加圈子图片");
			}else{
				isupload=true;
				// Counters are zeroed per submit because completion is judged by their sum.
				up_num=0;
				faile_num=0;
				AjaxParams params=new AjaxParams();
				params.put("uid", uid);
				params.put("title", title);
				params.put("content", content);
				showLoad("上传中");
				fh.post("http://203.0.113.5/YZQZFG/index.php/App/Circle/circleadd", params, new AjaxCallBack<String>() {
					public void onSuccess(String t) {
						// upid is only set here and starts at 0, so this branch runs for the first
						// create that returns an id; any later success goes to the failure toast.
						if(upid==0){
							try {
								// A missing or non-integer "id" leaves upid at 0, which leads to
								// the failure branch below.
								upid=new JSONObject(t).getInt("id");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if(upid!=0){
								int len=Config.drr.size();
								// The image posts run at once, not one after another; each
								// callback adds to a counter.
								for(int i=0;i<len;i++){
									upload(upid, Config.drr.get(i));
								}
								if(len==0){
									setResult(RESULT_OK);
									ToastUtils.show(getApplicationContext(), "创建成功！");
									finish();
									cancelLoad();
								}
							}else{
								cancelLoad();
								ToastUtils.show(getApplicationContext(), "创建失败！");
							}
						}else{
							cancelLoad();
							ToastUtils.show(getApplicationContext(), "创建失败！");
						}
					};
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						cancelLoad();
						ToastUtils.show(getApplicationContext(), "创建失败！");
						super.onFailure(t, errorNo, strMsg);
					}
				});
			}
		}
	}
	@Override
	protected void cancelLoad() {
		super.cancelLoad();
		isupload=false;
		
	}
	private void upload(int id,String file){
		AjaxParams params=new AjaxParams();
		// The field upid is sent, which holds the same value the caller passes as id.
		params.put("id", upid+"");
		try {
			// If the file is missing the request still goes out without "img", and its callback
			// still counts toward completion.
			params.put("img", new File(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		fh.post("http://203.0.113.5/YZQZFG/index.php/App/Circle/circleadd", params, new AjaxCallBack<String>() {
			public void onSuccess(String t) {
				up_num++;
				// Example: with three images, two successes and one failure give 2 + 1 = 3, so the
				// screen finishes; failures still end with RESULT_OK.
				if(up_num+faile_num==Config.drr.size()){
					setResult(RESULT_OK);
					finish();
					ToastUtils.show(getApplicationContext(), "创建成功！");
					cancelLoad();
				}
			};
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				t.printStackTrace();
				faile_num++;
				if(up_num+faile_num==Config.drr.size()){
					setResult(RESULT_OK);
					finish();
					ToastUtils.show(getApplicationContext(), "创建成功！");
					cancelLoad();
				}
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	private void update() {
		addImageGridAdapter.setData(Config.drr);
		// Example: with a cap of six and two images chosen, SELECT_MAX becomes 4.
		Config.SELECT_MAX = Config.SELECT_MAX_NUM - Config.drr.size();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agreen_layout:
		case R.id.agreen_content:
		case R.id.agreen_btn:
			Intent intent=new Intent();
			intent.setClass(getApplicationContext(), XYMsgActivity.class);
			intent.putExtra("type", "circle");
			startActivity(intent);
			break;
		case R.id.sure_btn:
			upload();
			break;
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;
		default:
			break;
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
		// Restores the camera target so onActivityResult can still add its path after the activity
		// is recreated.
		addimgfile = (File) savedInstanceState.getSerializable("addimgfile");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CAMERA_REQUEST_CODE:
				// Relies on addimgfile having been set by the camera choice or by
				// onRestoreInstanceState.
				Config.drr.add(addimgfile.getPath());
				update();
				break;
			default:
				break;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the shared list so the next screen reading Config.drr starts clean, and deletes
		// the camera files under the scan folder.
		Config.drr.clear();
		SDConfig.clearCache(SDConfig.ADDTEACHER);
		SDConfig.clearCache(SDConfig.ADDTEACHER+"/scan");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Picks up any change made to Config.drr while another screen was in front, and refreshes
		// the remaining count.
		update();
	}
	@Override
	public void onCancel() {
	
	}
	@Override
	public void onItemClick(AdapterView<?> parent, int position) {
		// Positions follow phoneStrings: 0 opens the camera, 1 the photo grid.
		if (position == 0) {
			if (rootfile == null) {
				rootfile = new File(SDConfig.ADDTEACHER+"/scan");
			}
			if (!rootfile.exists()) {
				rootfile.mkdirs();
			}
			// A timestamp name gives each shot its own file, created empty for the camera to write
			// into.
			addimgfile = new File(rootfile, String.valueOf(System.currentTimeMillis())
					+ ".JPEG");
			if (addimgfile.exists()) {
				addimgfile.delete();
			}
			try {
				addimgfile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			new ImageSelect(this).openCamera(addimgfile, CAMERA_REQUEST_CODE);
		} else if (position == 1) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), PhotoGridActivity.class);
			startActivity(intent);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position equal to the image count is the cell after the last image; for example with
		// two images, position 2 opens the picker sheet.
		if(position==Config.drr.size()){
			as.setData(phoneStrings,"取消");
			as.show();
		}else{
    		Intent intent=new Intent(this,ScanImageActivity.class);
    		intent.putExtra("currentitem", position);
    		startActivity(intent);
    	}
	}
}
