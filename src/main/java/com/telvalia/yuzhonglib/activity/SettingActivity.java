/*
 * Settings screen with three fixed rows: push, about and update. Row taps are routed by position:
 * the second row opens the library message screen, the third starts an update check, and the first
 * does nothing here. The update check sends the app's version to the server and either opens the
 * returned download link in a viewer or reports that the app is current.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cd.libs.afinal.FinalHttp;
import com.cd.libs.afinal.http.AjaxCallBack;
import com.telvalia.yuzhonglib.R;
import com.telvalia.yuzhonglib.adapter.SettingAdapter;
import com.telvalia.yuzhonglib.utils.MyUtils;
import com.telvalia.yuzhonglib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;
	private SettingAdapter adapter;
	private FinalHttp fh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingactivity);
		fh = new FinalHttp();
		initViews();
	}

	private void initViews() {
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.right_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getRateView(R.id.right, true).setOnClickListener(this);
		getTextView(R.id.title, true, 40);
		getRateView(R.id.view1, true);

		listView = (ListView) getRateView(R.id.listview, true);
		adapter = new SettingAdapter(getApplicationContext(), getDatas());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Row order fixes the positions used in onItemClick: 0 push, 1 about, 2 update.
	 */
	private List<Map<String, String>> getDatas() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("title", "推送");
		list.add(map);
		map = new HashMap<String, String>();
		map.put("title", "关于");
		list.add(map);
		map = new HashMap<String, String>();
		map.put("title", "更新");
		list.add(map);
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Any failure to start the view intent, for instance a link that no installed app can open,
	 * shows the update failure toast.
	 */
	private void toURL(String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			startActivity(intent);
		} catch (Exception e) {
			ToastUtils.show(getApplicationContext(), "更新失败！");
			e.printStackTrace();
		}
	}

	/**
	 * Appends the installed version as query parameters; with versionName 1.2 and versionCode 5
	 * the result is baseurl?version=1.2&versioncode=5.
	 */
	public String geturl(String baseurl) throws PackageManager.NameNotFoundException {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// 当前应用的包信息，用于取版本名和版本号
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);

		return baseurl + "?version=" + packInfo.versionName + "&versioncode=" + packInfo.versionCode;
	}

	public void checkUpdate() throws Exception {
		showLoad("检查更新中");
		fh.get(geturl("http://203.0.113.5/YZQZFG/index.php/App/U/u"), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject jo = new JSONObject(t);
					// An update is offered only when state is 1 and url is not empty; every other
					// reply is treated as up to date.
					if (jo.getInt("state") == 1) {
						String url = jo.getString("url");
						if (!MyUtils.isNull(url)) {
							toURL(url);
						} else {
							ToastUtils.show(getApplicationContext(), "当前已经是最新版本！");
						}
					} else {
						ToastUtils.show(getApplicationContext(), "当前已经是最新版本!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Placed after the try block so the loader is dismissed even when the reply is not
				// valid JSON.
				cancelLoad();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				cancelLoad();
				ToastUtils.show(getApplicationContext(), "网络出状况了！");
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 has no case, so tapping the push row does nothing.
		switch (position) {
		case 1:
			Intent intent_lib = new Intent();
			intent_lib.setClass(getApplicationContext(), XYMsgActivity.class);
			intent_lib.putExtra("type", "library");
			startActivity(intent_lib);
			break;
		case 2:
			try {
				// Exceptions from checkUpdate, such as the package lookup failing in geturl, are
				// logged and no request is made.
				checkUpdate();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

}
