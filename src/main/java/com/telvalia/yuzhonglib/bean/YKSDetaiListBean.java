/*
 * Wraps a single YKSDetaiBean under data, with a plain getter and setter.
 */
package com.telvalia.yuzhonglib.bean;

/**
 * 约课视 详情列表 根类
 * 
 * 
 */
public class YKSDetaiListBean {
	private YKSDetaiBean data;

	public YKSDetaiBean getData() {
		return data;
	}


	public void setData(YKSDetaiBean data) {
		this.data = data;
	}
	
	
	
}
