/*
 * Shows the aims stored in the app's SQLite database, each with its target count, the number of
 * execution rows recorded for it, and the remainder. getDbData runs from both onCreate and
 * onResume, so the list is rebuilt when the user comes back from another screen. Before reading,
 * it makes sure both tables exist, and it seeds aim_info with one row when it creates that table.
 * Tapping a row opens Aim_cal with that aim's _id. Pressing back twice within two seconds ends the
 * app.
 */
package com.lee.myaction;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Aim_list  extends Activity {
	/**
	 * aim_num is the target count; getDbData subtracts the number of execution rows from it.
	 */
	private static final String Q_CREATE_AIM = "CREATE TABLE aim_info ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "aim_name TEXT,"  
			+ "aim_num INTEGER,"
			+ "note TEXT"
			+ ");";
	/**
	 * Each row points to an aim through aim_id; getDbData counts these rows per aim whatever their
	 * result value.
	 */
	private static final String Q_CREATE_EXE = "CREATE TABLE aim_exe_info ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "ddate TEXT,"
			+ "aim_id INTEGER," 
			+ "result INTEGER," 
			+ "note TEXT," 
			+ "note1 TEXT"
			+ ");";
	/**
	 * Inserted only in the same step that creates aim_info, so a fresh database gets this row
	 * once.
	 */
	private final String Q_INSERT_aab="insert into aim_info(aim_name,aim_num) values('피부마사지','10')";
	/**
	 * Millisecond timestamps of back presses, compared in onBackPressed.
	 */
	long m_startTime;
	long m_endTime;
	boolean m_isPressedBackButton;
	Button btnCreate = null;

	/**
	 * Shared by the adapter and the item click listener, so a ListView position indexes straight
	 * into this list.
	 */
	ArrayList<AimListDTO> data = new ArrayList<AimListDTO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aim_list_main);

		//배너광고
		AdView ad = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();	    
		ad.loadAd(adRequest);

		//목표등록 버튼
		btnCreate = (Button) findViewById(R.id.btnCreate);
		btnCreate.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent intent = new Intent(Aim_list.this, Aim_create.class);
				startActivity(intent);
			}
		});

		//목표 리스트를 화면에 표시
		getDbData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up rows added on other screens; on first start onCreate has already
		// loaded once, so the query runs twice.
		getDbData();
	}

	private void getDbData()
	{
		SQLiteDatabase db; // DB 사용을 위한 객체
		db = this.openOrCreateDatabase("myaction.db",MODE_PRIVATE,null);

		// Both tables are checked first so the selects below also work on a brand-new database.
		checkTableIsCreated_aim(db);
		checkTableIsCreated_exe(db);

		//aim_info 테이블에서 데이터 읽기
		String Q_GET_LIST = "SELECT * FROM aim_info";
		Cursor mCursor = db.rawQuery(Q_GET_LIST, null);

		// From the start position, moveToNext lands on the first row. It returns false when
		// aim_info has no rows, and then the loop is skipped, leaving data empty.
		data.clear();
		if (mCursor.moveToNext()) { 
			// moveToNext already put the cursor on row 0, so this keeps it there and the loop
			// starts with the first aim.
			mCursor.moveToFirst();

			while (!mCursor.isAfterLast()) {
				int idd = mCursor.getInt(mCursor.getColumnIndex("_id"));
				int aim_num = mCursor.getInt(mCursor.getColumnIndex("aim_num"));
				String action_name= mCursor.getString(mCursor.getColumnIndex("aim_name"));

				String yy_Query = "select count(*) as yes_cnt"
						+ " from aim_exe_info"
						+ " WHERE aim_id = " + idd;
				
				
				// count(*) always yields exactly one row, so moveToFirst succeeds and yes_cnt is 0
				// for an aim with no executions.
				Cursor mCursor2 = db.rawQuery(yy_Query, null);
				mCursor2.moveToFirst();  // 반드시 moveToFirst() 메소드를 호출해야 함
				int yes_cnt = mCursor2.getInt(mCursor2.getColumnIndex("yes_cnt"));
				mCursor2.close();

				// For example, aim_num 10 with 3 execution rows gives no_cnt 7; with 12 rows it
				// gives -2.
				int no_cnt = aim_num-yes_cnt;

				AimListDTO md = new AimListDTO(idd, action_name, aim_num,yes_cnt,no_cnt);
				data.add(md);
				mCursor.moveToNext();
			}

		}

		// data already holds plain values, so the cursor and database can be closed before the
		// adapter is built.
		mCursor.close();
		db.close();

		// ArrayAdapter & ListView
		AimListAdapter adapter = new AimListAdapter(this, R.layout.aim_list, data);
		final ListView listView = (ListView) findViewById(R.id.listview);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AimListDTO dd = data.get(position);
				int idd = dd.getId();

				Intent intent = new Intent(Aim_list.this, Aim_cal.class);
				intent.putExtra("idd", idd);
				startActivity(intent);
			}
		});
	}


	private void checkTableIsCreated_aim(SQLiteDatabase db) {



		// sqlite_master has one row per schema object, so this count is 1 when aim_info exists and
		// 0 otherwise; the query returns a single row and the loop reads it once.
		Cursor mc = db.query("sqlite_master", new String[] { "count(*)" }, "name=?", new String[] {"aim_info"}, null, null, null);
		int cnt=0;
		mc.moveToFirst();
		while (!mc.isAfterLast()) {
			cnt = mc.getInt(0); // column index
			mc.moveToNext();
		}
		mc.close();

		if( cnt == 0 ) 
		{
			db.execSQL(Q_CREATE_AIM);
			db.execSQL(Q_INSERT_aab);
		}
	}
	
	private void checkTableIsCreated_exe(SQLiteDatabase db) {

		// Same existence check for aim_exe_info, but no seed row follows.
		Cursor mc = db.query("sqlite_master", new String[] { "count(*)" }, "name=?", new String[] {"aim_exe_info"}, null, null, null);
		int cnt=0;
		mc.moveToFirst();
		while (!mc.isAfterLast()) {
			cnt = mc.getInt(0); // column index
			mc.moveToNext();
		}
		mc.close();

		if( cnt == 0 ) db.execSQL(Q_CREATE_EXE);
	}
	
	@Override
	public void onBackPressed() {
		m_endTime = System.currentTimeMillis();

		// m_startTime starts at 0, so the first press always resets the flag. Example: a press at
		// 0 ms shows the toast, a press at 1500 ms exits, but a press at 2500 ms only shows the
		// toast again.
		if( m_endTime-m_startTime > 2000 ) m_isPressedBackButton = false;

		if ( !m_isPressedBackButton ) {
			//처음눌렀을때
			m_isPressedBackButton = true;
			m_startTime = System.currentTimeMillis();

			Toast.makeText(this, R.string.toast_exit, Toast.LENGTH_SHORT ).show(); 

		} else {
			// The task goes to the background, the activity finishes, and then the process itself
			// is ended.
			moveTaskToBack(true);
			finish();
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
