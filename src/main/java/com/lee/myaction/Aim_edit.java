/*
 * Edits or deletes one aim in aim_info, chosen by the idd extra. onCreate sizes the window, opens
 * the database and calls loadUserData, which reads idd and fills the three fields. Save and delete
 * then act on that idd. Save writes the fields back with a bound UPDATE, delete asks first and
 * removes the aim together with its aim_exe_info day marks, and each closes the database before
 * finishing.
 */
package com.lee.myaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Aim_edit extends Activity {
	/**
	 * Set by loadUserData and 0 until then, so the button actions depend on that call having run
	 * in onCreate.
	 */
	private int idd = 0;
	Button btnSave=null;
	Button btnCancel=null;
	Button btnDel=null;
	EditText editAim_name=null;
	EditText editAim=null;
	EditText editNote=null;
	/**
	 * Save or delete closes it before finish, and onDestroy closes it only if it is still open, so
	 * neither path closes it twice.
	 */
	SQLiteDatabase db=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aim_edit);
		int screen_width = getResources().getDisplayMetrics().widthPixels; 
		int screen_height = getResources().getDisplayMetrics().heightPixels; 
		int new_window_width=screen_width*90/100;
		int new_window_height=screen_height*50/100;
		
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.width=Math.max(layout.width, new_window_width);
        layout.height=Math.max(layout.height, new_window_height);
        getWindow().setAttributes(layout);
        
		btnSave = (Button)findViewById(R.id.btnSave);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		btnDel = (Button)findViewById(R.id.btnDel);
		editAim_name = (EditText)findViewById(R.id.editName);
		editAim = (EditText)findViewById(R.id.editAim);
		editNote = (EditText)findViewById(R.id.editNote);
		db = openOrCreateDatabase("myaction.db",MODE_PRIVATE , null);
		// Must follow the findViewById calls and the database open, because it fills the fields
		// from a query.
		loadUserData();

		btnSave.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				String aim_name = editAim_name.getText().toString();
				String aim_num = editAim.getText().toString();
				String note = editNote.getText().toString();

					// These are the same checks as on creation: an empty name, an empty target or
					// a target of 0 shows a toast and keeps the screen open.
					if(aim_num==null||aim_num.equals("")||aim_name.equals("")||aim_name==null||aim_num.equals("0")){
						Toast.makeText(Aim_edit.this,"공란이 있습니다",Toast.LENGTH_LONG).show();
					} else {
						// The three field values are bound to the placeholders in order, while idd
						// is joined into the SQL text.
						String query = "UPDATE aim_info SET aim_name = ?,aim_num = ?,note = ? WHERE _id = "+idd;
						db.execSQL(query, new Object[]{aim_name, aim_num, note});	
						db.close();
						finish();
					}
				}});
		btnCancel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}});

		btnDel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Aim_edit.this);
				builder.setMessage("삭제 하시겠습니까?");
				// The positive button carries the cancel label and only dismisses the dialog; the
				// negative button carries the confirm label and deletes.
				builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}}); 
				builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String query = "DELETE FROM aim_info WHERE _id= "+idd;
						// Also removes the day marks stored for this aim, so no aim_exe_info rows
						// remain for the deleted id.
						String query2 = "DELETE FROM aim_exe_info WHERE aim_id= "+idd;
						db.execSQL(query);
						db.execSQL(query2);
						db.close();
						finish();
					}}); 
				builder.show();
			}});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db.isOpen()) db.close();
	}

	private void loadUserData() {
		// Needs the intent to carry an extras bundle; a missing idd key gives 0.
		idd = this.getIntent().getExtras().getInt("idd");
		String query = "SELECT * FROM aim_info WHERE _id = "+idd;
		Cursor c = db.rawQuery(query, null);
		// These defaults leave the fields empty when no row has this id.
		String aim_name="";String aim_num="";String note="";
		if (c.moveToNext()){
		final int aim_name_idx = c.getColumnIndex("aim_name");
		aim_name = c.getString(aim_name_idx);
		final int aim_num_idx = c.getColumnIndex("aim_num");
		aim_num = c.getString(aim_num_idx);
		final int note_idx = c.getColumnIndex("note");
		note = c.getString(note_idx);
			
		}
		c.close();
	    editAim_name.setText(aim_name);
	    editAim.setText(aim_num);
	    editNote.setText(note);
	    
	}
}
