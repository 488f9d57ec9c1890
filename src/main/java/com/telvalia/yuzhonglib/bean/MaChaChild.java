/*
 * Holds one 码查 hit as three strings; price is text, not a number, so any sum or compare must parse
 * it first.
 */
package com.telvalia.yuzhonglib.bean;

/**
 * 码查 结果 子类
 */
public class MaChaChild {
	private String name;
	private String price;
	private String url;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
