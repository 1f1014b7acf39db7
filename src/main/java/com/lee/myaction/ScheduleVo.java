package com.lee.myaction;

/**
 * One mark inside a calendar cell: a picture resource id and a note.
 */
public class ScheduleVo {
	/**
	 * A drawable resource id. Action_cal sets only this; note stays null.
	 */
	private int picture;
	private String note;

	public int getPicture() {
		return picture;
	}

	public void setPicture(int picture) {
		this.picture = picture;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
