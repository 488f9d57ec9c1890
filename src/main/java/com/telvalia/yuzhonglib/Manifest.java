/*
 * Holds custom permission names as string constants, grouped in a nested permission class so code
 * can refer to them by name.
 */
package com.telvalia.yuzhonglib;

/**
 * 自定义权限
 */
public final class Manifest {
    public static final class permission {
        //JPush 推送权限
        public static final String JPUSH_MESSAGE = "com.telvalia.yuzhonglib.permission.JPUSH_MESSAGE";
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    }
}
