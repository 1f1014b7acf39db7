/*
 * Lists action names from action_info, lowest priority number first. The adapter starts with no
 * cursor, and onResume swaps in a fresh query each time, so edits made in Action_edit show on
 * return. A row tap opens Action_cal for that row's _id, and the create button opens Action_edit
 * empty.
 */
package com.lee.myaction;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * The daily check tab: lists action_info in priority order, as the widget does.
 */
public class Action_list extends Activity {
	SimpleCursorAdapter adapter = null;
	SQLiteDatabase db = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action_main);
		db = openOrCreateDatabase("myaction.db", MODE_PRIVATE, null);

		Button btnCreate = (Button) findViewById(R.id.btnCreate);
		btnCreate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Action_list.this, Action_edit.class));
			}
		});

		// The query also selects _id because a cursor adapter needs it, but only action_name is
		// bound to the row.
		adapter = new SimpleCursorAdapter(this, R.layout.action_list, null,
				new String[] { "action_name" }, new int[] { R.id.action_name }, 0);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A cursor adapter's id is the row's _id.
				Intent intent = new Intent(Action_list.this, Action_cal.class);
				// Narrowed to int because Action_cal reads "idd" with getIntExtra.
				intent.putExtra("idd", (int) id);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		// note3 is cast to integer so that "10" sorts after "3"; an empty note3 casts to 0 in
		// SQLite and sorts first.
		super.onResume();
		// changeCursor closes the cursor of the previous visit.
		adapter.changeCursor(db.rawQuery("SELECT _id, action_name FROM action_info order by CAST(note3 as integer) asc", null));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the last cursor before the database it reads.
		adapter.changeCursor(null);
		db.close();
	}
}
