/*
 * Edits one action_info row. With no "idd" extra (0) the screen starts empty and Save inserts;
 * otherwise loadUserData fills the fields and Save updates that row. Result rows in
 * action_result_info reference the action by name, so Save also renames them from old_name, and
 * Delete removes them by old_name. Both Save and Delete finish the screen, and Action_cal and
 * Action_list read the table again when they resume.
 */
package com.lee.myaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Creates an action, or with the "idd" extra edits or deletes one. Results are keyed by
 * action_name, so a rename or delete carries the action's action_result_info rows with it.
 */
public class Action_edit extends Activity {
	private static final String TABLE = "action_info";
	private int idd = 0;
	/**
	 * Name as loaded, which is the key of this action's result rows; stays null in create mode.
	 */
	private String old_name = null;
	EditText editAction_name = null;
	EditText editNote1 = null;
	EditText editNum = null;
	SQLiteDatabase db = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action_edit);
		editAction_name = (EditText) findViewById(R.id.editAction_name);
		editNote1 = (EditText) findViewById(R.id.editNote1);
		editNum = (EditText) findViewById(R.id.editNum);
		Button btnSave = (Button) findViewById(R.id.btnSave);
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		Button btnDel = (Button) findViewById(R.id.btnDel);
		db = openOrCreateDatabase("myaction.db", MODE_PRIVATE, null);

		idd = getIntent().getIntExtra("idd", 0);
		// There is nothing to delete before the row exists.
		if (idd == 0) {
			btnDel.setVisibility(View.GONE);
		} else {
			loadUserData();
		}

		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String action_name = editAction_name.getText().toString();
				// Only the name is required; the note fields may be empty.
				if (action_name.equals("")) {
					Toast.makeText(Action_edit.this, "공란이 있습니다", Toast.LENGTH_LONG).show();
					return;
				}
				ContentValues values = new ContentValues();
				values.put("action_name", action_name);
				values.put("note1", editNote1.getText().toString());
				// note3 holds the priority number that Action_list sorts by as an integer.
				values.put("note3", editNum.getText().toString());
				if (idd == 0) {
					db.insert(TABLE, null, values);
				} else {
					db.update(TABLE, values, "_id = ?", new String[] { String.valueOf(idd) });
					// Moves results from old_name to the new name; with the name unchanged, this
					// rewrites the same value.
					ContentValues renamed = new ContentValues();
					renamed.put("action_name", action_name);
					db.update("action_result_info", renamed, "action_name = ?", new String[] { old_name });
				}
				finish();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btnDel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Action_edit.this);
				builder.setMessage("삭제 하시겠습니까?");
				// The cancel label sits on the positive button and the confirming one on the
				// negative, so the delete runs on BUTTON_NEGATIVE.
				builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						db.delete(TABLE, "_id = ?", new String[] { String.valueOf(idd) });
						// Results are removed by the loaded name; rows under any other action name
						// are untouched.
						db.delete("action_result_info", "action_name = ?", new String[] { old_name });
						finish();
					}
				});
				builder.show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	/**
	 * Reads the row by _id; if none matches, the fields and old_name stay empty.
	 */
	private void loadUserData() {
		Cursor c = db.rawQuery("SELECT * FROM action_info WHERE _id = ?", new String[] { String.valueOf(idd) });
		if (c.moveToNext()) {
			old_name = c.getString(c.getColumnIndex("action_name"));
			editAction_name.setText(old_name);
			editNote1.setText(c.getString(c.getColumnIndex("note1")));
			editNum.setText(c.getString(c.getColumnIndex("note3")));
		}
		c.close();
	}
}
