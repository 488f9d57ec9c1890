/*
 * One 票务 评价 entry: reviewer name, date, text and star count from the data, plus two booleans for
 * screen state.
 */
package com.telvalia.yuzhonglib.bean;

/**
 * 票务 评价 (evaluate is the star count); state and click are the screen's flags
 */
public class PingJiaData {
	private String name;
	private String date;
	private String content;
	/**
	 * evaluate is text; parse it to a number before drawing stars.
	 */
	private String evaluate;
	/**
	 * Both flags are primitive, so they start false until set.
	 */
	private boolean state;
	private boolean click;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getEvaluate() {
		return evaluate;
	}
	public void setEvaluate(String evaluate) {
		this.evaluate = evaluate;
	}
	public boolean isState() {
		return state;
	}
	public void setState(boolean state) {
		this.state = state;
	}
	public boolean isClick() {
		return click;
	}
	public void setClick(boolean click) {
		this.click = click;
	}
}
