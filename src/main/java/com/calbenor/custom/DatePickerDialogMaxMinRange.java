package com.calbenor.custom;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * DatePickerDialog limited to the dates from min to max, starting at date. With hideDay only month
 * and year are picked (spinners without the day field). setFixCustomTitle sets a title that stays
 * while the date changes.
 */
public class DatePickerDialogMaxMinRange extends DatePickerDialog {

	private String mFixTitle;

	public DatePickerDialogMaxMinRange(Context context, OnDateSetListener listener, Calendar date, Calendar max,
			Calendar min, boolean hideDay) {
		super(context, hideDay ? android.R.style.Theme_Holo_Light_Dialog : 0, listener, date.get(Calendar.YEAR),
				date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		getDatePicker().setMaxDate(max.getTimeInMillis());
		// From the start of min's day: a later time of day makes the picker's calendar reject its own date.
		getDatePicker().setMinDate(new GregorianCalendar(min.get(Calendar.YEAR), min.get(Calendar.MONTH),
				min.get(Calendar.DAY_OF_MONTH)).getTimeInMillis());
		if (hideDay) {
			getDatePicker().setCalendarViewShown(false);
			View day = getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
			if (day != null) {
				day.setVisibility(View.GONE);
			}
		}
	}

	public void setFixCustomTitle(String title) {
		mFixTitle = title;
		setTitle(title);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
		super.onDateChanged(view, year, month, dayOfMonth);
		if (mFixTitle != null) {
			setTitle(mFixTitle);
		}
	}
}
