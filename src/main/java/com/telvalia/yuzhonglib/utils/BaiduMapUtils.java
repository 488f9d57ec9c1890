package com.telvalia.yuzhonglib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;

/**
 * 百度地图导航: a route from the current position (lat, lng) to an address, either in the
 * browser's web map or in the map app.
 */
public class BaiduMapUtils {

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * 网页版地图
	 */
	public static void startMapWeb(Activity activity, double lat, double lng, String address) {
		String url = "http://api.map.baidu.com/direction?origin=" + enc("latlng:" + lat + "," + lng + "|name:我的位置")
				+ "&destination=" + enc(address) + "&mode=driving&output=html&src="
				+ enc(activity.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtils.show(activity, "没有可用的浏览器");
		}
	}

	/**
	 * 百度地图客户端; a Toast tells the user when the app is not installed.
	 */
	public static void startBaiDuMap(Activity activity, double lat, double lng, String address) {
		String uri = "intent://map/direction?origin=" + enc("latlng:" + lat + "," + lng + "|name:我的位置")
				+ "&destination=" + enc(address) + "&mode=driving&src=" + enc(activity.getPackageName())
				+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
		try {
			Intent intent = Intent.parseUri(uri, 0);
			if (intent.resolveActivity(activity.getPackageManager()) == null) {
				ToastUtils.show(activity, "请先安装百度地图");
				return;
			}
			activity.startActivity(intent);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ActivityNotFoundException e) {
			ToastUtils.show(activity, "请先安装百度地图");
		}
	}
}
