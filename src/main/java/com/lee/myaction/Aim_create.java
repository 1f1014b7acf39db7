/*
 * Shows a form for a new aim and, on save, inserts its name, target number and note as one row in
 * aim_info, then closes. The window is enlarged to cover most of the screen, and the save click
 * checks the fields before writing. Cancel closes without writing anything.
 */
package com.lee.myaction;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Aim_create extends Activity {
	private static final String TABLE = "aim_info";
	Button btnSave=null;
	Button btnCancel=null;
	EditText editAim_name=null;
	EditText editAim=null;
	EditText editNote=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aim_edit);
		int screen_width = getResources().getDisplayMetrics().widthPixels; 
		int screen_height = getResources().getDisplayMetrics().heightPixels; 
		
		// 90% of the width and 50% of the height, e.g. 972 by 960 pixels on a 1080 by 1920 screen.
		int new_window_width=screen_width*90/100;
		int new_window_height=screen_height*50/100;
		
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // Math.max keeps any larger size already set; negative size constants such as MATCH_PARENT
        // always lose to the computed pixels.
        layout.width=Math.max(layout.width, new_window_width);
        layout.height=Math.max(layout.height, new_window_height);
        getWindow().setAttributes(layout);
		
		btnSave = (Button)findViewById(R.id.btnSave);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		editAim_name = (EditText)findViewById(R.id.editName);
		editAim = (EditText)findViewById(R.id.editAim);
		editNote = (EditText)findViewById(R.id.editNote);
		
		btnSave.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				SQLiteDatabase db = null;
				db = openOrCreateDatabase("myaction.db",MODE_PRIVATE , null);
				String aim_name = editAim_name.getText().toString();
				String aim_num = editAim.getText().toString();
				String note = editNote.getText().toString();
					
					//aim_info 테이블에 저장할 값들
					ContentValues values = new ContentValues();
					// Empty name or target, or a target of 0, is rejected with a toast, and the window
					// stays open so the entry can be corrected.
					if(aim_num==null||aim_num.equals("")||aim_name.equals("")||aim_name==null||aim_num.equals("0")){
						Toast.makeText(Aim_create.this,"공란이 있습니다",Toast.LENGTH_LONG).show();
					} else {
						values.put("aim_name", aim_name);
						values.put("aim_num", aim_num);
						values.put("note", note);
						// A failed insert is only logged, and the screen still closes.
						if (db.insert(TABLE, null, values) == -1) {
							Log.e(getLocalClassName(), "db insert - error occurred");
						} 
						finish();
					}
				// The database is opened per click and closed here.
				db.close();
			}});
		btnCancel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}});

	}
}
