/*
 * Shows a month grid for one aim and lets the user toggle a done mark on any day. onCreate reads
 * the aim id from the intent, opens the database and calls currentAdapter. currentAdapter rebuilds
 * dayList from blank lead-in cells, one DayVo per day with aim_exe_info marks and holiday titles,
 * and a count of marked days. ScheduleCalendarAdapter draws dayList into the GridView, and a cell
 * click inserts or deletes that day's row and then redraws. The calendar field is shared state: it
 * holds the shown month between calls and is moved onto each day while the list is built.
 */
package com.lee.myaction;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import java.util.ArrayList;
import java.util.Calendar;

public class Aim_cal extends Activity implements View.OnClickListener{
	/**
	 * Ordinals line up with grid columns, SUN as 0 and SAT as 6, matching position % 7 because
	 * every week in the grid starts on Sunday.
	 */
	private enum DayOfTheWeek {
		SUN, MON, TUE, WED, THU, FRI, SAT
	};
	private static final String TABLE = "aim_exe_info";
	String aim_name;
	public Activity context;
	TextView textAim_name,textYes;
	/**
	 * Holds the shown month; currentAdapter leaves it on that month's last day, and the click
	 * listener and adapter read its year and month from there.
	 */
	private Calendar calendar;
	private ChineseCalendar chinaCal;
	private TextView currentDate;
	private ArrayList<DayVo> dayList;
	private GridView gridView;
	private ScheduleCalendarAdapter adapter;
	/**
	 * Unpadded year.month.day of the launch date, e.g. 2024.3.5, compared by getItemViewType to
	 * pick today's cell layout.
	 */
	private String today;
	/**
	 * Row id of the aim in aim_info, taken from the intent extra; every query in this class
	 * filters on it.
	 */
	private int idd=0;
	/**
	 * Opened in onCreate and closed in onDestroy, so currentAdapter and the cell click only work
	 * while the activity is alive.
	 */
	SQLiteDatabase db=null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aim_cal);
		textAim_name = (TextView)findViewById(R.id.textAim_name);
		textYes = (TextView)findViewById(R.id.textYes);
		currentDate = (TextView) findViewById(R.id.sCal_dateTextView);
		calendar = Calendar.getInstance();
		chinaCal = new ChineseCalendar();
		gridView = (GridView) findViewById(R.id.sCal_calGrid);
		Button btnAim = (Button)findViewById(R.id.btnAim);
		Button prevButton = (Button) findViewById(R.id.sCal_prevButton);
		Button nextButton = (Button) findViewById(R.id.sCal_nextButton);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		today = Integer.toString(calendar.get(Calendar.YEAR)) + "."
				+ Integer.toString(calendar.get(Calendar.MONTH) + 1) + "."
				+ Integer.toString(calendar.get(Calendar.DATE));
		
		db = openOrCreateDatabase("myaction.db",MODE_PRIVATE , null);
		// Needs the launching intent to carry an extras bundle; a missing idd key gives 0.
		idd = this.getIntent().getExtras().getInt("idd");
		String query = "SELECT * FROM aim_info WHERE _id = "+idd;
		Cursor c = db.rawQuery(query, null);
		// If no aim has this id, aim_name stays null.
		if (c.moveToNext()){
			final int aim_name_idx = c.getColumnIndex("aim_name");
			aim_name = c.getString(aim_name_idx);
		}
		c.close();
		textAim_name.setText(aim_name);
		// An offset of 0 keeps the month calendar already holds, here the month of today.
		currentAdapter(0);
		btnAim.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(Aim_cal.this,Aim_edit.class);
				intent.putExtra("idd", idd); 
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.sCal_prevButton) {
			currentAdapter(-1);
		} else if (id == R.id.sCal_nextButton) {
			currentAdapter(1);
		}
	}

	/**
	 * Builds the grid for the month value steps away from the shown one: -1 back, 0 same, 1
	 * forward. Day 1 is set first, so that the DAY_OF_WEEK read below gives the weekday the month
	 * starts on, even though the previous call left calendar on the last day.
	 */
	public void currentAdapter(int value) {
		
		
		dayList = new ArrayList<DayVo>();
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
		calendar.add(Calendar.MONTH, value);

		String yyyy = String.valueOf(calendar.get(Calendar.YEAR));
		int mm= calendar.get(Calendar.MONTH) + 1;
		// Sunday is 1, so a month starting on Wednesday (4) gets three blank cells and day 1 lands
		// in column 3.
		int dayNum = calendar.get(Calendar.DAY_OF_WEEK);
		ArrayList<ScheduleVo> ssList = new ArrayList<ScheduleVo>();
		String ddate=null;	
    	
		for (int i = 1; i < dayNum; i++) { //월의 처음
			DayVo vo = new DayVo();
			vo.setDay("");
			dayList.add(vo);
		}
		// The bound is read again on each pass, but calendar only moves within the same month, so
		// it stays that month's length.
		for (int i = 0; i < calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
			DayVo vo = new DayVo();
			int day = i + 1;
			ddate = null;
			
			// Zero-pads month and day into a fixed yyyy.MM.dd form, e.g. 2024, 3 and 5 give
			// 2024.03.05; the click listener stores rows in this form, and the substrings below
			// rely on the fixed offsets.
			if(mm<10&&day<10){ddate = yyyy+"."+0+Integer.toString(mm)+"."+0+Integer.toString(day);}
			else if(mm<10&&day>=10){ddate= yyyy+"."+0+Integer.toString(mm)+"."+Integer.toString(day);}
			else if(mm>=10&&day<10){ddate= yyyy+"."+Integer.toString(mm)+"."+0+Integer.toString(day);}
			else if(mm>=10&&day>=10){ddate= yyyy+"."+Integer.toString(mm)+"."+Integer.toString(day);}
			
			// Moves calendar onto this day, so that its millis can be handed to the
			// ChineseCalendar for the lunar date.
			calendar.set(Calendar.YEAR,Integer.parseInt(ddate.substring(0, 4)));
			calendar.set(Calendar.MONTH, Integer.parseInt(ddate.substring(5, 7))-1);
			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(ddate.substring(8,10)));
			chinaCal.setTimeInMillis(calendar.getTimeInMillis());//음력서비스
			
			// Month and day only, e.g. 03.05, for matching the yearly solar holidays.
			String mmdd = ddate.substring(5,10);
			
			//음력
			int chinaMM = chinaCal.get(Calendar.MONTH)+1;
			int chinaDD = chinaCal.get(Calendar.DAY_OF_MONTH);
			// The lunar month and day are padded the same way, e.g. lunar month 1, day 15 gives
			// 01.15.
			String chinaDate = "";
			if(chinaMM<10){chinaDate=chinaDate+0+Integer.toString(chinaMM);}
			else{chinaDate=chinaDate+Integer.toString(chinaMM);}
			chinaDate=chinaDate+".";
			if(chinaDD<10){chinaDate=chinaDate+0+Integer.toString(chinaDD);}
			else{chinaDate=chinaDate+Integer.toString(chinaDD);}
			
			String Q_GET_LIST = "SELECT * FROM aim_exe_info where aim_id="+idd+" and ddate='"+ddate+"'" ; 
			// A solar holiday matches on MM.dd and applies in every year when note is null, or
			// only in the year held in note.
			String Q_GET_LIST_HOLIDAY1 = "SELECT * FROM holiday2_info where ddate='"+mmdd+"' and cate='양력' and (note is null or note='"+yyyy+"')" ;
			String Q_GET_LIST_HOLIDAY2 = "SELECT * FROM holiday2_info where ddate='"+chinaDate+"' and cate='음력'" ;
			Cursor c = db.rawQuery(Q_GET_LIST, null);
        	Cursor cc1 = null;
        	Cursor cc2 = null;
			c.moveToFirst();
			ArrayList<ScheduleVo> sList = new ArrayList<ScheduleVo>();
			// Each aim_exe_info row for the day becomes one ScheduleVo, and only a row with result
			// 1 gets the mark picture; the cell click always writes result 1.
			while (!c.isAfterLast()) {
				int result = c.getInt(c.getColumnIndex("result"));
				ScheduleVo sv = new ScheduleVo();
				if(result==1){
					sv.setPicture(R.drawable.oo);
				}
				sList.add(sv);
				c.moveToNext();
			}
			vo.setScheduleList(sList);
			c.close();
			cc1 = db.rawQuery(Q_GET_LIST_HOLIDAY1, null);
			cc1.moveToFirst();
			if(cc1.getCount()>0){
				String title = cc1.getString(cc1.getColumnIndex("title"));
				vo.setHoliday(title);
			}
			cc1.close();
			// Runs after the solar lookup, so on a day with both kinds the lunar title replaces
			// the solar one; each lookup reads only its first row.
			cc2 = db.rawQuery(Q_GET_LIST_HOLIDAY2, null);
			cc2.moveToFirst();
			if(cc2.getCount()>0){
				String title = cc2.getString(cc2.getColumnIndex("title"));
				vo.setHoliday(title);
			}
			cc2.close();			
			vo.setDay(String.valueOf(day));
			dayList.add(vo);
		}

        ArrayList<DayVo> eventList = getSchedule();
        // 일정 있는 날
        for (DayVo schedule : eventList) {
            int sDay = Integer.parseInt(schedule.getDay());
            for (DayVo vo : dayList) {
                try {
                    int day = Integer.parseInt(vo.getDay());
                    if (sDay != day)
                        continue;
                } catch (NumberFormatException ex) {
                    continue;//블렉데이인경우
                }
                vo.setScheduleList(new ArrayList<ScheduleVo>());
                for (int i = 0; i < schedule.getScheduleList().size(); i++) {
                    ScheduleVo svv = schedule.getScheduleList().get(i);
                    ssList.add(svv);
                    vo.setScheduleList(ssList);
                }
            }
        }
        // calendar still sits in the month just built, on its last day, so the header names that
        // month.
        currentDate.setText(calendar.get(Calendar.YEAR) + "년 "
				+ (calendar.get(Calendar.MONTH) + 1) + "월");
        // A fresh adapter on each call makes the grid redraw from the new dayList.
        adapter = new ScheduleCalendarAdapter();
        gridView.setAdapter(adapter);
        
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							
				// position indexes dayList directly, and the blank lead-in cells count as
				// positions.
				DayVo vo = dayList.get(position);	
				String yyyy = Integer.toString(calendar.get(Calendar.YEAR));
				int	mm= calendar.get(Calendar.MONTH) + 1;
				String day = vo.getDay();
				if(day.equals("")){ //빈칸 클릭 시 안내
					Toast.makeText(Aim_cal.this, R.string.day_no, Toast.LENGTH_SHORT).show();
				}
				else {
					int dd = Integer.parseInt(day);
					String dday="";
					
					// Builds the same padded yyyy.MM.dd key as the list building, so the lookup
					// matches rows stored by earlier clicks.
					if(mm<10&&dd<10){dday=yyyy+"."+0+Integer.toString(mm)+"."+0+Integer.toString(dd);}
					else if(mm<10&&dd>=10){dday= yyyy+"."+0+Integer.toString(mm)+"."+Integer.toString(dd);}
					else if(mm>=10&&dd<10){dday= yyyy+"."+Integer.toString(mm)+"."+0+Integer.toString(dd);}
					else if(mm>=10&&dd>=10){dday= yyyy+"."+Integer.toString(mm)+"."+Integer.toString(dd);}
					
					String query = "SELECT * FROM aim_exe_info WHERE ddate ='"+dday+"' and aim_id = "+idd;
					Cursor cc9 = db.rawQuery(query, null);
					cc9.moveToFirst();
					// A click toggles the day: an existing row is deleted, otherwise a row with
					// result 1 is inserted.
					if(cc9.getCount()>0) { //삭제
						String del_query = "delete FROM aim_exe_info WHERE ddate ='"+dday+"' and aim_id = "+idd;
						db.execSQL(del_query);	
					} else { //저장
				        	
				        	ContentValues values = new ContentValues();
				        	values.put("ddate",dday);
							values.put("aim_id",idd);
							values.put("result", 1);
							
							if (db.insert(TABLE, null, values) == -1) {
								Log.e(getLocalClassName(), "db insert - error occurred");
							} 
				        
					} //else(저장)
					cc9.close();
					
					// Rebuilds the same month, so the toggled mark and the month count show at
					// once.
					currentAdapter(0);
				} //else 끝
			}});// 달력 클릭 끝
		
		// Uses the yyyy and mm captured before the day loop; e.g. the pattern 2024.03% counts
		// every marked day in March 2024.
		String ddmon;
		if(mm<10){
			ddmon = yyyy+"."+0+Integer.toString(mm);
		} else{
			ddmon = yyyy+"."+Integer.toString(mm);
		}
		String yy_Query = "select count(*) as yes "+
				" from aim_exe_info "+ 
				"WHERE aim_id='"+idd+"' and result=1 and ddate like '"+ddmon+"%'";
		Cursor yy_c  = db.rawQuery(yy_Query, null);
		if (yy_c.moveToNext()){
			final int yy_idx = yy_c.getColumnIndex("yes");
			final String yyy = String.valueOf(yy_c.getInt(yy_idx));
			textYes.setText(yyy);
		}
		yy_c.close();
	} //currentAdapter 메소드 끝
	
	private ArrayList<DayVo> getSchedule() {
		ArrayList<DayVo> list = new ArrayList<DayVo>();
		return list;
		}
	
	/**
	 * Draws each DayVo into a cell built in code on top of an inflated layout. A ViewHolder kept
	 * as the view tag carries the day TextView across reuse.
	 */
	public class ScheduleCalendarAdapter extends BaseAdapter implements View.OnClickListener {
		private LayoutInflater inflater;

		public ScheduleCalendarAdapter() {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return dayList.size();
		}

		public Object getItem(int i) {
			return dayList.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		// Today's cell has its own layout, so the grid recycles it only for today.
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// today is built without zero padding (e.g. 2024.3.5) and the day is unpadded too, so
			// the two strings compare in the same form.
			return today.equals(Integer.toString(calendar.get(Calendar.YEAR))+ "." 
					+ Integer.toString(calendar.get(Calendar.MONTH) + 1) + "." 
					+ dayList.get(position).getDay()) ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			DayVo vo = dayList.get(position);
			ViewHolder holder;
			
			if (convertView == null) {
				if (getItemViewType(position) == 1) { //오늘날짜 단위 레이아웃
					// The layout is chosen when a view is inflated; the view type keeps a recycled
					// view to cells of the same layout.
					convertView = inflater.inflate(R.layout.schedule_layout2,viewGroup, false);
				} else {
					convertView = inflater.inflate(R.layout.schedule_layout,viewGroup, false);
				}

				// Each new cell gets a ScalableLayout of 100 by 100 units; the day number takes
				// the top 25 units, and schedule marks are added below it later.
				Context ctx = convertView.getContext();

				// set day number
				ScalableLayout scalableLayout = new ScalableLayout(ctx, 100,100);
				TextView dayTv = new TextView(ctx);
				dayTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				
		        scalableLayout.addView(dayTv, 0, 0, 100, 25);
		        scalableLayout.setScale_TextSize(dayTv, 18);
		        
				((LinearLayout) convertView).addView(scalableLayout);
				
				holder = new ViewHolder();
				holder.day = dayTv;
				// Saved so that a weekday cell can return to this colour when it is reused.
				holder.color = dayTv.getTextColors();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.day.setText(vo.getDay());
			// A recycled cell first drops the marks of the day it showed before; child 0 is the
			// day number.
			ViewGroup cell = (ViewGroup) holder.day.getParent();
			cell.removeViews(1, cell.getChildCount() - 1);
			// if the date is empty, set non-clickable
			if (vo.getDay().equals(""))
				convertView.setClickable(false);

			// Works because blank cells pad the first week, so column 0 is Sunday and column 6 is
			// Saturday.
			if (position % 7 == DayOfTheWeek.SAT.ordinal()) { //토
				holder.day.setTextColor(Color.parseColor("#2E64FE"));
			} else if (position % 7 == DayOfTheWeek.SUN.ordinal()) { //일
				holder.day.setTextColor(Color.RED);
			} else {
				// A weekday keeps the day number's own colour, also in a cell recycled from a
				// weekend or holiday.
				holder.day.setTextColor(holder.color);
			}
			// A holiday turns red on any weekday and shows its title after the day number, e.g.
			// 5(title).
			if (vo.getHoliday() != null) {
				holder.day.setTextColor(Color.RED);
				holder.day.setText(vo.getDay() + "(" + vo.getHoliday() + ")");
			}

			// append schedules
			if (vo.getScheduleList() != null) {
				// Index 1 assumes the inflated layout holds one child before the ScalableLayout
				// that was added when the cell was created.
				ScalableLayout scalableLayout = (ScalableLayout) ((LinearLayout) convertView).getChildAt(1);
				int scheduleCnt = vo.getScheduleList().size();
				for (int i = 0; i < scheduleCnt; i++) {
					ScheduleVo sv = vo.getScheduleList().get(i);

					ImageView imageView = new ImageView(convertView.getContext());
					TextView scheduleTv = new TextView(convertView.getContext());
					scheduleTv.setGravity(Gravity.CENTER);
					
					// Images and labels are added on every getView call; the marks of a recycled
					// view were dropped above.
					scalableLayout.addView(imageView, 0, 20, 100, 80);
					scalableLayout.addView(scheduleTv, 0, 80, 100, 20);
			        scalableLayout.setScale_TextSize(scheduleTv, 14);
			        
					scheduleTv.setTextColor(Color.parseColor("#9C368E"));
					imageView.setImageResource(sv.getPicture());
					scheduleTv.setText(sv.getNote());
				}
			}
			return convertView;
		}

		/**
		 * Tag object for one cell, holding its day TextView and the colours it started with.
		 */
		private class ViewHolder {
			public TextView day;
			public ColorStateList color;
		}

		@Override
		public void onClick(View v) {
			
		}
	}
}
