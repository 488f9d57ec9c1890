package com.telvalia.yuzhonglib.anim;

/**
 * 动画接口,为了给Animation添加更多的信息,加入了ID和tag标志
 * 
 * 
 */
public interface MyAnim {
	/**
	 * 获取该动画的ID
	 * 
	 * @return
	 */
	int getId();

	/**
	 * 设置该动画的ID
	 * 
	 * @param id
	 */
	void setId(int id);

	/**
	 * 获取该动画的附加数据
	 * 
	 * @return
	 */
	Object getTag();

	/**
	 * 设置该动画的附加数据
	 * 
	 * @param o
	 */
	void setTag(Object o);
}
