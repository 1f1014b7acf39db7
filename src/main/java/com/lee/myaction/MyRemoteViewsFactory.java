/*
 * Supplies the home-screen widget's list: one row per action, with this month's counts of 'O', 'X'
 * and 'M' results and a four-part bar. onCreate and onDataSetChanged both call setData, which
 * rebuilds arrayList from the database and records half the screen width. getCount and getViewAt
 * then read only that list. Bar widths in getViewAt are scaled from screen_width, so setData has
 * to run before rows are drawn.
 */
package com.lee.myaction;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
	
	/**
	 * Holds half the display width in pixels once setData runs; getViewAt divides it by 50 to get
	 * the pixels per counted day.
	 */
	int screen_width=200;
	
	public Context context = null;
    /**
     * Rows shown by the widget. Each setData call clears and refills the list, and getViewAt reads
     * it by position.
     */
    private ArrayList<WidgetItem> arrayList = new ArrayList<WidgetItem>();
          
    public MyRemoteViewsFactory(Context context) {
       super();
       this.context = context;
    }

    
	public void setData() {
		 
		
		//실행자 화면 가로넓이 확인
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		// Halved display width: a 1080-pixel display gives 540.
		screen_width = display.getWidth()/2;
		
		// Opens the same myaction.db file that Login_main creates, through DatabaseHelper at
		// version 1.
		DatabaseHelper helper = new DatabaseHelper(context, "myaction.db", null, 1);
	    SQLiteDatabase db = helper.getWritableDatabase();
	 
	    Date currentTime = Calendar.getInstance().getTime();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		String date_text = sdf.format(currentTime);
		// The first seven characters of yyyy.MM.dd are yyyy.MM. They are used below as a LIKE
		// prefix, so every count covers only the current month.
		String ddmon = date_text.substring(0, 7);
		
		//리스트 쿼리..우선순위 순서
		String Q_GET_LIST = "SELECT * FROM action_info order by CAST(note3 as integer) asc";
		
		String yy_Query;
		String yes_cnt;
		
		String nn_Query;
		String no_cnt;
		
		String mm_Query;
		String mm_cnt;
		
		// Cleared before reading, so a repeated onDataSetChanged does not append a second copy of
		// the rows.
		arrayList.clear();
	    
	    if(db != null) {
	        Cursor mCursor = db.rawQuery(Q_GET_LIST, null);  
	        Cursor mCursor2;
	        Cursor mCursor3;
	        Cursor mCursor4;
	        
	        if (mCursor.getCount() > 0) {
	            mCursor.moveToFirst();
	            
	            while (!mCursor.isAfterLast()) { 
					int idd = mCursor.getInt(mCursor.getColumnIndex("_id"));
					String action_name = mCursor.getString(mCursor.getColumnIndex("action_name"));
					// action_name links a list row to its results. The three counts below match it
					// through a bound ? argument, while the month prefix is joined into the SQL
					// text.
					String[] nameArgs = new String[] {String.valueOf(action_name)};
					
					//O 카운트
					yy_Query = "select count(*) as yes_cnt "+" from action_result_info WHERE action_name=? and result='O' and ddate like '"+ddmon+"%'"; 
					// X 카운트
					nn_Query = "select count(*) as no_cnt "+" from action_result_info WHERE action_name=? and result='X' and ddate like '"+ddmon+"%'"; 
					// ?분석 카운트
					mm_Query = "select count(*) as mm_cnt "+" from action_result_info WHERE action_name=? and result='M' and ddate like '"+ddmon+"%'"; 
					
					//O 개수 쿼리
					mCursor2 = db.rawQuery(yy_Query, nameArgs);
					
					mCursor2.moveToFirst();
					// count(*) returns one row even when nothing matches, so moveToFirst lands on
					// a value and an empty month reads as 0.
					yes_cnt = mCursor2.getString(mCursor2.getColumnIndex("yes_cnt"));
					
					if(yes_cnt == null) {
					yes_cnt ="0";
					}
					
					mCursor2.close();
					
					//X 갯수 쿼리
					mCursor3 = db.rawQuery(nn_Query, nameArgs);
					
					mCursor3.moveToFirst();
					no_cnt = mCursor3.getString(mCursor3.getColumnIndex("no_cnt"));
					
					if(no_cnt == null) {
					no_cnt ="0";
					}
					
					mCursor3.close();
					
					//? 갯수 쿼리
					mCursor4 = db.rawQuery(mm_Query, nameArgs);
					
					mCursor4.moveToFirst();
					mm_cnt = mCursor4.getString(mCursor4.getColumnIndex("mm_cnt"));
					
					if(mm_cnt == null) {
						mm_cnt ="0";
					}
					mCursor4.close();
					
					WidgetItem md = new WidgetItem(idd, action_name, yes_cnt, no_cnt, mm_cnt);
		            
		            arrayList.add(md);
		            mCursor.moveToNext();
	            }
	        } else {
	            // When there are no actions, one placeholder row with all counts at 0 keeps the
	            // list from being empty.
	            WidgetItem md = new WidgetItem(1, "없음","0","0","0");
	            arrayList.add(md);
	        }
	        
	        mCursor.close();
	    }
	    // Closing the helper also closes db. arrayList already holds plain values, so the rows
	    // stay usable.
	    helper.close();

	}
	
		 
	@Override
	public void onCreate() {
		//리스트 쿼리..우선순위 순서
		setData();
	}
	
	@Override
	public void onDataSetChanged() {
	    //데이터셋이 변경될때 호출되는 메소드이다.
		//리스트 쿼리..우선순위 순서
		setData();
	}
	
	@Override
	public void onDestroy() {
	}
	
	@Override
	public int getCount() {
	    //생성할 아이템의 갯수를 반환해준다.
	    return arrayList.size();
	}
	
	@Override
	public RemoteViews getViewAt(int position) {
		
	    //widget_item_collection.xml 뷰를 position위치에 대응되는 데이터값을 가지고 생성한다.
	    RemoteViews listviewWidget = new RemoteViews(context.getPackageName(), R.layout.widget_item_collection);
	    
	    listviewWidget.setTextViewText(R.id.action_name, arrayList.get(position).getName());
	    
	    listviewWidget.setTextViewText(R.id.yes,  arrayList.get(position).getYes_cnt());
	    listviewWidget.setTextViewText(R.id.no,  arrayList.get(position).getNo_cnt());
	    listviewWidget.setTextViewText(R.id.mm,  arrayList.get(position).getMm_cnt());
	    
	    //그래프
	    listviewWidget.setTextViewText(R.id.viewGraph, "");
	    listviewWidget.setInt(R.id.viewGraph, "setBackgroundResource", R.drawable.rounded_a);
	    
	    String ooo = arrayList.get(position).getYes_cnt();
	    double oo = Double.valueOf(ooo);
		// Pixels per day, by integer division: a screen_width of 540 gives 540/50 = 10, so 12 'O'
		// results draw a 120-pixel bar.
		int scrw = screen_width/50;
		
		//O횟수 적용
		int wwo = (int) (scrw*oo);
	    listviewWidget.setInt(R.id.viewGraph, "setWidth", wwo);
	    
	    //그래프2
	    listviewWidget.setTextViewText(R.id.viewGraph2, "");
	    listviewWidget.setInt(R.id.viewGraph2, "setBackgroundResource", R.drawable.rounded_b);
	    
	    String xxx = arrayList.get(position).getNo_cnt();
	    double xx = Double.valueOf(xxx);
	    
	    //X횟수 적용
	    int wwx = (int) (scrw*xx);
	    listviewWidget.setInt(R.id.viewGraph2, "setWidth", wwx);
	    
	    //그래프3
	    listviewWidget.setTextViewText(R.id.viewGraph3, "");
	    listviewWidget.setInt(R.id.viewGraph3, "setBackgroundResource", R.drawable.rounded_c);
	    
	    String mmm = arrayList.get(position).getMm_cnt();
	    double mm = Double.valueOf(mmm);
		
	    //미분석 횟수 적용
	    int wwm = (int) (scrw*mm);
	    listviewWidget.setInt(R.id.viewGraph3, "setWidth", wwm);
	    
	    //그래프4
	    listviewWidget.setTextViewText(R.id.viewGraph4, "");
	    listviewWidget.setInt(R.id.viewGraph4, "setBackgroundResource", R.drawable.rounded_d);
	    //미실천 횟수 적용
	    listviewWidget.setInt(R.id.viewGraph4, "setWidth", ((scrw*30)-wwo-wwx-wwm));
	    
	    return listviewWidget;
	}
	
	@Override
	public RemoteViews getLoadingView() {
	    //뷰를 불러올때 로딩 뷰를 보여주도록 설정해준다. 특별히 디자인을 변경하고자 하는게 아니면 null을 반환해준다.
	    return null;
	}
	
	@Override
	public int getViewTypeCount() {
	    //데이터에 따라 여러 종류의 View를 사용할 수가 있다.
	    //하지만, 너무 많이 사용하면 렉걸릴 수 있다.
	    //1로 고정시켜 사용해도 된다.
	    return 1;
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, and hasStableIds returns false, so ids carry no identity for
		// rows.
		return 0;
	}
	
	@Override
	public boolean hasStableIds() {
	    return false;
	}
          
}
