/*
 * Groups teacher-list data. The list, classify and sort fields hold ListTeacherChild items, hot
 * holds HotTeacherChild items, and num is an int count.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * 教师 列表  数据 父类
 * 
 * 
 */
public class TeacherParert {
	
	private List<ListTeacherChild> list;
	private List<HotTeacherChild> hot;
	private List<ListTeacherChild> classify;
	public List<ListTeacherChild> getClassify() {
		return classify;
	}

	public void setClassify(List<ListTeacherChild> classify) {
		this.classify = classify;
	}

	public List<ListTeacherChild> getSort() {
		return sort;
	}

	public void setSort(List<ListTeacherChild> sort) {
		this.sort = sort;
	}

	/**
	 * sort is declared below its own getter and setter. Field order in the class does not affect
	 * them.
	 */
	private List<ListTeacherChild> sort;
	/**
	 * num reads 0 until setNum is called; the list fields stay null until set.
	 */
	private int num;
	public List<ListTeacherChild> getList() {
		return list;
	}
	public void setList(List<ListTeacherChild> list) {
		this.list = list;
	}
	public List<HotTeacherChild> getHot() {
		return hot;
	}
	public void setHot(List<HotTeacherChild> hot) {
		this.hot = hot;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public int getNum() {
		return num;
	}
	
	

}
