/*
 * Root of a 文化动态 list reply: the row list plus the 分类 and 排序 choices (ClassifyBean, SortBean) for
 * the filter bar.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * 文化动态 列表 根类
 */
public class MoveDTParert {
	/**
	 * num is an int, so it reads 0 when never set; the three lists read null instead.
	 */
	private int num;
	private List<MoveDTChild> list;
	private List<ClassifyBean> classify;
	private List<SortBean> sort;
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public List<MoveDTChild> getList() {
		return list;
	}
	public void setList(List<MoveDTChild> list) {
		this.list = list;
	}
	public List<ClassifyBean> getClassify() {
		return classify;
	}
	public void setClassify(List<ClassifyBean> classify) {
		this.classify = classify;
	}
	public List<SortBean> getSort() {
		return sort;
	}
	public void setSort(List<SortBean> sort) {
		this.sort = sort;
	}
}
