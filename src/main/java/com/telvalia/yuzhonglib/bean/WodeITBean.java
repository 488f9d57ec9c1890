/*
 * Wraps a list of WodeITBeanList items under data, with a getter and setter that store the list as
 * given.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * IT 我的 数据
 * 
 * 
 */
public class WodeITBean {
	private List<WodeITBeanList> data;

	public List<WodeITBeanList> getData() {
		return data;
	}

	public void setData(List<WodeITBeanList> data) {
		this.data = data;
	}

	
	
}
