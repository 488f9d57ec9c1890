package com.telvalia.yuzhonglib.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 一些普通的常量
 */
public class Config {

	/**
	 * 标题最多多少字
	 */
	public static final int TITLESIZE = 40;

	/**
	 * 最多选择几张图片
	 */
	public static int SELECT_MAX_NUM = 9;
	/**
	 * 现在选了几张图片
	 */
	public static int SELECT_MAX = 0;
	/**
	 * 存已选图片路径
	 */
	public static List<String> drr = new ArrayList<>();
	/**
	 * 存隐藏了的地址
	 */
	public static List<String> delimg = new ArrayList<>();


}
