package cn.sharesdk.sina.weibo;

/**
 * Stand-in for the ShareSDK sharing service's Sina Weibo platform: only its name.
 */
public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
