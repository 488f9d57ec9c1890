/*
 * Wraps the JPush client calls the app uses. Start-up runs once per process, guarded by a static
 * flag. Tag registration logs the applied tags when the result code is 0. Stop and resume each
 * check the current stopped state first, so a call only acts and logs when it actually changes
 * that state.
 */
package com.telvalia.yuzhong.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class JPushUtils {

	
	public static  boolean init=false;
	/**
	 * JPush  初始化
	 */
	public static void init(Context con){
		if(!init){
			// The flag is set before the SDK calls, so later calls in this process skip setup;
			// nothing here ever resets it.
			init=true;
			JPushInterface.setDebugMode(true);
			JPushInterface.init(con);
		}
	}
	
	/**
	 * JPush  设置标签
	 * @param con
	 * @param stringSet
	 */
	public static void setTag(Context con,Set<String> stringSet){
		JPushInterface.setTags(con, stringSet, new TagAliasCallback() {
			
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				// Only code 0 is logged; any other result code is dropped silently.
				if(code==0){
					System.out.println("tag - 添加成功 :"+ tags);
				}
			}
		});
	}
	
	/**
	 * JPush  关闭推送
	 */
	public static void stop(Context con){
		if(!JPushInterface.isPushStopped(con)){
			JPushInterface.stopPush(con);
			System.out.println("推送关闭");
		}
	}
	
	/**
	 * JPush  重启推送
	 */
	public static void resume(Context con){
		if(JPushInterface.isPushStopped(con)){
			JPushInterface.resumePush(con);
			System.out.println("推送开启");
		}
	}
	
	
}
