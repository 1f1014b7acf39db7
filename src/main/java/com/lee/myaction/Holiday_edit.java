/*
 * Changes one existing holiday2_info row, chosen by the _id string passed in the "idd" extra.
 * onCreate calls loadUserData before building the spinners, because getMon and getDay put the
 * stored month and day at the head of each list. loadUserData also fills the radio buttons, the
 * checkbox and the title from the row. Save overwrites every field of that row with an UPDATE
 * built from the current selections, then closes the database and finishes.
 */
package com.lee.myaction;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;

public class Holiday_edit extends Activity {
	Spinner combo11,combo22;
	ArrayAdapter<String> adapter11,adapter22;
	ArrayList<String> data11,data22;
	int year;
	/**
	 * Row key parsed with Integer.parseInt. It is spliced into both the SELECT and the UPDATE, and
	 * as an int it can only add digits to those statements.
	 */
	private int _id=0;
	Button btnSave = null;
	Button btnCancel = null;
	EditText editTitle = null;
	String mmon = null;
	String dday = null;
	CheckBox ch = null;
	SQLiteDatabase db=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_edit);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		editTitle = (EditText) findViewById(R.id.editTitle);
		ch= (CheckBox) findViewById(R.id.checkstate);
		Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
		db = openOrCreateDatabase("myaction.db",
				SQLiteDatabase.OPEN_READWRITE, null);
		loadUserData();	
		
		data11 = new ArrayList<String>();  
		adapter11 = new ArrayAdapter<String>(this,R.layout.time_spinner, data11);	
		combo11 = (Spinner)findViewById(R.id.editMon);
		getMon();		
		combo11.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						
			public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {
				// The spinner starts on position 0, which holds the stored month, so mmon keeps
				// the loaded value unless the user picks again.
				mmon =(String) combo11.getSelectedItem();
			}
			public void onNothingSelected(AdapterView<?> av) {
			}
		});
		
		data22 = new ArrayList<String>();  
		adapter22 = new ArrayAdapter<String>(this,R.layout.time_spinner, data22);
		combo22 = (Spinner)findViewById(R.id.editDay);
		getDay();
		combo22.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						
			public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {
				dday =(String) combo22.getSelectedItem();
			}
			public void onNothingSelected(AdapterView<?> av) {
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				RadioGroup rg = (RadioGroup)findViewById(R.id.radioGroup1);
                int id = rg.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton)findViewById(id);
                String cate = rb.getText().toString();
                String ddate = mmon +"."+dday;
				String title = editTitle.getText().toString();
				String query;
				Object[] args;
				// Ticked stores the year the screen opened as note. Unticked writes NULL, which
				// Holiday_list shows as no marker and loadUserData reads back as an unticked box.
				if(ch.isChecked()==true){
				query = "UPDATE holiday2_info SET "+
						"cate = ?"+
						",mmon = ?"+
						",dday = ?"+
						", ddate = ?"+
						",title = ?"+
						",note= ?"+
						" WHERE _id = "+_id;
				args = new Object[] { cate, mmon, dday, ddate, title, String.valueOf(year) };
				}else{
					query = "UPDATE holiday2_info SET "+
							"cate = ?"+
							",mmon = ?"+
							",dday = ?"+
							", ddate = ?"+
							",title = ?"+
							",note=NULL" +
							" WHERE _id = "+_id;
					args = new Object[] { cate, mmon, dday, ddate, title };
				}
				// execSQL binds args to the ? marks in order, so each array must list its values
				// in the same order as the columns in the SET clause.
				db.execSQL(query, args);
				db.close();
				Holiday_edit.this.finish();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Holiday_edit.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db.isOpen()) db.close();
	}
	private void loadUserData() {
		// Holiday_list passes the tapped row's id as a string; a missing extra or non-numeric text
		// fails here before any query runs.
		String idd = getIntent().getExtras().getString("idd");
		_id = Integer.parseInt(idd);
		String title ="";
		String cate= "";
	
		String note =null;
		String query = "SELECT * FROM holiday2_info" +
		" WHERE _id = "+_id;
		RadioButton rb1 = (RadioButton)findViewById(R.id.radio1);
		RadioButton rb2 = (RadioButton)findViewById(R.id.radio2);
		Cursor c = db.rawQuery(query, null);		
		
	// If no row matches, cate and title stay empty, note, mmon and dday stay null, and neither
	// radio button is set here.
	if(c.moveToNext()){
		int cate_idx = c.getColumnIndex("cate");
		cate = c.getString(cate_idx);
		int mm_idx = c.getColumnIndex("mmon");
		mmon = c.getString(mm_idx);
		int dd_idx = c.getColumnIndex("dday");
		dday = c.getString(dd_idx);
		int title_idx = c.getColumnIndex("title");
		title = c.getString(title_idx);		
		int note_idx = c.getColumnIndex("note");
		note = c.getString(note_idx);	
		}
		c.close();
		// A category matching neither label leaves the radio group as the layout defines it.
		if(cate.equals("양력")){
			rb1.setChecked(true);
		}else if(cate.equals("음력")){
			rb2.setChecked(true);
		}
		if(note!=null){
			ch.setChecked(true);
		}else{
			ch.setChecked(false);
		}
		editTitle.setText(title);
	}

	private void getMon() {
		data11.clear();
		// stored month first, so the spinner starts on it
		data11.add(mmon);
		for(int i=1;i<13;i++){
			String mm ="";
		if(i<10){
			mm = "0"+Integer.toString(i);
		}else{
			mm = Integer.toString(i);
		}
		data11.add(mm);
		}
			
		adapter11.notifyDataSetChanged();
		combo11.setAdapter(adapter11);  
}
	private void getDay() {
		data22.clear();
		// stored day first, so the spinner starts on it
		data22.add(dday);
		for(int k=1;k<32;k++){
			String dd ="";
			if(k<10){
				dd = "0"+Integer.toString(k);
			}else{
				dd = Integer.toString(k);
			}
				data22.add(dd);
			}
		adapter22.notifyDataSetChanged();
		combo22.setAdapter(adapter22);  
	}
	
}
