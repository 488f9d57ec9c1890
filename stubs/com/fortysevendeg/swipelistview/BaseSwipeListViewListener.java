package com.fortysevendeg.swipelistview;

/**
 * Stand-in for the swipe list library's listener base class: every callback does nothing until
 * overridden.
 */
public class BaseSwipeListViewListener {

	/** A tap on the front view of the row at position. */
	public void onClickFrontView(int position) {
	}

	/** The row at position starts to open; right is false for a left swipe. */
	public void onStartOpen(int position, int action, boolean right) {
	}

	/** The rows at these positions (highest first) were dismissed. */
	public void onDismiss(int[] reverseSortedPositions) {
	}

	/** Called after a dismiss changed the list. */
	public void onListChanged() {
	}
}
