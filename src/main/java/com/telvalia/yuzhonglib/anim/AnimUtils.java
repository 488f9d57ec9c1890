package com.telvalia.yuzhonglib.anim;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * 动画的工具类
 * 
 * 
 */
public class AnimUtils {
	/**
	 * 创建移动变换的动画
	 * 
	 * @param fromX
	 *            始点的X坐标
	 * @param toX
	 *            目的地X坐标
	 * @param fromY
	 *            始点的Y坐标
	 * @param toY
	 *            目的地Y坐标
	 * @param dur
	 *            动画时间
	 * @param id
	 *            动画的标识id
	 * @return
	 */
	public static Animation getTranslateAnimation(float fromX, float toX,
			float fromY, float toY, long dur, int id) {
		// The id is stored on the returned animation so it can be read back later; duration is in
		// milliseconds.
		MyTranslateAnimation anim = new MyTranslateAnimation(fromX, toX, fromY, toY);
		anim.setDuration(dur);
		anim.setId(id);
		return anim;
	}


	/**
	 * 创建旋转变换的动画
	 *
	 * @param fromDegrees
	 *            起始角度
	 * @param toDegrees
	 *            结束角度
	 * @param pivotXValue
	 *            中心点x
	 * @param pivotYValue
	 *            中心点y
	 * @return
	 */
	public static Animation animRotate(float fromDegrees, float toDegrees, float pivotXValue, float pivotYValue) {
		// Pivot values are fractions of the view's own size, so 0.5f, 0.5f turns it about its
		// centre.
		RotateAnimation animationRotate = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, pivotXValue,
				Animation.RELATIVE_TO_SELF , pivotYValue);
		animationRotate.setFillAfter(true); // 设置保持动画最后的状态
		animationRotate.setDuration(400); // 设置动画时间
		return animationRotate;
	}
}
