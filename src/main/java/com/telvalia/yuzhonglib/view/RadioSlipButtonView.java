/*
 * Draws an on/off switch and flips it on each finished tap. onMeasure picks a default size, and
 * onDraw paints a rounded track plus a white knob whose side follows isChecked. A touch ends in
 * performClick, which toggles the state, redraws and then tells the listener; setCheck changes the
 * state silently.
 */
package com.telvalia.yuzhonglib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关: a rounded track (green on, grey off) with a white knob at the right or left end. The
 * listener hears only the user's taps, not setCheck.
 */
public class RadioSlipButtonView extends View {
	private static final int ON_COLOR = Color.parseColor("#4CBB5E");
	private static final int OFF_COLOR = Color.parseColor("#CCCCCC");
	private boolean isChecked = false;
	private OnChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public RadioSlipButtonView(Context context) {
		super(context);
	}

	public RadioSlipButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RadioSlipButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Wrap content falls back to 50 x 30 dp.
		float d = getResources().getDisplayMetrics().density;
		// resolveSize keeps an EXACTLY spec and caps the default by an AT_MOST one. At density 2
		// with wrap_content this gives 100 x 60 px.
		setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec),
				resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth(), h = getHeight();
		// A corner radius of half the height turns both ends of the track into semicircles.
		float r = h / 2;
		paint.setColor(isChecked ? ON_COLOR : OFF_COLOR);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		float inset = h / 10;
		// The knob's center sits one radius in from the right end when on, and from the left end
		// when off. With h = 60 the inset is 6, so the knob's radius is 24 and a 6 px ring of
		// track shows around it.
		float cx = isChecked ? w - r : r;
		canvas.drawCircle(cx, r, r - inset, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Claiming ACTION_DOWN is needed to receive the matching ACTION_UP. The UP toggles
			// wherever the finger is lifted, even outside the view.
			return true;
		case MotionEvent.ACTION_UP:
			performClick();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener runs, so OnChanged receives the new value. A
		// performClick called from code notifies the listener too.
		isChecked = !isChecked;
		invalidate();
		if (listener != null)
			listener.OnChanged(isChecked);
		// Also runs any OnClickListener set through setOnClickListener.
		return super.performClick();
	}

	/**
	 * 设置开关状态, without telling the listener.
	 */
	public void setCheck(boolean isChecked) {
		this.isChecked = isChecked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}
}
