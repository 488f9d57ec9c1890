/* Stands in for the outside library com.cd.libs: an ImageView fitted to its size and zoomed by pinching. */
package com.cd.libs.View;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
	private static final float MAX_ZOOM = 4f;
	private Matrix matrix = new Matrix();
	private float scale = 1f;
	private ScaleGestureDetector detector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// the zoom stays between the fitted size and MAX_ZOOM times it
				float f = Math.max(1f / scale, Math.min(MAX_ZOOM / scale, d.getScaleFactor()));
				scale *= f;
				matrix.postScale(f, f, d.getFocusX(), d.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/* centres the whole image in the view */
	private void fit() {
		Drawable d = getDrawable();
		if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0)
			return;
		int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
		float fitScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
		scale = 1f;
		matrix.setScale(fitScale, fitScale);
		matrix.postTranslate((getWidth() - dw * fitScale) / 2, (getHeight() - dh * fitScale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		return true;
	}
}
