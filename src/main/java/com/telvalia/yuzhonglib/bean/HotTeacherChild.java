/*
 * One recommended teacher in the list's carousel: an id plus the image sources shown for it.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * 教师 列表 推荐(轮播) 子类
 */
public class HotTeacherChild {
	private String id;
	private List<String> imgsrc;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public List<String> getImgsrc() {
		return imgsrc;
	}
	public void setImgsrc(List<String> imgsrc) {
		this.imgsrc = imgsrc;
	}
}
