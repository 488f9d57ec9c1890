/*
 * Holds one page of search results: a list of GaoSearchChild items under data, plus the page
 * number kept as a string.
 */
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

	private String pagenum;

	public String getPagenum() {
		return pagenum;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}
	
	
	
}
