/*
 * Shows one progress entry's month as a calendar grid, with each day cell labelled by the results
 * logged for that day and by any solar or lunar holiday, plus a header with the entry's name, aim,
 * all-time total and this month's total. onCreate and onResume both call currentAdapter, which
 * rebuilds the shared dayList for the month held in calendar, and getSum, which fills the header.
 * The adapter and the item-click listener read dayList and calendar later, so calendar must stay
 * on the shown month between rebuilds. Tapping a day opens Progress_exe_create for that date, and
 * the edit button opens Progress_edit, both keyed by idd.
 */
package com.lee.myaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ibm.icu.util.ChineseCalendar;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.ArrayList;
import java.util.Calendar;

public class Progress_exe_cal extends Activity implements View.OnClickListener{

	/**
	 * Ordinals 0 to 6 match the grid columns, because the blank padding puts the month's first day
	 * under its weekday; getView compares position % 7 with SUN and SAT.
	 */
	private enum DayOfTheWeek {SUN, MON, TUE, WED, THU, FRI, SAT}
	
	public Activity context;
	/**
	 * Id of the progress entry shown; every query filters on it and both started activities
	 * receive it.
	 */
	int idd = 0;
	SQLiteDatabase db = null;
	TextView textName;
	TextView textAim;
	TextView textExe;
	TextView textMonExe;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_exe_cal);

		textName = (TextView) findViewById(R.id.textName);
		textAim = (TextView) findViewById(R.id.textAim);
		textExe = (TextView) findViewById(R.id.textExe);
		textMonExe = (TextView) findViewById(R.id.textMonExe);

		// The launching intent must carry extras; without an "idd" key getInt yields 0, which then
		// filters every query.
		idd = getIntent().getExtras().getInt("idd");
		
		Button btnEdit = (Button) findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
		        Intent intent = new Intent(Progress_exe_cal.this, Progress_edit.class);
		        intent.putExtra("idd", idd);
		        startActivity(intent);
				}
			});
		
		
		
		currentDate = (TextView) findViewById(R.id.sCal_dateTextView);
		calendar = Calendar.getInstance();
		chinaCal = new ChineseCalendar();
		gridView = (GridView) findViewById(R.id.sCal_calGrid);
		Button prevButton = (Button) findViewById(R.id.sCal_prevButton);
		Button nextButton = (Button) findViewById(R.id.sCal_nextButton);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// Unpadded "year.month.day" form, compared by getItemViewType with each cell's date built
		// the same way so that today's cell gets its own layout.
		today = calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.DAY_OF_MONTH);
		
		db = openOrCreateDatabase(
        		"myaction.db",
        		MODE_PRIVATE, null);
		
		currentAdapter(0);
		getSum();
	}
	
	@Override
	public void onClick(View v) {
		// Prev and next move the shown month by one, because currentAdapter adds the offset to the
		// first of the month held in calendar.
		switch(v.getId()){
		case R.id.sCal_prevButton:
			currentAdapter(-1);
			break;
		case R.id.sCal_nextButton:
			currentAdapter(1);
			break;
		}
	}
	
	@Override
	protected void onResume () {
		super.onResume();
					
		// Runs after onCreate too, and again when the user returns from the day editor or
		// Progress_edit, so new or deleted results and totals appear; offset 0 keeps the month
		// being shown.
		currentAdapter(0);
		getSum();
	}	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
	
    private TextView currentDate;
    private GridView gridView;
    private ScheduleCalendarAdapter adapter;
    private ArrayList<DayVo> dayList;
    private Calendar calendar;
    private ChineseCalendar chinaCal;
    private String today;

    /**
     * Rebuilds dayList for the month that lies value months from the one in calendar, then
     * installs a fresh adapter and click listener and refreshes the monthly total. Each day runs
     * three queries (its results, a solar holiday, a lunar holiday), so a 31-day month runs 93
     * queries plus the monthly sum.
     */
    public void currentAdapter(int value) {
    	dayList = new ArrayList<DayVo>();
    	calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1); // 항상 초하루 기준으로 
    	// The day loop below leaves calendar on the month's last day, so the reset to day 1 above
    	// makes the offset count from the shown month.
    	calendar.add(Calendar.MONTH, value); 
    	String yyyy = String.valueOf(calendar.get(Calendar.YEAR));
    	int mm = calendar.get(Calendar.MONTH) + 1;
    	// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so dayNum - 1 blank cells come
    	// before day 1: for a month starting on Wednesday (4), three blanks fill positions 0 to 2
    	// and day 1 lands at position 3, the WED ordinal.
    	int dayNum = calendar.get(Calendar.DAY_OF_WEEK);
    	
        Cursor c;
        Cursor cc1;
        Cursor cc2;
        ArrayList <ScheduleVo> sList;
        ArrayList <ScheduleVo> ssList = new ArrayList<ScheduleVo>();
        
        /*빈 곳 채우기*/
    	for(int i = 1; i < dayNum; i++){
    		DayVo vo = new DayVo();
    		vo.setDay("");
    		dayList.add(vo);
    	}

		/*날 집어넣기*/
    	for(int i = 0; i < calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++){
    		DayVo vo = new DayVo();
    		int day = i + 1;
    		
    		/* ddate yyyy.mm.dd 형식 만들기 */
    		String ddate = null;
    		// Builds the zero-padded yyyy.MM.dd form that progress_exe_info dates use; month 3 day
    		// 7 gives yyyy.03.07 and month 11 day 25 gives yyyy.11.25. The four branches cover
    		// every case, so ddate is set before the substrings below.
    		if (mm < 10 && day < 10) {
    			ddate = yyyy + ".0" + Integer.toString(mm) + ".0" + Integer.toString(day);
    		} else if (mm < 10 && day >= 10) {
    			ddate = yyyy + ".0" + Integer.toString(mm) + "." + Integer.toString(day);
    		} else if (mm >= 10 && day < 10) {
    			ddate = yyyy + "." + Integer.toString(mm) + ".0" + Integer.toString(day);
    		} else if (mm >= 10 && day >= 10) {
    			ddate = yyyy + "." + Integer.toString(mm) + "." + Integer.toString(day);
    		}
    		
    		
    		//음력 달력
    		calendar.set(Calendar.YEAR,Integer.parseInt(ddate.substring(0,4)));
    		// Moves calendar onto this day so that its milliseconds can seed the lunar calendar;
    		// the substrings assume a four-digit year, with the month at 5 to 7 and the day at 8
    		// to 10.
    		calendar.set(Calendar.MONTH, Integer.parseInt(ddate.substring(5,7))-1);
    		calendar.set(Calendar.DATE, Integer.parseInt(ddate.substring(8,10)));
    		
    		chinaCal.setTimeInMillis(calendar.getTimeInMillis());
			// mmdd is the MM.dd part, for example 03.07, which the solar holiday query matches
			// against.
			String mmdd = ddate.substring(5,10);
    		
    		// ChineseCalendar months are 0-based like Calendar's, so +1 gives the lunar month
    		// number; the lunar day is then padded into the same MM.dd form as mmdd.
    		int chinaMM = chinaCal.get(ChineseCalendar.MONTH) + 1; 
    		int chinaDD = chinaCal.get(ChineseCalendar.DAY_OF_MONTH);
    		String chinaDate = "";
    		if(chinaMM < 10 )
    			chinaDate += "0" + Integer.toString(chinaMM);
    		else
    			chinaDate += Integer.toString(chinaMM);
    		chinaDate +=".";
    		if(chinaDD < 10)
    			chinaDate += "0" + Integer.toString(chinaDD);
    		else
    			chinaDate += Integer.toString(chinaDD);
    		
		    /*progress_exe 테이블에 검색을 걸어서 일정을 ArrayList<DayVo>에 집어넣는다.*/
	        String Q_GET_LIST = "SELECT * FROM progress_exe_info where progress_id=" + idd + " and ddate='" + ddate + "'";
			//************ 양력 공휴일 ************//
			String Q_GET_LIST_HOLIDAY1 = "SELECT * FROM holiday2_info where ddate='" + mmdd + "' and cate='양력'" + " and (note is null or note='" + String.valueOf(yyyy) + "')";
			
			//************ 음력 공휴일 ************//
			String Q_GET_LIST_HOLIDAY2 = "SELECT * FROM holiday2_info where ddate='" + chinaDate + "' and cate='음력'";
	        
	   		// Each progress_exe_info row for this entry and date becomes one ScheduleVo whose note
	   		// is the row's result. With no rows, moveToFirst leaves the cursor after the last row,
	   		// the loop is skipped and the day gets an empty list. The solar query also requires
	   		// note to be null or equal to this year, so a row carrying a year applies to that year
	   		// only.
	   		c = db.rawQuery(Q_GET_LIST, null);
	   		c.moveToFirst();
	 		sList = new ArrayList<ScheduleVo>();
	 		
	 		while (!c.isAfterLast()) {
	 			String result = c.getString(c.getColumnIndex("result"));
	 			ScheduleVo sv = new ScheduleVo();
	 			sv.setNote(result);
	 			sList.add(sv);
	 			c.moveToNext();
			}
		    vo.setScheduleList(sList); 	
		    c.close();

	    	// Only the first matching row's title is used.
	    	cc1 = db.rawQuery(Q_GET_LIST_HOLIDAY1, null);
	    	cc1.moveToFirst();
	    	if(cc1.getCount() > 0){
	    		String title = cc1.getString(cc1.getColumnIndex("title"));
	    		vo.setHoliday(title);
	    	}
	    	cc1.close();
	    	
	    	// The lunar query runs after the solar one, so when both match a day the lunar title
	    	// replaces the solar one.
	    	cc2 = db.rawQuery(Q_GET_LIST_HOLIDAY2, null);
	    	cc2.moveToFirst();
	    	if(cc2.getCount() > 0){
	    		String title = cc2.getString(cc2.getColumnIndex("title"));
	    		vo.setHoliday(title);
	    	}
	    	cc2.close();

    		// Real days get their number as text; blank cells keep "", which the later code uses
    		// to tell them apart.
    		vo.setDay(String.valueOf(day));
    		dayList.add(vo);
    	}
    	
    	
    	/*일정이 있으면 캘린더 그리드에 넣는다.*/ 
    	ArrayList<DayVo> scheduleList = getSchedule();
    	for(DayVo schedule : scheduleList){
    		int sDay = Integer.parseInt(schedule.getDay());
    		for (DayVo vo : dayList) {
    			try{
    				// Blank cells hold "", which parseInt rejects; the caught
    				// NumberFormatException skips them.
    				int day = Integer.parseInt(vo.getDay());
    				if(sDay == day){
    					vo.setScheduleList(new ArrayList<ScheduleVo>());
    					for(int i = 0 ; i < schedule.getScheduleList().size();i++){
    						ScheduleVo svv = schedule.getScheduleList().get(i);
    						ssList.add(svv);
    						vo.setScheduleList(ssList);
    					}
    				}    				
    			} catch(NumberFormatException e){}
    		}
		}
    	
    	
    	// The day loop left calendar on the month's last day, still inside the shown month, so
    	// this header and the click listener read the right year and month.
    	currentDate.setText( calendar.get(Calendar.YEAR) + "년 " + (calendar.get(Calendar.MONTH) + 1)+ "월");
    	adapter = new ScheduleCalendarAdapter();
    	gridView.setAdapter(adapter);  
    	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// position indexes dayList directly, blanks included, because the adapter maps
				// grid positions to dayList one to one.
				DayVo vo = dayList.get(position);
				String yyyy = Integer.toString(calendar.get(Calendar.YEAR));
				int mm = calendar.get(Calendar.MONTH) + 1;
				String day = vo.getDay();

				// Blank padding cells hold an empty day and only raise the toast.
				if(!day.equals("")){
					int dd = Integer.parseInt(day);
					String dday = "";
					
					// Same zero-padding as ddate, so the editor looks up and saves rows under the
					// stored date form.
					if (mm < 10 && dd < 10) {
						dday = yyyy + ".0" + Integer.toString(mm) + ".0" + Integer.toString(dd);
					} else if (mm < 10 && dd >= 10) {
						dday = yyyy + ".0" + Integer.toString(mm) + "." + Integer.toString(dd);
					} else if (mm >= 10 && dd < 10) {
						dday = yyyy + "." + Integer.toString(mm) + ".0" + Integer.toString(dd);
					} else if (mm >= 10 && dd >= 10) {
						dday = yyyy + "." + Integer.toString(mm) + "." + Integer.toString(dd);
					}

				        // 새 창 띄우기
						Intent intent = new Intent(Progress_exe_cal.this,
								Progress_exe_create.class);
						// The editor reads the date from "dday" and the entry from "idd".
						intent.putExtra("dday", dday);
						intent.putExtra("idd", idd);
						startActivity(intent);
						
					} else {
						Toast.makeText(Progress_exe_cal.this, R.string.day_no, Toast.LENGTH_SHORT).show();
					}
				}
			});
    	
    	
		//이번달 날짜 접두어 만들기
		String ddmon;
		// Uses the yyyy and mm computed at the top for the shown month, for example yyyy.03, so
		// the LIKE prefix matches every day of that month.
		if (mm < 10) {
			ddmon = yyyy + ".0" + Integer.toString(mm);
		} else {
			ddmon = yyyy + "." + Integer.toString(mm);
		}
		
		//이번달 이용값
		String query9 = "SELECT sum(result) as m_exe_sum FROM progress_exe_info"
		+ " WHERE ddate like '" + ddmon + "%' and progress_id = " + idd;
		Cursor c9 = db.rawQuery(query9, null);
		// sum() over no rows still returns one row holding NULL, so this branch runs either way.
		if (c9.moveToNext()) {
			int m_exe_sum_idx = c9.getColumnIndex("m_exe_sum");
			String m_exe_sum = c9.getString(m_exe_sum_idx);
			textMonExe.setText(m_exe_sum);
		}
		c9.close();
    }

    // 현재는 항상 빈 목록을 돌려준다.
    private ArrayList<DayVo> getSchedule(){
    	 
    	ArrayList<DayVo> list = new ArrayList<DayVo>();
    		
    	return list;
    }
    
    
    /**
     * Maps dayList one to one onto grid cells and reads the outer dayList and calendar at draw
     * time; currentAdapter creates a new one for every month it builds.
     */
    public class ScheduleCalendarAdapter extends BaseAdapter implements View.OnClickListener {

        private LayoutInflater inflater;

        public ScheduleCalendarAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 레이아웃을 전개(Inflate)하는 용도의 객체 얻기.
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

        private class ViewHolder {
            public TextView day;
            public ColorStateList color;
        }

        // Today's cell has its own layout, so the grid recycles it only for today.
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Both sides use unpadded numbers: today "Y.3.7" matches day "7" while calendar is in
            // month 3 of year Y. Blank cells end in "." and never match.
            return today.equals(calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + dayList.get(position).getDay()) ? 1 : 0;
        }

        public View getView(int position, View convertView, ViewGroup viewGroup) {

            ViewHolder holder;
            
            DayVo vo = dayList.get(position);
            // A new cell gets a 100x100 ScalableLayout appended after the inflated content, with
            // the day number in its top quarter (0,0,100,25); schedule labels are later drawn into
            // the same layout.
            if (convertView == null) {
            	// 오늘 날짜는 별도 레이아웃 사용
            	if(getItemViewType(position) == 1){
                	convertView = inflater.inflate(R.layout.schedule_layout2, viewGroup, false);
                }else{
                	convertView = inflater.inflate(R.layout.schedule_layout, viewGroup, false);
                }
	            
	            Context ctx = convertView.getContext();
	            ScalableLayout scalableLayout = new ScalableLayout(ctx, 100, 100);
	            TextView dayTv = new TextView(ctx);
	            dayTv.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
	            scalableLayout.addView(dayTv, 0, 0, 100, 25);
	            scalableLayout.setScale_TextSize(dayTv, 18);
	            ((LinearLayout)convertView).addView(scalableLayout);
	            
	            holder = new ViewHolder();
	            holder.day = dayTv;
	            // Captured before any colour is set, so it holds the TextView's default colours.
	            holder.color = dayTv.getTextColors();
                convertView.setTag(holder); // 전개된 뷰 객체에 데이터 덩어리 할당함.
            } else {
                holder = (ViewHolder) convertView.getTag(); // 전개된 뷰 객체를 다시 획득.
            }

            holder.day.setText(vo.getDay());
            // A recycled cell first drops the labels of the day it showed before; child 0 is the
            // day number.
            ViewGroup cell = (ViewGroup) holder.day.getParent();
            cell.removeViews(1, cell.getChildCount() - 1);

            if(vo.getDay().equals("")){
            	convertView.setClickable(false);
            }
            
            //토요일은 파랑색, 일요일은 빨강색
            if(position % 7 == DayOfTheWeek.SAT.ordinal()){
            	holder.day.setTextColor(Color.parseColor("#2E64FE"));
            }
            else if(position % 7 == DayOfTheWeek.SUN.ordinal()){
            	holder.day.setTextColor(Color.RED);
            }
            // A weekday keeps the day number's own colour, also in a cell recycled from a
            // weekend or holiday.
            else{
            	holder.day.setTextColor(holder.color);
            }
            //공휴일은 빨강색
            if(vo.getHoliday() != null){
            	holder.day.setTextColor(Color.RED);
            	holder.day.setText(vo.getDay() + "(" + vo.getHoliday() + ")");
            }
            
            /*일정 뿌려주기*/
            if(vo.getScheduleList() != null){
            	// Child 1 is the ScalableLayout added when the view was inflated, which assumes
            	// the inflated layout has exactly one child of its own. The labels a recycled view
            	// showed before were dropped above.
            	ScalableLayout scalableLayout = (ScalableLayout)((LinearLayout)convertView).getChildAt(1);
            	int scheduleCnt = vo.getScheduleList().size();
            	
            	// Every label gets the same rect (0,20,100,80), so several results on one day are
            	// drawn over each other.
            	for(int i=0;i<scheduleCnt;i++){
            		ScheduleVo sv = vo.getScheduleList().get(i);
            		
            		TextView scheduleTv = new TextView(convertView.getContext());
            		scheduleTv.setGravity(Gravity.CENTER);
            		scalableLayout.addView(scheduleTv, 0, 20, 100, 80);
            		scalableLayout.setScale_TextSize(scheduleTv, 25);
            		scheduleTv.setBackgroundResource(R.drawable.oo);
            		scheduleTv.setTextColor(Color.DKGRAY);
            		scheduleTv.setTypeface(null, Typeface.BOLD_ITALIC);
            		
            		scheduleTv.setText(sv.getNote());
            	}
            }
            
            return convertView;
        }
        

		@Override
		public void onClick(View v) {
			
		}
    
    }
    
    /**
     * Fills the header with the name and aim from the progress_info row whose _id is idd, and with
     * the total of result over all of this entry's days; the values are read as strings and shown
     * as stored. With no matching progress_info row, the name and aim views keep their previous
     * text.
     */
    private void getSum() {
		//텍스트와 숫자가 혼재해 있기 때문에 String으로 받았다가
		String query = "SELECT * FROM progress_info WHERE _id = " + idd;
		Cursor c = db.rawQuery(query, null);
		if (c.moveToNext()) {
			int progress_name_idx = c.getColumnIndex("progress_name");
			String progress_name = c.getString(progress_name_idx);
			int aim_idx = c.getColumnIndex("aim_num");
			String aim = c.getString(aim_idx);
			textName.setText(progress_name);
			textAim.setText(aim);
		}
		c.close();
				

		//모든 한 날에 대해서는 키마다 값이 null이 허용되기 때문에!
		String query2 = "SELECT sum(result) as exe_sum FROM progress_exe_info WHERE progress_id = " + idd; 
		Cursor c2 = db.rawQuery(query2, null);
		if (c2.moveToNext()) {
			int exe_sum_idx = c2.getColumnIndex("exe_sum");
			String exe_sum = c2.getString(exe_sum_idx);
			textExe.setText(exe_sum);
		}
		c2.close();
	}
    
    
}
