/*
 * Runs once at launch to make sure the app's SQLite file holds its four tables, then hands control
 * to Main. onCreate calls loginApp, which opens myaction.db and passes that one open handle to
 * four check methods in turn. Each check asks sqlite_master whether its table exists and, only
 * when it does not, creates the table and inserts its default rows. The database is closed before
 * Main starts and this activity finishes, so this screen is not left on the back stack.
 */
package com.lee.myaction;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

public class Login_main extends Activity {
	 
	
	/**
	 * Schema of the action list. note3 stores a number as text, and the widget factory sorts
	 * actions by CAST(note3 as integer), so the seed rows carry '1' and '2' there to fix their
	 * order.
	 */
	private static final String Q_CREATE_TABLE = "CREATE TABLE action_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
			   "action_name TEXT,note1 TEXT,note2 TEXT,note3 TEXT"+");";

	/**
	 * Result log per action. The widget counts rows by action_name, by result value ('O', 'X' or
	 * 'M') and by a ddate prefix of the form yyyy.MM, so only rows whose ddate starts that way are
	 * counted for a month.
	 */
	private static final String Q_CREATE_RESULT = "CREATE TABLE action_result_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
			   "ddate TEXT,action_name TEXT,result TEXT,note1 TEXT,note2 TEXT"+");";

	
	/**
	 * Holiday rows keep month and day both apart (mmon, dday) and joined as ddate in MM.dd form,
	 * while cate tells solar ('양력') from lunar ('음력') dates.
	 */
	private static final String Q_CREATE_HOLIDAY_TABLE = "CREATE TABLE holiday2_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
			   "cate TEXT,mmon TEXT,dday TEXT,ddate TEXT,title TEXT,note TEXT,note1 TEXT"+");";
	
	private static final String Q_CREATE_TAB = "CREATE TABLE tab_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
			   "tab_name TEXT,yesno INTEGER,note TEXT"+");";
	 
	
	/**
	 * Default actions, inserted only when action_info is first created; editing these strings does
	 * not change databases that already have the table.
	 */
	private final String Q_INSERT_a1  = "insert into action_info(action_name,note1,note3) values('일찍 일어나기','아침8시','1')";
	private final String Q_INSERT_a2  = "insert into action_info(action_name,note1,note3) values('운동 30분 하기','매일','2')";
	
	
	/**
	 * Fifteen fixed holiday rows, written only when holiday2_info is first created.
	 */
	private final String Q_INSERT_01  = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','01','01','01.01','신정')";
	private final String Q_INSERT_02  = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('음력','01','01','01.01','설날')";
	private final String Q_INSERT_03  = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('음력','01','02','01.02','대체')";
	private final String Q_INSERT_04  = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','03','01','03.01','3.1절')";
	private final String Q_INSERT_05  = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('음력','04','08','04.08','석가탄신일')";
	private final String Q_INSERT_06  = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','05','05','05.05','어린이날')";
	private final String Q_INSERT_07  = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','06','06','06.06','현충일')";
	private final String Q_INSERT_08  = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','08','15','08.15','광복절')";
	private final String Q_INSERT_09  = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('음력','08','14','08.14','대체')";
	private final String Q_INSERT_10  = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('음력','08','15','08.15','추석')";
	private final String Q_INSERT_11  = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('음력','08','16','08.16','대체')";
	private final String Q_INSERT_12  = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','10','03','10.03','개천절')";
	private final String Q_INSERT_13  = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','10','09','10.09','한글날')";
	private final String Q_INSERT_14  = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('양력','12','25','12.25','성탄절')";
	private final String Q_INSERT_15  = "insert into holiday2_info(cate,mmon,dday,ddate,title) values('음력','12','30','12.30','대체')";
	
