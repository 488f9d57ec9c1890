/*
 * Holds ticket data: one TicketsChild under data, a cinema list of TicketsChild and an evaluate
 * list of PingJiaData.
 */
package com.telvalia.yuzhonglib.bean;

import java.util.List;

/**
 * 票务的 df 数据 根类
 * 
 * 
 */
public class TicketsData {
	/**
	 * data is a single object, while cinema is a list of the same TicketsChild type.
	 */
	private TicketsChild data;
	public TicketsChild getData() {
		return data;
	}


	public void setData(TicketsChild data) {
		this.data = data;
	}


	private List<TicketsChild> cinema;
	public List<TicketsChild> getCinema() {
		return cinema;
	}


	public void setCinema(List<TicketsChild> cinema) {
		this.cinema = cinema;
	}


	private List<PingJiaData> evaluate;
	public List<PingJiaData> getEvaluate() {
		return evaluate;
	}


	public void setEvaluate(List<PingJiaData> evaluate) {
		this.evaluate = evaluate;
	}


	
	

}
