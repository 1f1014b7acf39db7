/*
 * Adds one row to holiday2_info. Month and day come from two spinners filled with zero-padded
 * values, the category from the checked radio button's label, and the title from a text field. The
 * spinner listeners keep the current picks in mmon and dday, which Save reads. Save inserts the
 * row, closes the database and finishes, while Cancel only finishes.
 */
package com.lee.myaction;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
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

public class Holiday_create extends Activity {
	private static final String TABLE = "holiday2_info";
	Spinner combo11,combo22;
	ArrayAdapter<String> adapter11,adapter22;
	ArrayList<String> data11,data22;
	int year;
	Button btnSave = null;
	Button btnCancel = null;
	EditText editTitle = null;
	SQLiteDatabase db = null;
	String mmon = null;
	String dday = null;
	CheckBox ch = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_create);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		editTitle = (EditText) findViewById(R.id.editTitle);
		ch= (CheckBox) findViewById(R.id.checkstate);
		Calendar c = Calendar.getInstance();
        // Read once when the screen opens; Save stores this value in note when the checkbox is
        // ticked.
        year = c.get(Calendar.YEAR);
		db = openOrCreateDatabase("myaction.db",
				SQLiteDatabase.OPEN_READWRITE, null);
		
		data11 = new ArrayList<String>();  
		adapter11 = new ArrayAdapter<String>(this,R.layout.time_spinner, data11);	
		combo11 = (Spinner)findViewById(R.id.editMon);
		getMon();		
		combo11.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						
			public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {
				// Setting the adapter selects position 0 and this listener reports it, so once the
				// spinner is laid out mmon starts as "01" rather than null.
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
                // Joining the padded parts gives values such as "03.01" for month 3, day 1.
                // Because both parts are two digits, Holiday_list's text ordering on ddate sorts
                // by month and then day, e.g. "02.15" before "10.01".
                String ddate = mmon +"."+dday;
				String title = editTitle.getText().toString();
				ContentValues values = new ContentValues();
				// When ticked, note holds the current year, which Holiday_list shows as a marker
				// line. Otherwise note is left out of the insert and the column takes its table
				// default.
				if(ch.isChecked()==true){
					
					values.put("cate", cate);
					values.put("mmon", mmon);
					values.put("dday", dday);
					values.put("ddate", ddate);
					values.put("title", title);
					values.put("note", year);
					long aid = db.insert(TABLE, null, values);
					// insert returns -1 on failure; the error is only logged and the screen still
					// closes, so the user sees no message.
					if (aid == -1) {
						Log.e(getLocalClassName(), "db insert - error occurred");
					}
				}else{
					
					values.put("cate", cate);
					values.put("mmon", mmon);
					values.put("dday", dday);
					values.put("ddate", ddate);
					values.put("title", title);
					long aid = db.insert(TABLE, null, values);
					if (aid == -1) {
						Log.e(getLocalClassName(), "db insert - error occurred");
					}
				}
				db.close();
				Holiday_create.this.finish();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Holiday_create.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db.isOpen()) db.close();
	}

	private void getMon() {
		data11.clear();
		// Builds "01" to "12"; the leading zero for 1 to 9 keeps every value two characters long.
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
		
		// Builds "01" to "31" for every month; the day is not checked against the chosen month.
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
