/*
 * Lays every adapter item out in one horizontal row and scrolls the row by moving the children,
 * not by changing the view's own scroll position. onLayout rebuilds the children from the adapter
 * only when dataChanged is set, which setAdapter or the DataSetObserver does, and then measures
 * all of them to get contentWidth. offset is the shared scroll state: drags change it directly,
 * and flings drive it through the Scroller that computeScroll polls. positionChildren clamps
 * offset to 0..getMaxOffset and places the children. Every touch goes to the GestureDetector from
 * dispatchTouchEvent.
 */
package com.telvalia.yuzhonglib.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向列表: every adapter item is laid out left to right and the row is dragged or flung
 * sideways. A tap reports the item under it through performItemClick, with this view as parent.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/** how far the row is scrolled to the left, in px */
	private int offset = 0;
	private int contentWidth = 0;
	private boolean dataChanged = true;
	private Scroller scroller;
	private GestureDetector gesture;

	/**
	 * Any adapter change only marks the children stale; the rebuild happens in the next onLayout.
	 */
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling so that a touch holds the row where it is.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A sideways drag is ours; keep a surrounding scroll view from taking it.
				if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is the last x minus the new x, so dragging the finger left gives a
				// positive value, which raises offset and moves the content left.
				offset += (int) distanceX;
				positionChildren();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward fling (negative velocityX) must increase
				// offset. The Scroller stops the fling between 0 and getMaxOffset.
				scroller.fling(offset, 0, (int) -velocityX, 0, 0, getMaxOffset(), 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// The child index equals the adapter position, because onLayout adds one child per
				// item in order, so i is passed as the position.
				int len = getChildCount();
				for (int i = 0; i < len; i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
							&& e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		// Resets the scroll so the new data starts at its first item.
		offset = 0;
		dataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (adapter == null) {
			removeAllViewsInLayout();
			return;
		}
		if (dataChanged) {
			// Old children are handed back as convertViews, position by position.
			List<View> old = new ArrayList<View>();
			for (int i = 0; i < getChildCount(); i++)
				old.add(getChildAt(i));
			removeAllViewsInLayout();
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				// The old child at the same index is reused as convertView. For example, 5 old
				// children and 8 items give null for positions 5 to 7.
				View child = adapter.getView(i, i < old.size() ? old.get(i) : null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null)
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				// addViewInLayout adds the child without requesting another layout from inside
				// this layout pass.
				addViewInLayout(child, -1, params, true);
			}
			dataChanged = false;
		}
		int height = bottom - top;
		contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams p = child.getLayoutParams();
			// A fixed width is used exactly; otherwise the child picks its own width with no
			// limit.
			int ws = p.width > 0 ? MeasureSpec.makeMeasureSpec(p.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			// MATCH_PARENT fills the row height exactly, while WRAP_CONTENT may use up to that
			// height.
			int hs = p.height > 0 ? MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(height,
							p.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
			child.measure(ws, hs);
			// For example, three 100 px children in a 250 px view give a contentWidth of 300 and a
			// getMaxOffset of 50.
			contentWidth += child.getMeasuredWidth();
		}
		positionChildren();
	}

	private int getMaxOffset() {
		// Returns 0 when the content is narrower than the view, so the row cannot scroll.
		return Math.max(0, contentWidth - getWidth());
	}

	/**
	 * Lays the children out side by side, shifted left by offset (kept within the content).
	 */
	private void positionChildren() {
		offset = Math.max(0, Math.min(offset, getMaxOffset()));
		int x = -offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			// x starts at -offset. With offset 30, the first child is placed at -30 and the next
			// one at -30 plus its width.
			child.layout(x, 0, x + w, child.getMeasuredHeight());
			x += w;
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Runs while a fling is active; positionChildren calls invalidate, which leads to the next
		// computeScroll.
		if (scroller.computeScrollOffset()) {
			offset = scroller.getCurrX();
			positionChildren();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gesture.onTouchEvent(ev);
		// Returning true keeps the rest of each gesture coming here, even for events the detector
		// does not act on.
		return true;
	}
}
