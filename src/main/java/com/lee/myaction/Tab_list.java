/*
 * Lists every row of tab_info with a checkbox and lets the user mark the ticked rows as yes or no.
 * The check array is indexed by cursor position. The adapter's checkbox clicks fill it, and both
 * buttons read it, write yesno for each ticked row's _id, then close the screen. bindView draws
 * yesno 0 as grey struck-through text and any other value as dark plain text. The database opens
 * in onCreate and closes in onDestroy, and the query runs again on every resume.
 */
package com.lee.myaction;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

public class Tab_list extends Activity {

	Cursor m_cursor = null;
	/**
	 * One flag per cursor position: 1 when that row's box is ticked, 0 otherwise. Its length
	 * equals the row count of the cursor that built the current adapter.
	 */
	int[] check;
	SiteAdapter site_adapter = null;
	SQLiteDatabase db = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_list_main);

		Button btnNo = (Button) findViewById(R.id.btnNo);
		Button btnYes = (Button) findViewById(R.id.btnYes);
		
		db = openOrCreateDatabase("myaction.db", Activity.MODE_PRIVATE, null);
		
		getDbData();

		btnNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Walks positions 0 to count-1 of the same cursor the adapter shows, so check[i]
				// and the row at position i refer to the same record.
				for (int i = 0; i < m_cursor.getCount(); i++) {

					if (check[i] == 1) {
						m_cursor.moveToPosition(i);
						int idd = m_cursor.getInt(m_cursor.getColumnIndex("_id"));
						// Sets yesno to 0, which bindView shows as grey struck-through text the
						// next time the list is drawn.
						String query = "UPDATE tab_info SET yesno=0 where _id= " +"'" + idd + "'";
						db.execSQL(query);
					}
				}				
				finish();
			}
		});

		btnYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				for (int i = 0; i < m_cursor.getCount(); i++) {

					if (check[i] == 1) {
						m_cursor.moveToPosition(i);
						int idd = m_cursor.getInt(m_cursor.getColumnIndex("_id"));
						// Sets yesno to 1, which bindView shows as dark text without
						// strike-through.
						String query = "UPDATE tab_info SET yesno=1 where _id= " +"'" + idd + "'";
						db.execSQL(query);
					}
				}								
				finish();
			}
		});
	}

	/**
	 * Runs again in onResume, replacing (and closing) m_cursor and, when rows exist, the adapter
	 * and every tick in check.
	 */
	private void getDbData() {
		String Q_GET_LIST = "SELECT * FROM tab_info";
		ListView m_List = (ListView) findViewById(R.id.tab_list);
		if (m_cursor != null) m_cursor.close();
		m_cursor = db.rawQuery(Q_GET_LIST, null);
		if (m_cursor.getCount() > 0) {
			site_adapter = new SiteAdapter(this, m_cursor);
			m_List.setAdapter(site_adapter);
			// 멀티선택 설정
			m_List.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		} else {
			// No Data;
			m_List.setAdapter(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getDbData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the cursor before the database it was read from.
		m_cursor.close();
		db.close();
	}

	class SiteAdapter extends CursorAdapter implements View.OnClickListener {

		public SiteAdapter(Context context, Cursor c) {
			super(context, c);
			// check 배열 초기화
			check = new int[c.getCount()];
			for (int i = 0; i < c.getCount(); i++) {
				check[i] = 0;
			}
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			Log.d("notepad", " bindView");

			String tab_name = cursor.getString((cursor.getColumnIndex("tab_name")));
			
			TextView tab_name_Text = (TextView) view.findViewById(R.id.tab_name);
			tab_name_Text.setText(tab_name);
			
			int yesno = cursor.getInt((cursor.getColumnIndex("yesno")));
			if(yesno == 0){
				//취소선 및 회색으로
				tab_name_Text.setPaintFlags(tab_name_Text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tab_name_Text.setTextColor(Color.rgb(166, 166, 166));
			}else{
				//취소선 없애고 검정으로
				tab_name_Text.setPaintFlags(tab_name_Text.getPaintFlags() & ~ Paint.STRIKE_THRU_TEXT_FLAG);
				tab_name_Text.setTextColor(Color.rgb(40, 40, 40));
			}
			
			CheckBox check_box = (CheckBox) view.findViewById(R.id.checkstate);

			// Rows are recycled, so the box is tagged with its current position. For example, the
			// box bound at position 3 gets tag "3", and a click on it writes check[3].
			int position = cursor.getPosition();
			String tag = String.valueOf(position);
			// 태그 추가
			check_box.setTag(tag);

			// 뷰 재활용 시 체크여부 반영하는 코드
			check_box.setChecked(check[cursor.getPosition()] == 0 ? false : true);
			// The adapter itself is the click listener for every box, so no per-row listener
			// object is created.
			check_box.setOnClickListener(this);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			Log.d("notepad", " newView");
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.tab_list, parent, false);
			return view;
		}

		/**
		 * v is the clicked CheckBox. A view's findViewById matches the view itself when the id is
		 * its own, so ch is the same box.
		 */
		public void onClick(View v) {
			CheckBox ch = (CheckBox) v.findViewById(R.id.checkstate);

			// The box has already toggled when the click listener runs, so isChecked gives the new
			// state.
			if (ch.isChecked()) {
				check[Integer.parseInt((String) v.getTag())] = 1;
			} else {
				check[Integer.parseInt((String) v.getTag())] = 0;
			}	
		}

	}

}
