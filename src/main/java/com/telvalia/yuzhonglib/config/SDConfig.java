/*
 * Defines the on-device folders the app uses for images, user data, voice, video and downloaded
 * PDFs. Every path is a fixed subfolder of ROOT, which is the external storage directory plus
 * "/Yuzhong". The paths are computed once, in the static block, when the class loads. The plain
 * file names (HEAD, WISH, TEACHER, YKS_IMG) and SCAN are separate constants that callers combine
 * with these folders. Nothing here creates the folders.
 */
package com.telvalia.yuzhonglib.config;

import android.os.Environment;

import com.cd.libs.utils.Tools;

import java.io.File;

public class SDConfig {
	/**
	 * 保存图片用到的根目录
	 */
	public static String ROOT;
	/**
	 * 保存图片缓存的目录
	 */
	public static final String CACHE_IMAGE_ROOT;

	/**
	 * 所有的image
	 */
	public static final String IMAGE;
	/**
	 * 存放用户相关的信息
	 */
	public static final String USERS;
	/**
	 * 存放用户头像
	 */
	public static final String USER_HEAD;

	/**
	 * 存放语音图片
	 */
	public static final String VOICE;
	/**
	 * 存录音的视频
	 */
	public static final String VIDEO;
	/**
	 * 存放消息 图片
	 */
	public static final String NEWS;

	/**
	 * 存放聊天图片
	 */
	public static final String IT_IMAGE;

	/**
	 * 存愿望图片
	 */
	public static final String WISHIMG;
	
	/**
	 * 存文化馆图片
	 */
	public static final String TICKETS;
	
	/**
	 * 活动地点图片
	 */
	public static final String MOVEDT;
	
	/**
	 * 老师图片
	 */
	public static final String TEACHERIMG;
	
	/**
	 * 头像名字
	 */
	public static final String HEAD = "head.jpg";

	/**
	 * 扫描条形吗的地址
	 */
	public static final String SCAN = "/scan";

	/**
	 * 愿望图片名字
	 */
	public static final String WISH = "wish.jpg";
	/**
	 * 申请老师 相册地址
	 */
	public static final String ADDTEACHER;
	/**
	 * 申请老师 图片名字
	 */
	public static final String TEACHER = "teacher.jpg";
	/**
	 * 判断软件是否运行
	 */
	public static int RUN = 0;
	/**
	 * 存放悦扣示图片
	 */
	public static final String YUEKESHI;
	
	/**
	 * 影讯海报
	 */
	public static final String YKS_IMG = "yks.jpg";

	/**
	 * 存放图书馆
	 */
	public static final String mylib;
	/**
	 * 存放下载的pdf
	 */
	public static final String downpdf;

	/**
	 * 搜索相关的目录
	 */
	public static final String SEARCH;

	static {
        // The external storage directory is read once at class load. ROOT is not final, but the
        // final paths below are already fixed from its value at that moment. For example, a root
        // of /storage/emulated/0 gives IMAGE = /storage/emulated/0/Yuzhong/images.
        ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Yuzhong";
		IMAGE = ROOT + "/images";
		USER_HEAD = ROOT + "/user/head";
		NEWS = ROOT + "/news";
		USERS = ROOT + "/users";
		VIDEO = ROOT + "/video";
		VOICE = ROOT + "/voice";
		IT_IMAGE = ROOT + "/ITimages";
		CACHE_IMAGE_ROOT = ROOT + "/CACHE_IMG";
		WISHIMG = ROOT + "/wish";
		TICKETS = ROOT + "/tickets";
		MOVEDT = ROOT + "/movedt";
		TEACHERIMG = ROOT + "/teachers";
		ADDTEACHER = ROOT + "/addteacher";
		YUEKESHI = ROOT + "/yks";
		SEARCH = ROOT + "/search";
		mylib = ROOT + "/mylib";
		// This must come after mylib is assigned, since downpdf nests inside it, giving ROOT +
		// "/mylib/downloadpdf".
		downpdf = mylib + "/downloadpdf";
	}

	/**
	 * Takes a full path, such as CACHE_IMAGE_ROOT, not a name relative to ROOT.
	 */
	public static void clearCache(String filename) {
		Tools.deleteFile(new File(filename));
	}
}
