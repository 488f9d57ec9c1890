package com.telvalia.yuzhonglib.utils;

/**
 * 我的页面菜单一行: icon, title, the gap above the row (linespace) and the divider below it
 * (lineheight high, indented by leftMargin). Unset sizes are 0.
 */
public class LineListData {
	private int icon;
	private String title;
	private int linespace;
	private int lineheight;
	private int leftMargin;

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLinespace() {
		return linespace;
	}

	public void setLinespace(int linespace) {
		this.linespace = linespace;
	}

	public int getLineheight() {
		return lineheight;
	}

	public void setLineheight(int lineheight) {
		this.lineheight = lineheight;
	}

	public int getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}
}
