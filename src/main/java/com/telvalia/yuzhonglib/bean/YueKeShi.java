/*
 * Groups list-screen data: an int count, a list of YKSListBean, classify as ClassifyBean items,
 * sitelist as YKSSitList items and distance as YKSDistance items.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * 约课视 列表的数据 根类
 * 
 * 
 */
public class YueKeShi {
	private int num;
	private List<YKSListBean> list;
	private List<ClassifyBean> classify;
	private List<YKSSitList> sitelist;
	public List<YKSSitList> getSitelist() {
		return sitelist;
	}

	public void setSitelist(List<YKSSitList> sitelist) {
		this.sitelist = sitelist;
	}

	/**
	 * distance is declared after the sitelist accessors. Its getter and setter come after those
	 * for num, list and classify.
	 */
	private List<YKSDistance> distance;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public List<YKSListBean> getList() {
		return list;
	}

	public void setList(List<YKSListBean> list) {
		this.list = list;
	}

	public List<ClassifyBean> getClassify() {
		return classify;
	}

	public void setClassify(List<ClassifyBean> classify) {
		this.classify = classify;
	}

	public List<YKSDistance> getDistance() {
		return distance;
	}

	public void setDistance(List<YKSDistance> distance) {
		this.distance = distance;
	}
	
	
	
}
