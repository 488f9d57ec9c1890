/*
 * A TranslateAnimation that also carries an int id and an arbitrary tag through the MyAnim
 * accessors. Both start unset, as 0 and null, and the constructor passes its four deltas straight
 * to TranslateAnimation.
 */
package com.telvalia.yuzhonglib.anim;

import android.view.animation.TranslateAnimation;

/**
 * 带ID和tag的移动动画
 */
public class MyTranslateAnimation extends TranslateAnimation implements MyAnim {
	private int id;
	private Object tag;

	public MyTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		super(fromXDelta, toXDelta, fromYDelta, toYDelta);
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public Object getTag() {
		return tag;
	}

	@Override
	public void setTag(Object o) {
		this.tag = o;
	}
}
