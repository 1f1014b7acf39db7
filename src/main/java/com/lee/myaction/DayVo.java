package com.lee.myaction;

import java.util.ArrayList;

/**
 * One calendar cell: the day number as text ("" for a blank cell), a holiday title and the day's
 * marks.
 */
public class DayVo {
	private String day;
	/**
	 * Null means no holiday. Action_cal checks for null before showing one.
	 */
	private String holiday;
	/**
	 * Null until set. The calendar adapter checks for null.
	 */
	private ArrayList<ScheduleVo> scheduleList;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getHoliday() {
		return holiday;
	}

	public void setHoliday(String holiday) {
		this.holiday = holiday;
	}

	public ArrayList<ScheduleVo> getScheduleList() {
		return scheduleList;
	}

	public void setScheduleList(ArrayList<ScheduleVo> scheduleList) {
		this.scheduleList = scheduleList;
	}
}
