/*
 * Shows an image full-screen in a dialog when a view is clicked. The constructor builds one
 * dialog: a black RelativeLayout holding a PhotoView that fills it, sized from the activity's
 * display metrics minus the status bar offset. getOnclick returns a listener for each path. Each
 * click decodes its path with MyUtils.decodeBitmap, uses the touxiang drawable when that returns
 * null, puts the bitmap into the shared image view and shows the shared dialog.
 */
package com.telvalia.yuzhonglib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cd.libs.View.PhotoView;
import com.telvalia.yuzhonglib.R;

/**
 * 查看大图工具
 */
public class ShowImage {
	private Dialog dialog;
	private RelativeLayout dialog_view;
	private ImageView image;
	private Activity activity;

	public ShowImage(Activity activity) {
		this.activity = activity;
		initDialog();
	}

	@SuppressWarnings("deprecation")
	public void initDialog() {
		dialog_view = new RelativeLayout(activity);
		image = new PhotoView(activity);
		dialog_view.addView(image);
		// The cast holds because addView has just given the image RelativeLayout.LayoutParams;
		// before addView, getLayoutParams would return null.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		image.setLayoutParams(params);
		dialog_view.setBackgroundColor(Color.BLACK);
		dialog = new Dialog(activity, R.style.mydialog);
		dialog.setContentView(dialog_view);
		WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
		setParams(lay);
	}

	/**
	 * 点击打开大图
	 * 
	 * @param path
	 *            图片地址
	 * @return
	 */
	public OnClickListener getOnclick(String path) {
		return new ClickListener(path);
	}

	private void setParams(WindowManager.LayoutParams lay) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect rect = new Rect();
		View view = activity.getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		// The top of the visible window frame is taken as the status bar height; e.g. a 1920-pixel
		// display with a top of 72 gives a height of 1848.
		int statusBarHeight = rect.top;
		// 屏幕宽度（像素）
		int width = dm.widthPixels;
		// 获取屏幕的绝对高度
		int heightPixels = dm.heightPixels;
		int height = heightPixels - statusBarHeight;
		lay.height = height;
		lay.width = width;
	}

	/**
	 * Holds only its path; the dialog and image view it fills belong to the enclosing ShowImage,
	 * so every listener from one instance shows the same dialog.
	 */
	class ClickListener implements OnClickListener {
		String url;

		ClickListener(String path) {
			url = path;
		}

		@Override
		public void onClick(View v) {
			Bitmap bitmap = MyUtils.decodeBitmap(url);
			if (bitmap == null) {
				Drawable nulldraw = activity.getResources().getDrawable(R.drawable.touxiang);
				bitmap = MyUtils.drawableToBitmap(nulldraw);
			}
			image.setImageBitmap(bitmap);
			System.gc();
			dialog.show();
		}
	}
}
