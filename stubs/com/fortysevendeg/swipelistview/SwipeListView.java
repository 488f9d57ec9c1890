package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.telvalia.yuzhonglib.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the swipe list library's SwipeListView: a ListView whose rows hold a front view and
 * a back view (ids from the swipeFrontView / swipeBackView attributes). Dragging a row's front view
 * to the left past half of the reveal width opens it: the front view moves left by the row width
 * minus offsetLeft and the back view shows. A tap on the front view reports onClickFrontView.
 */
public class SwipeListView extends ListView {
	public static final int SWIPE_MODE_LEFT = 3;
	public static final int SWIPE_ACTION_REVEAL = 0;
	private static final int SWIPE_MODE_BOTH = 1;

	private int frontViewId;
	private int backViewId;
	private int swipeMode;
	private int swipeActionLeft;
	private float offsetLeft;
	private BaseSwipeListViewListener listener;
	/** Positions of the rows that are open. */
	private final Set<Integer> opened = new HashSet<Integer>();
	private final int slop;

	private float downX, downY;
	private int downPosition = INVALID_POSITION;
	private boolean swiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
		frontViewId = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
		backViewId = a.getResourceId(R.styleable.SwipeListView_swipeBackView, 0);
		swipeMode = a.getInt(R.styleable.SwipeListView_swipeMode, SWIPE_MODE_BOTH);
		swipeActionLeft = a.getInt(R.styleable.SwipeListView_swipeActionLeft, SWIPE_ACTION_REVEAL);
		offsetLeft = a.getDimension(R.styleable.SwipeListView_swipeOffsetLeft, 0);
		a.recycle();
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setSwipeActionLeft(int swipeActionLeft) {
		this.swipeActionLeft = swipeActionLeft;
	}

	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		this.listener = listener;
	}

	public void closeOpenedItems() {
		opened.clear();
		placeChildren();
	}

	public void closeAnimate(int position) {
		opened.remove(position);
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row != null)
			place(row, false);
	}

	/** Removes the row at once: onDismiss, then onListChanged. */
	public void dismiss(int position) {
		opened.clear();
		if (listener != null) {
			listener.onDismiss(new int[] { position });
			listener.onListChanged();
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		placeChildren();
	}

	/** Puts every visible row in its open or closed place and hooks its front view's tap. */
	private void placeChildren() {
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			place(row, opened.contains(first + i));
			View front = row.findViewById(frontViewId);
			if (front != null)
				front.setOnClickListener(frontClick);
		}
	}

	private final OnClickListener frontClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = getPositionForView(v);
			if (position == INVALID_POSITION)
				return;
			if (listener != null)
				listener.onClickFrontView(position);
			// the front view takes the tap, so the list's own item click is passed on here
			performItemClick(getChildAt(position - getFirstVisiblePosition()), position,
					getItemIdAtPosition(position));
		}
	};

	/** How far an open row's front view moves left. */
	private float revealWidth(View row) {
		return Math.max(0, row.getWidth() - offsetLeft);
	}

	private void place(View row, boolean open) {
		View front = row.findViewById(frontViewId);
		if (front != null)
			front.setTranslationX(open ? -revealWidth(row) : 0);
		View back = row.findViewById(backViewId);
		if (back != null)
			back.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (track(ev))
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (track(ev))
			return true;
		return super.onTouchEvent(ev);
	}

	/** Follows a left drag over a row; true while the drag is a swipe. */
	private boolean track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			swiping = false;
			return false;
		case MotionEvent.ACTION_MOVE: {
			View row = getChildAt(downPosition - getFirstVisiblePosition());
			if (downPosition == INVALID_POSITION || row == null)
				return false;
			float dx = ev.getX() - downX;
			if (!swiping) {
				boolean left = swipeMode == SWIPE_MODE_LEFT || swipeMode == SWIPE_MODE_BOTH;
				if (!left || opened.contains(downPosition) || dx > -slop
						|| Math.abs(dx) <= Math.abs(ev.getY() - downY))
					return false;
				swiping = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				View back = row.findViewById(backViewId);
				if (back != null)
					back.setVisibility(View.VISIBLE);
			}
			View front = row.findViewById(frontViewId);
			if (front != null)
				front.setTranslationX(Math.max(-revealWidth(row), Math.min(0, dx)));
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			if (!swiping)
				return false;
			swiping = false;
			View row = getChildAt(downPosition - getFirstVisiblePosition());
			float dx = ev.getX() - downX;
			boolean open = ev.getActionMasked() == MotionEvent.ACTION_UP
					&& -dx > Math.max(slop, row == null ? 0 : revealWidth(row) / 2);
			if (open) {
				if (listener != null)
					listener.onStartOpen(downPosition, swipeActionLeft, false);
				opened.add(downPosition);
			}
			row = getChildAt(downPosition - getFirstVisiblePosition());
			if (row != null)
				place(row, open);
			return true;
		}
		}
		return false;
	}
}
