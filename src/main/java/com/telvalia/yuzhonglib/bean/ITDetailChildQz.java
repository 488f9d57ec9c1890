/*
 * The circle header on the IT circle detail screen: the circle's name and a list of image sources.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * IT 圈子 详情 圈子信息
 */
public class ITDetailChildQz {
	private String name;
	private List<String> imgsrc;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<String> getImgsrc() {
		return imgsrc;
	}
	public void setImgsrc(List<String> imgsrc) {
		this.imgsrc = imgsrc;
	}
}