	/**
	 * Four default tabs, each stored with yesno set to 1.
	 */
	private final String Q_INSERT_tt01  = "insert into tab_info(tab_name,yesno) values('일일체크',1)";
	private final String Q_INSERT_tt02  = "insert into tab_info(tab_name,yesno) values('목표체크',1)";
	private final String Q_INSERT_tt03  = "insert into tab_info(tab_name,yesno) values('진도체크',1)";
	private final String Q_INSERT_tt04  = "insert into tab_info(tab_name,yesno) values('알림설정',1)";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		loginApp();              //디비 생성 후 메인 화면으로 이동
		
		
	}
	
	
	private void loginApp() {
	 
		// MODE_PRIVATE keeps the file private to this app. The widget factory opens the same file
		// name through DatabaseHelper, so it reads the tables created here.
		SQLiteDatabase db = openOrCreateDatabase("myaction.db", MODE_PRIVATE, null);
	        
	    // All four checks share the one open handle, so they must all run before the close below.
	    checkTableIsCreated(db);
	    checkTableIsCreated_result(db);
	    checkTableIsCreated_holiday(db);
	    
	    checkTableIsCreated_tab(db);
	    db.close();
	    
	        // finish removes this activity, which sets no layout of its own, so Back from Main
	        // does not return to it.
	        Intent it = new Intent(Login_main.this, Main.class);
	        startActivity(it);
	        finish();
	    
	}
	
	
	
	private void checkTableIsCreated(SQLiteDatabase db) {
        // check if table is created
        Cursor c = db.query("sqlite_master",
                new String[] {"count(*)"}, "name=?", new String[] {"action_info"}, null, null,
                null);
        // count(*) always yields exactly one row, so this loop reads once and cnt ends as 0 when
        // the table is absent or 1 when it exists.
        c.moveToFirst();

        int cnt = 0;
        while (!c.isAfterLast()) {
        	cnt = c.getInt(0);
  
            c.moveToNext();
        }

        c.close();
 
        // The table and its two default actions are written only when the count is 0, so running
        // this at every launch never duplicates the seed rows.
        if(cnt==0) {
        	db.execSQL(Q_CREATE_TABLE);
        	db.execSQL(Q_INSERT_a1);
	    	db.execSQL(Q_INSERT_a2);
        }
        
	}
	
	/**
	 * Same existence check for the result log, which starts empty with no seed rows.
	 */
	private void checkTableIsCreated_result(SQLiteDatabase db) {
        // check if table is created
        Cursor c = db.query("sqlite_master",
                new String[] {"count(*)"}, "name=?", new String[] {"action_result_info"}, null, null,
                null);
        c.moveToFirst();

        int cnt = 0;
        while (!c.isAfterLast()) {
        	cnt = c.getInt(0);
  
            c.moveToNext();
        }

        c.close();
 
        if(cnt==0) {
        	db.execSQL(Q_CREATE_RESULT);
        }
        
	}

	
/**
 * Same existence check for the holiday table, using a cursor named mc.
 */
private void checkTableIsCreated_holiday(SQLiteDatabase db) {
        // check if table is created
        Cursor mc = db.query("sqlite_master",
                new String[] {"count(*)"}, "name=?", new String[] {"holiday2_info"}, null, null,
                null);
        mc.moveToFirst();

        int cnt = 0;
        while (!mc.isAfterLast()) {
        	cnt = mc.getInt(0);
        	
        	
        	 
            mc.moveToNext();
        }
 
        mc.close();
 
        // The holiday rows go in one by one right after the table is made, so the table holds them
        // from its first use.
        if(cnt==0) {
        	db.execSQL(Q_CREATE_HOLIDAY_TABLE);
        	db.execSQL(Q_INSERT_01);
	    	db.execSQL(Q_INSERT_02);
	    	db.execSQL(Q_INSERT_03);
	    	db.execSQL(Q_INSERT_04);
	    	db.execSQL(Q_INSERT_05);
	    	db.execSQL(Q_INSERT_06);
	    	db.execSQL(Q_INSERT_07);
	    	db.execSQL(Q_INSERT_08);
	    	db.execSQL(Q_INSERT_09);
	    	db.execSQL(Q_INSERT_10);
	    	db.execSQL(Q_INSERT_11);
	    	db.execSQL(Q_INSERT_12);
	    	db.execSQL(Q_INSERT_13);
	    	db.execSQL(Q_INSERT_14);
	    	db.execSQL(Q_INSERT_15);
	    	
        }
 
        
        
        
	}
	
	/**
	 * Same existence check for tab_info, which is seeded with four tabs.
	 */
	private void checkTableIsCreated_tab(SQLiteDatabase db) {
        // check if table is created
        Cursor c = db.query("sqlite_master",
                new String[] {"count(*)"}, "name=?", new String[] {"tab_info"}, null, null,
                null);
        c.moveToFirst();

        int cnt = 0;
        while (!c.isAfterLast()) {
        	cnt = c.getInt(0);
            c.moveToNext();
        }

        c.close();

        if(cnt==0) {
        	db.execSQL(Q_CREATE_TAB);
        	db.execSQL(Q_INSERT_tt01);
        	db.execSQL(Q_INSERT_tt02);
        	db.execSQL(Q_INSERT_tt03);
        	db.execSQL(Q_INSERT_tt04);
        }
	}

	
}
