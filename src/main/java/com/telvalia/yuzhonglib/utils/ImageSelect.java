package com.telvalia.yuzhonglib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 图片选择工具类
 */
public class ImageSelect
{
	/**
	 * Results come back to this activity's onActivityResult under the given request code.
	 */
	private Activity ac;

	public ImageSelect(Activity ac)
	{
		this.ac = ac;
	}

	/**
	 * 打开系统相册选择图片
	 * 
	 * @param requestcode
	 *            requestCode
	 */
	public void openPhotoAlbum(int requestcode)
	{
		Intent openAlbumIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		ac.startActivityForResult(openAlbumIntent, requestcode);
	}

	/**
	 * 打开系统相机拍照
	 * 
	 * @param outFile
	 *            拍照之后存储的文件
	 * @param requestcode
	 *            requestCode
	 */
	public void openCamera(File outFile, int requestcode)
	{
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the photo is written to outFile, and the result intent may carry
		// no image data, so read the file instead.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
		ac.startActivityForResult(openCameraIntent, requestcode);
	}

	/**
	 * 打开系统摄像机录像
	 * @param time 时长限制
	 * @param requestcode requestCode
	 * @param quality 录像质量 MediaStore.EXTRA_VIDEO_QUALITY
	 * @param outFile 未使用
	 */
	public void openVideo(int time, int requestcode, int quality, File outFile)
	{
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality);
		// EXTRA_DURATION_LIMIT is in seconds.
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, time);
		// outFile is not passed on, so the camera app decides where the video is stored.
		ac.startActivityForResult(intent, requestcode);
	}

	/** 直接播放一个视频 */
	public static void playVideo(Context context, Uri uri)
	{
		Intent it = new Intent(Intent.ACTION_VIEW);
		// The MIME type is always video/mp4, whatever the uri really holds.
		it.setDataAndType(uri, "video/mp4");
		context.startActivity(it);
	}

	/**
	 * 获取视频封面图片
	 * 
	 * @param videoPath
	 *            视频路径
	 * @param width
	 *            返回Bitmap的宽度
	 * @param height
	 *            返回Bitmap高度
	 * @param kind
	 *            选择Thumbnails.MINI_KIND or FULL_SCREEN_KIND
	 * @return 返回视频的封面图片
	 */
	public static Bitmap getVideoThumbnail(String videoPath, int width,
			int height, int kind)
	{
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		// OPTIONS_RECYCLE_INPUT recycles the full-size frame after cropping, so only the returned
		// bitmap stays usable.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}
}
