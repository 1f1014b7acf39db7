/*
 * Lists every holiday2_info row sorted by ddate and lets the user tick rows and delete them after
 * a confirmation. Tapping a row opens Holiday_edit, and the create button opens Holiday_create.
 * getDbData queries the table and binds a new SiteAdapter, whose constructor allocates the shared
 * check array with one zero per cursor row. Each row's checkbox writes 1 or 0 into the slot at its
 * cursor position, and the delete handler reads those slots back against the same cursor.
 */
package com.lee.myaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

public class Holiday_list extends Activity {

	Cursor m_cursor;
	SiteAdapter site_adapter = null;
	Button btnCreate = null;
	Button btnDel = null;
	SQLiteDatabase db = null;
	/**
	 * Indexed by cursor position, not by _id. A fresh adapter replaces it with all zeros, so ticks
	 * are dropped whenever the list is reloaded.
	 */
	int[] check;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_main);
		db = openOrCreateDatabase("myaction.db",SQLiteDatabase.OPEN_READWRITE,null);
		btnCreate = (Button) findViewById(R.id.btnCreate);
		btnDel = (Button) findViewById(R.id.btnDel);
		btnCreate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Holiday_list.this,Holiday_create.class);
				startActivity(intent);
			}
		});
		btnDel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(Holiday_list.this);				
				builder.setMessage("삭제 하시겠습니까?");
				builder.setPositiveButton("취소",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
							dialog.cancel();
						}
					});

				builder.setNegativeButton("확인",new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,int which) {

							// Moving the cursor to each ticked position and reading its _id turns
							// that slot into a row key; for example, ticks at positions 0 and 2
							// delete the first and third rows in ddate order.
							for (int i = 0; i < m_cursor.getCount(); i++) {
								if (check[i] == 1) {
									m_cursor.moveToPosition(i);
									int del_item = m_cursor.getInt(m_cursor
											.getColumnIndex("_id"));
									String query = "DELETE FROM holiday2_info WHERE _id= '"
											+ del_item + "'";									
									db.execSQL(query);
								}
							}							
							// Requerying after the deletes rebuilds the adapter and resets every
							// tick.
							getDbData();					
						}
					});
				builder.show();
			}
		});
		getDbData();
	}

	private void getDbData() {
		
		final String Q_GET_LIST = "SELECT * FROM holiday2_info" +
		 " order by ddate asc";
		ListView m_List = (ListView) findViewById(R.id.listView);
		 // Runs on create, on every resume and after each delete. The earlier cursor is closed
		 // as this one replaces it.
		 if (m_cursor != null) m_cursor.close();
		 m_cursor = db.rawQuery(Q_GET_LIST, null); 
		
		// CursorAdapter needs an _id column, which SELECT * supplies, and the id it passes to
		// onItemClick is that column's value.
		if (m_cursor.getCount() > 0) {
			site_adapter = new SiteAdapter(this,m_cursor);
			m_List.setAdapter(site_adapter);
			m_List.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			m_List.setOnItemClickListener(new ListView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
					Intent intent = new Intent(Holiday_list.this,Holiday_edit.class);
					// The id is sent as a string because Holiday_edit reads the "idd" extra with
					// getString and parses it.
					intent.putExtra("idd", Long.toString(id));
					startActivity(intent);
				}				
			});
		} else {
			// With no rows the list is cleared instead of being bound to an empty adapter.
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
		m_cursor.close();
		db.close();
	}
	class SiteAdapter extends CursorAdapter implements View.OnClickListener {

		public SiteAdapter(Context context, Cursor c) {
			super(context, c);
			check = new int[c.getCount()];
			for (int i = 0; i < c.getCount(); i++) {
				check[i] = 0;
			}
		}
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			Log.d("notepad", " bindView");
			String cate = cursor.getString(cursor.getColumnIndex("cate"));
			TextView cate_Text = (TextView) view.findViewById(R.id.cate);
			cate_Text.setText(cate);
			String ddate = cursor.getString(cursor.getColumnIndex("ddate"));
			TextView ddate_Text = (TextView) view.findViewById(R.id.ddate);
			ddate_Text.setText(ddate);		
			String title = cursor.getString(cursor.getColumnIndex("title"));
			TextView title_Text = (TextView) view.findViewById(R.id.title);
			title_Text.setText(title);
			String note = cursor.getString(cursor.getColumnIndex("note"));
			TextView note_Text = (TextView) view.findViewById(R.id.note);
			String nnote="";
			if(note!=null){
				// A non-null note, the year written when the holiday was saved with its box
				// ticked, adds a marker line; a NULL note leaves the text empty.
				nnote = "*"+note+"년도 적용";
			}
			note_Text.setText(nnote);
			// Rows whose category equals this label get blue text, and any other value gets red.
			if(cate.equals("양력")){
				cate_Text.setTextColor(Color.rgb(0x43,0x74,0xd9));
			}else{
				cate_Text.setTextColor(Color.rgb(0xcc,0x3d,0x3d));
			}
			CheckBox check_box = (CheckBox) view.findViewById(R.id.checkstate);			
			int position = cursor.getPosition();
			// The position is kept as a string tag so onClick can tell which check slot to set,
			// since this one listener is shared by every row's box.
			String tag = String.valueOf(position);
			check_box.setTag(tag);
			check_box.setChecked(check[cursor.getPosition()] != 0);
			check_box.setOnClickListener(this);
		}
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			Log.d("notepad", " newView");
			View view= LayoutInflater.from(context).inflate(R.layout.holiday_list, parent, false);			
			return view;
		}

		public void onClick(View v) {
			CheckBox ch = (CheckBox) v.findViewById(R.id.checkstate);
			if (ch.isChecked()) {
				// v is the clicked checkbox itself, so findViewById returns it, and isChecked
				// already reflects the new state after the click.
				check[Integer.parseInt((String)v.getTag())] =1;				
			} else {
				check[Integer.parseInt((String)v.getTag())] = 0;
			}
		}
	}
}
