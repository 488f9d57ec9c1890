/*
 * Wraps a single list of HotChild items under data, with a getter and setter that store the list
 * as given.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * 高拍搜 列表的数据根类
 * 
 * 
 */
public class HotParert {
	
	private List<HotChild> data;
	public List<HotChild> getData() {
		return data;
	}
	
	
	public void setData(List<HotChild> data) {
		this.data = data;
	}
	
	

}
