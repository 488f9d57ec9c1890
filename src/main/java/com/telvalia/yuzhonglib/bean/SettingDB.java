/*
 * A FinalDb row in table_setting with a single push flag and the int key id.
 */
package com.telvalia.yuzhonglib.bean;

import com.cd.libs.afinal.annotation.sqlite.Id;
import com.cd.libs.afinal.annotation.sqlite.Table;

/**
 * 设置 (FinalDb): 推送开关
 */
@Table(name = "table_setting")
public class SettingDB {
	/**
	 * push starts false on a new bean.
	 */
	private boolean push;
	@Id(column = "id")
	private int id;
	public boolean isPush() {
		return push;
	}
	public void setPush(boolean push) {
		this.push = push;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
}
