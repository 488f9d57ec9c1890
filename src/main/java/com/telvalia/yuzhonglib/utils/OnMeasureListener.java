/*
 * Single-method callback through which an implementer reports whether its height should be
 * recalculated.
 */
package com.telvalia.yuzhonglib.utils;

public interface OnMeasureListener
{
	/** 是否要刷新高度 */
	public boolean isOnMeasure();
}
