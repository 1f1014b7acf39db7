/*
 * Shows one action's month as a grid and records one result per day. onResume looks the action up
 * by the "idd" extra. While the action still exists, currentAdapter rebuilds dayList for the month
 * held in calendar, and CalendarAdapter draws one cell per entry. A tap on a day opens askResult,
 * which writes or deletes that day's row in action_result_info, keyed by action name and
 * "yyyy.MM.dd" date, then redraws the same month. Taps and cells read ddmon and dayList by grid
 * position, so both must come from the same currentAdapter run that the grid is showing.
 */
package com.lee.myaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ibm.icu.util.ChineseCalendar;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * One action's month: each day shows its O, X or M result from action_result_info, and a tap sets
 * or clears it.
 */
public class Action_cal extends Activity implements View.OnClickListener {
	private static final String TABLE = "action_result_info";
	/**
	 * The choices offered on a tap; the last one clears the day.
	 */
	private static final String[] CHOICES = { "O", "X", "M", "지우기" };
	/**
	 * Pictures for the first three choices, by index; a stored result whose index in CHOICES is 3
	 * or more, or is not found, gets no picture.
	 */
	private static final int[] MARKS = { R.drawable.oo, R.drawable.xx, R.drawable.mm };
	/**
	 * _id of the action_info row, taken from the "idd" extra; 0 when the extra is absent.
	 */
	private int idd = 0;
	private String action_name;
	private Calendar calendar;
	private ChineseCalendar chinaCal;
	/**
	 * Today's date as "yyyy.MM.dd", fixed when the screen is created and compared with each cell's
	 * date to pick the highlighted layout.
	 */
	private String today;
	/**
	 * Month shown, as "yyyy.MM"; a day's key is this plus ".dd", so "2024.03" and day 5 give
	 * "2024.03.05".
	 */
	private String ddmon;
	/**
	 * Cells of the month shown, blanks first; grid positions index straight into it.
	 */
	private ArrayList<DayVo> dayList;
	TextView textAction_name;
	TextView currentDate;
	GridView gridView;
	SQLiteDatabase db = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action_cal);
		textAction_name = (TextView) findViewById(R.id.textAction_name);
		currentDate = (TextView) findViewById(R.id.sCal_dateTextView);
		gridView = (GridView) findViewById(R.id.sCal_calGrid);
		findViewById(R.id.sCal_prevButton).setOnClickListener(this);
		findViewById(R.id.sCal_nextButton).setOnClickListener(this);
		calendar = Calendar.getInstance();
		chinaCal = new ChineseCalendar();
		today = new SimpleDateFormat("yyyy.MM.dd").format(calendar.getTime());
		db = openOrCreateDatabase("myaction.db", MODE_PRIVATE, null);
		idd = getIntent().getIntExtra("idd", 0);

		Button btnAction = (Button) findViewById(R.id.btnAction);
		btnAction.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Action_cal.this, Action_edit.class);
				intent.putExtra("idd", idd);
				startActivity(intent);
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String day = dayList.get(position).getDay();
				// Leading blank cells hold "" and have no date to mark.
				if (day.equals("")) {
					Toast.makeText(Action_cal.this, R.string.day_no, Toast.LENGTH_SHORT).show();
				} else {
					// Pads the day to two digits so the key matches the ones currentAdapter reads,
					// e.g. day 7 becomes ".07".
					askResult(ddmon + String.format(".%02d", Integer.parseInt(day)));
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on return from Action_edit, which may rename or delete the action.
		Cursor c = db.rawQuery("SELECT action_name FROM action_info WHERE _id = ?", new String[] { String.valueOf(idd) });
		action_name = c.moveToNext() ? c.getString(0) : null;
		c.close();
		// Without the row there is no name to key results by, so the screen closes.
		if (action_name == null) {
			finish();
			return;
		}
		textAction_name.setText(action_name);
		// Offset 0 redraws the month already held in calendar, so coming back keeps the month the
		// user moved to.
		currentAdapter(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	@Override
	public void onClick(View v) {
		// Only the two month buttons use this listener: prev goes back one month, the other goes
		// forward one.
		currentAdapter(v.getId() == R.id.sCal_prevButton ? -1 : 1);
	}

	/**
	 * ddate is the "yyyy.MM.dd" key of the tapped day and also serves as the dialog title.
	 */
	private void askResult(final String ddate) {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(ddate);
		ab.setItems(CHOICES, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String[] args = new String[] { action_name, ddate };
				// The last choice deletes the day's row; if no row exists, nothing changes.
				if (which == CHOICES.length - 1) {
					db.delete(TABLE, "action_name = ? and ddate = ?", args);
				} else {
					ContentValues values = new ContentValues();
					values.put("result", CHOICES[which]);
					// Update first and insert only when no row matched, so a day keeps at most one
					// result from this dialog: picking M after X replaces the X.
					if (db.update(TABLE, values, "action_name = ? and ddate = ?", args) == 0) {
						values.put("ddate", ddate);
						values.put("action_name", action_name);
						db.insert(TABLE, null, values);
					}
				}
				// Redraws the same month so the new mark shows.
				currentAdapter(0);
			}
		});
		ab.show();
	}

	/**
	 * Draws the month value months away from the one shown, with blank cells before day 1 so the
	 * columns run Sunday to Saturday.
	 */
	public void currentAdapter(int value) {
		// Day 1 first, so DAY_OF_WEEK below is the month's first weekday, and calendar stays on
		// day 1 for the next call.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, value);
		ddmon = new SimpleDateFormat("yyyy.MM").format(calendar.getTime());
		String yyyy = ddmon.substring(0, 4);
		dayList = new ArrayList<DayVo>();
		// One blank per weekday before day 1. DAY_OF_WEEK is 1 for Sunday, so a month starting on
		// Wednesday (4) gets 3 blanks and day 1 lands in the fourth column.
		for (int i = 1; i < calendar.get(Calendar.DAY_OF_WEEK); i++) {
			DayVo vo = new DayVo();
			vo.setDay("");
			dayList.add(vo);
		}
		// Walks a copy so calendar stays on day 1 for the header and the next month step.
		Calendar day = (Calendar) calendar.clone();
		for (int d = 1; d <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
			day.set(Calendar.DAY_OF_MONTH, d);
			chinaCal.setTimeInMillis(day.getTimeInMillis());
			String ddate = ddmon + String.format(".%02d", d);
			String mmdd = ddate.substring(5);
			// ddate.substring(5) drops "yyyy." to leave "MM.dd"; ChineseCalendar months count from
			// 0, hence the +1, giving the lunar key the same "MM.dd" shape.
			String chinaDate = String.format("%02d.%02d", chinaCal.get(ChineseCalendar.MONTH) + 1,
					chinaCal.get(ChineseCalendar.DAY_OF_MONTH));
			DayVo vo = new DayVo();
			vo.setDay(String.valueOf(d));
			// A lunar holiday found second replaces a solar one, as in Aim_cal.
			setHoliday(vo, "SELECT title FROM holiday2_info WHERE ddate = ? and cate = '양력' and (note is null or note = ?)",
					new String[] { mmdd, yyyy });
			// The solar lookup above matches a row whose note is null or equals this year, so a
			// dated holiday shows only in its year; this lunar lookup has no year filter.
			setHoliday(vo, "SELECT title FROM holiday2_info WHERE ddate = ? and cate = '음력'", new String[] { chinaDate });

			ArrayList<ScheduleVo> sList = new ArrayList<ScheduleVo>();
			Cursor c = db.rawQuery("SELECT result FROM action_result_info WHERE action_name = ? and ddate = ?",
					new String[] { action_name, ddate });
			while (c.moveToNext()) {
				// Maps the stored text back to its choice index, or -1 if it is not one of
				// CHOICES.
				int mark = Arrays.asList(CHOICES).indexOf(c.getString(0));
				if (mark >= 0 && mark < MARKS.length) {
					ScheduleVo sv = new ScheduleVo();
					sv.setPicture(MARKS[mark]);
					sList.add(sv);
				}
			}
			c.close();
			vo.setScheduleList(sList);
			dayList.add(vo);
		}
		// MONTH is 0-based, so +1 gives the month number shown, e.g. "2024년 3월".
		currentDate.setText(calendar.get(Calendar.YEAR) + "년 " + (calendar.get(Calendar.MONTH) + 1) + "월");
		// A new adapter each time, reading the dayList just built.
		gridView.setAdapter(new CalendarAdapter());
	}

	/**
	 * Sets the first title the query returns, if any; an empty result leaves the holiday already
	 * set, so a later call overrides only on a match.
	 */
	private void setHoliday(DayVo vo, String query, String[] args) {
		Cursor c = db.rawQuery(query, args);
		if (c.moveToFirst()) {
			vo.setHoliday(c.getString(0));
		}
		c.close();
	}

	private class CalendarAdapter extends BaseAdapter {
		public int getCount() {
			return dayList.size();
		}

		public Object getItem(int i) {
			return dayList.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int position, View convertView, ViewGroup viewGroup) {
			DayVo vo = dayList.get(position);
			// Blank cells are never today; other cells rebuild their key from ddmon the same way
			// the tap handler does.
			boolean isToday = !vo.getDay().equals("")
					&& today.equals(ddmon + String.format(".%02d", Integer.parseInt(vo.getDay())));
			// Cells are not recycled, so marks never pile up on a reused view.
			LinearLayout cell = (LinearLayout) getLayoutInflater().inflate(
					isToday ? R.layout.schedule_layout2 : R.layout.schedule_layout, viewGroup, false);
			Context ctx = cell.getContext();
			// Positions below are in this layout's 100 by 100 units: the day text across the top
			// 25, the marks from 20 down to 100.
			ScalableLayout scalableLayout = new ScalableLayout(ctx, 100, 100);
			TextView dayTv = new TextView(ctx);
			dayTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			scalableLayout.addView(dayTv, 0, 0, 100, 25);
			scalableLayout.setScale_TextSize(dayTv, 18);
			cell.addView(scalableLayout);

			dayTv.setText(vo.getDay());
			// Blank cells lead each month, so position % 7 is the column, with 0 for Sunday and 6
			// for Saturday.
			if (position % 7 == 6) {
				dayTv.setTextColor(Color.parseColor("#2E64FE"));
			} else if (position % 7 == 0) {
				dayTv.setTextColor(Color.RED);
			}
			// A holiday turns any column red and appends its title, e.g. "25(성탄절)".
			if (vo.getHoliday() != null) {
				dayTv.setTextColor(Color.RED);
				dayTv.setText(vo.getDay() + "(" + vo.getHoliday() + ")");
			}
			if (vo.getScheduleList() != null) {
				for (ScheduleVo sv : vo.getScheduleList()) {
					ImageView imageView = new ImageView(ctx);
					// Each mark fills the same area, so several would overlap; askResult keeps one
					// per day.
					scalableLayout.addView(imageView, 0, 20, 100, 80);
					imageView.setImageResource(sv.getPicture());
				}
			}
			return cell;
		}
	}
}
