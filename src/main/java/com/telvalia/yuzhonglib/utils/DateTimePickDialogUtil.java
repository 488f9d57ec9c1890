/*
 * Builds a date picker dialog and writes the picked date into a TextView. getInitCalendar turns
 * initDateTime into the starting date, and dateTimePicKDialog inflates the picker and seeds it
 * with that date. onDateChanged is registered as the picker's listener and keeps dateTime and the
 * dialog title in step with each change. The OK button copies whatever dateTime holds when it is
 * pressed, so dateTime is state shared between the listener and the button.
 */
package com.telvalia.yuzhonglib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.telvalia.yuzhonglib.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框. The picker starts at initDateTime ("yyyy-MM-dd"), or today when that does not
 * parse; OK writes the chosen date into the TextView in the same format.
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener {
	private Activity activity;
	private String initDateTime;
	private DatePicker datePicker;
	private AlertDialog ad;
	private String dateTime;
	/**
	 * One pattern both parses initDateTime and formats every shown value, so the title and the
	 * TextView use the same form as the input.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	private Calendar getInitCalendar() {
		Calendar calendar = Calendar.getInstance();
		if (initDateTime != null && initDateTime.length() > 0) {
			try {
				calendar.setTime(format.parse(initDateTime));
			} catch (ParseException e) {
				// keeps today
			}
		}
		return calendar;
	}

	/**
	 * 弹出日期选择框
	 */
	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		View dateTimeLayout = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		Calendar calendar = getInitCalendar();
		// Calendar.MONTH is 0-based, as DatePicker expects, so it is passed through unchanged.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		// Seeds dateTime so that pressing OK without touching the picker still writes the start
		// date.
		dateTime = format.format(calendar.getTime());

		ad = new AlertDialog.Builder(activity).setTitle(dateTime).setView(dateTimeLayout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						inputDate.setText(dateTime);
					}
				}).setNegativeButton("取消", null).show();
		return ad;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, monthOfYear, dayOfMonth);
		dateTime = format.format(calendar.getTime());
		// Guards against a change that arrives before ad has been assigned.
		if (ad != null)
			ad.setTitle(dateTime);
	}
}
