package com.telvalia.yuzhonglib.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获奖经历 (时间, 名称 in school, 主办单位 in major, 名次)
 */
public class AwardData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String date;
	private String school;
	private String major;
	private String mingci;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getMajor() {
		return major;
	}
	public void setMajor(String major) {
		this.major = major;
	}
	public String getMingci() {
		return mingci;
	}
	public void setMingci(String mingci) {
		this.mingci = mingci;
	}

	/**
	 * A JSON object of the fields, so a list of these prints as a JSON array.
	 */
	@Override
	public String toString() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("date", date);
			jo.put("school", school);
			jo.put("major", major);
			jo.put("mingci", mingci);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
}
