/*
 * Lists the progress goals stored in the local SQLite database "myaction.db", each paired with its
 * target and the sum of the results recorded against it. getDbData first makes sure both tables
 * exist, then rebuilds the shared data list and a new adapter. It runs from onCreate and again
 * from every onResume, so the list picks up rows added in Progress_create or Progress_exe_cal when
 * the user returns. Tapping a row passes that row's _id as the "idd" extra to Progress_exe_cal.
 * Back must be pressed twice within two seconds to leave the app.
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

public class Progress_list extends Activity {
	Button btnCreate = null;
	ArrayList<ProgressListDTO> data = new ArrayList<ProgressListDTO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.progress_list_main);
		AdView ad = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest);

		btnCreate = (Button) findViewById(R.id.btnCreate);
		btnCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Progress_list.this, Progress_create.class);
				startActivity(intent);
			}
		});
		getDbData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getDbData();
	}

	private void getDbData() {
		SQLiteDatabase db = openOrCreateDatabase("myaction.db", MODE_PRIVATE, null);

		// Tables are checked before any query, so on a fresh install progress_info is created and
		// seeded with one row before the SELECT reads it.
		checkTableIsCreated_progress(db);
		checkTableIsCreated_exe(db);

		String Q_GET_LIST = "SELECT * FROM progress_info order by num";
		Cursor mCursor = db.rawQuery(Q_GET_LIST, null);

		// data is cleared first, so an empty progress_info leaves the list empty; moveToFirst
		// rewinds so the first row is not skipped.
		data.clear();
		if (mCursor.moveToNext()) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				int idd = mCursor.getInt(mCursor.getColumnIndex("_id"));
				String progress_name = mCursor.getString(mCursor.getColumnIndex("progress_name"));
				double aim_num = mCursor.getDouble(mCursor.getColumnIndex("aim_num"));
				// SUM without GROUP BY always returns exactly one row, even when this progress has
				// no result rows, so the moveToFirst below always lands on a row.
				String yy_Query = "select sum(result) as amount from progress_exe_info WHERE progress_id = " + idd;
				Cursor mCursor2 = db.rawQuery(yy_Query, null);
				mCursor2.moveToFirst();
				double yes_sum = mCursor2.getDouble(mCursor2.getColumnIndex("amount"));
				mCursor2.close();
				ProgressListDTO md = new ProgressListDTO(idd, progress_name, aim_num, yes_sum);
				data.add(md);
				mCursor.moveToNext();
			}
		}
		mCursor.close();
		db.close();
		// The adapter is given the same data list the click listener reads, so a clicked position
		// maps directly to the ProgressListDTO shown there.
		ProgressListAdapter adapter = new ProgressListAdapter(Progress_list.this, R.layout.progress_list, data);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProgressListDTO dd = data.get(position);
				int idd = dd.getId();
				Intent intent = new Intent(Progress_list.this, Progress_exe_cal.class);
				intent.putExtra("idd", idd);
				startActivity(intent);

			}
		});
	}

	/**
	 * Runs only when progress_info is first created, giving a new install one visible item. The
	 * text '100' is stored as 100.0 because aim_num is a REAL column.
	 */
	private final String Q_INSERT_DEFAULT_PROGRESS = "insert into progress_info(num,progress_name,aim_num) values(1,'영어단어 외우기','100')";
	private static final String Q_CREATE_PROGRESS = "CREATE TABLE progress_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,num INTEGER,progress_name TEXT,aim_num REAL,note1 REAL,note2 TEXT,note3 TEXT);";
	private static final String Q_CREATE_EXE = "CREATE TABLE progress_exe_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,ddate TEXT,result REAL,progress_id INTEGER,note REAL,note1 TEXT);";

	private void checkTableIsCreated_progress(SQLiteDatabase db) {
		// count(*) over sqlite_master yields one row holding the number of objects with this name,
		// so cnt stays 0 only when the table is absent.
		Cursor mc = db.query("sqlite_master", new String[] { "count(*)" }, "name=?", new String[] { "progress_info" }, null, null, null);
		int cnt = 0;
		for (mc.moveToFirst();mc.isAfterLast()==false; mc.moveToNext()) {
			cnt = mc.getInt(0); // if > 0 tabela existe
		}
		mc.close();
		if (cnt == 0) {
			db.execSQL(Q_CREATE_PROGRESS);
			db.execSQL(Q_INSERT_DEFAULT_PROGRESS);
		}
	}
	
	private void checkTableIsCreated_exe(SQLiteDatabase db) {
		Cursor mc = db.query("sqlite_master", new String[] { "count(*)" }, "name=?", new String[] { "progress_exe_info" }, null, null, null);
		int cnt = 0;
		for (mc.moveToFirst();mc.isAfterLast()==false; mc.moveToNext()) {
			cnt = mc.getInt(0); // if > 0 tabela existe
		}
		mc.close();
		if (cnt == 0) {
			db.execSQL(Q_CREATE_EXE);
		}
	}
	

	long m_startTime;
	long m_endTime;
	boolean m_isPressedBackButton;

	@Override
	public void onBackPressed() {
		// m_startTime starts at 0, so the first press always counts as stale. Example: a press at
		// 0 ms shows the toast; a second press 1500 ms later is within 2000 ms and exits; a second
		// press at 3000 ms resets the flag and shows the toast again.
		m_endTime = System.currentTimeMillis();
		if (m_endTime - m_startTime > 2000)
			m_isPressedBackButton = false;

		if (m_isPressedBackButton == false) {
			m_isPressedBackButton = true;
			m_startTime = System.currentTimeMillis();
			Toast.makeText(this, R.string.toast_exit, Toast.LENGTH_SHORT).show();
		} else {
			// The app moves its task to the background, finishes this activity, then ends the
			// process.
			moveTaskToBack(true);
			this.finish();
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

}
