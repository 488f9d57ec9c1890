package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * 高频 搜素 列表 根类
 * 
 * 
 */
public class GaoSearchParert {

	private List<GaoSearchChild> data;
	public List<GaoSearchChild> getData() {
		return data;
	}
	public void setData(List<GaoSearchChild> data) {
		this.data = data;
	}

	/**
	 * The page number is held as text, not a number, and stays null until set.
	 */
	private String pagenum;

	public String getPagenum() {
		return pagenum;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}
	
	
	
}
