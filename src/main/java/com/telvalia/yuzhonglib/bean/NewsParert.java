/*
 * Carries two lists of NewsChild, a main list and a hot list, plus an int count. The getters and
 * setters store and return these values as given.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * IT 新闻 列表 数据  父类
 * 
 * 
 */
public class NewsParert {
	
	private List<NewsChild> list;
	private List<NewsChild> hot;
	private int num;
	public List<NewsChild> getList() {
		return list;
	}
	public void setList(List<NewsChild> list) {
		this.list = list;
	}
	public List<NewsChild> getHot() {
		return hot;
	}
	public void setHot(List<NewsChild> hot) {
		this.hot = hot;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	
	
	
	

}
