package com.telvalia.yuzhonglib.utils;

import android.content.Context;
import android.widget.Toast;

//吐司显示
public class ToastUtils {

	/**
     * 吐司显示
     * @param context   上下文
     * @param info      吐司内容
     */
    public static void show(Context context, String info) {
        // Uses a short duration. Like any Toast, it needs a thread with a Looper, normally the UI
        // thread.
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }
}
