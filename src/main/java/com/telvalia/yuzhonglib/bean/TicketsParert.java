/*
 * Groups ticket list data in six TicketsChild lists (list, hot, classify, sort, welfare and
 * cinema), a raw JSONObject under data, and two ints, num and state. Every getter and setter
 * simply stores or returns its field.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

import org.json.JSONObject;

/**
 * 票务 列首页
 * 
 * 
 */
public class TicketsParert {
	
	private List<TicketsChild> list;
	private List<TicketsChild> hot;
	private List<TicketsChild> classify;
	private List<TicketsChild> sort;
	private List<TicketsChild> welfare;
	/**
	 * data is kept as an org.json JSONObject rather than a typed bean, so callers read its keys
	 * themselves.
	 */
	private JSONObject data;
	/**
	 * num and state are plain ints and read 0 until set.
	 */
	private int num;

	/**
	 * cinema is declared apart from the other lists but has the same TicketsChild element type.
	 */
	private List<TicketsChild> cinema;
	public List<TicketsChild> getCinema() {
		return cinema;
	}


	public void setCinema(List<TicketsChild> cinema) {
		this.cinema = cinema;
	}

	private int state;
	public int getState() {
		return state;
	}


	public void setState(int state) {
		this.state = state;
	}


	public List<TicketsChild> getList() {
		return list;
	}


	public void setList(List<TicketsChild> list) {
		this.list = list;
	}


	public List<TicketsChild> getHot() {
		return hot;
	}


	public void setHot(List<TicketsChild> hot) {
		this.hot = hot;
	}


	public List<TicketsChild> getClassify() {
		return classify;
	}


	public void setClassify(List<TicketsChild> classify) {
		this.classify = classify;
	}


	public List<TicketsChild> getSort() {
		return sort;
	}


	public void setSort(List<TicketsChild> sort) {
		this.sort = sort;
	}


	public List<TicketsChild> getWelfare() {
		return welfare;
	}


	public void setWelfare(List<TicketsChild> welfare) {
		this.welfare = welfare;
	}


	public int getNum() {
		return num;
	}


	public void setNum(int num) {
		this.num = num;
	}


	public JSONObject getData() {
		return data;
	}


	public void setData(JSONObject data) {
		this.data = data;
	}
	
	
	

}
