/*
 * Scans barcodes and QR codes from the live camera preview and opens MaChaResultActivity with the
 * decoded text in the id extra. The camera is opened in onResume and released in onPause, while
 * the surface callbacks track whether the preview surface exists. The preview starts only once
 * both the camera and the surface are ready, in whichever callback comes second. Every preview
 * frame goes through one reused MultiFormatReader, and the first successful decode stops the frame
 * callbacks and closes this screen.
 */
package com.telvalia.yuzhonglib.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.telvalia.yuzhonglib.R;

import java.io.IOException;

/**
 * 扫码：从相机预览帧中识别条码/二维码，识别后打开码上查结果
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener,
		SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; onResume reads it to decide whether
	 * to start the preview now or leave that to surfaceCreated.
	 */
	private boolean hasSurface = false;
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.captureactivity);
		initViews();
	}

	private void initViews() {
		getRateView(R.id.titlebar, true);
		getRateView(R.id.left_layout, true).setOnClickListener(this);
		getRateView(R.id.left, true).setOnClickListener(this);
		getTextView(R.id.title, true, 40);
		SurfaceView surfaceView = getView(R.id.preview_view);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		camera.setPreviewCallback(this);
		// 预览界面已存在时直接开始预览，否则等 surfaceCreated
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the callback before stopping and releasing keeps frames from reaching
		// onPreviewFrame on a released camera. Setting camera to null makes surfaceCreated skip
		// startPreview until the next onResume opens a new camera.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// NV21 的前 width*height 个字节就是亮度
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		Result result = null;
		try {
			result = reader.decode(bitmap);
		} catch (ReaderException e) {
			// 这一帧没有码，等下一帧
		} finally {
			// Runs on both success and failure, so nothing from this frame is left in the reader
			// when the next frame is decoded.
			reader.reset();
		}
		if (result != null) {
			// 只处理第一次识别的结果
			camera.setPreviewCallback(null);
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), MaChaResultActivity.class);
			// The decoded text goes to the result screen as the id extra. finish() then takes the
			// scanner off the back stack, and the onPause that follows releases the camera.
			intent.putExtra("id", result.getText());
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.left:
			finish();
			break;
		}
	}
}
