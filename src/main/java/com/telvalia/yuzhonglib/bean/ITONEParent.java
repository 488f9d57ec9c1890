/*
 * Carries two lists of ITONEChild, a main list and a hot list, plus an int count, each stored and
 * returned as given.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

public class ITONEParent {
	private List<ITONEChild> list;
	private List<ITONEChild> hot;
	private int num;
	public List<ITONEChild> getList() {
		return list;
	}
	public void setList(List<ITONEChild> list) {
		this.list = list;
	}
	public List<ITONEChild> getHot() {
		return hot;
	}
	public void setHot(List<ITONEChild> hot) {
		this.hot = hot;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	
	
}
