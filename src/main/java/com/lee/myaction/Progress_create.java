/*
 * Dialog-style screen that adds a new row to the progress_info table of the app-private
 * myaction.db database. onCreate widens the window, binds the four input fields, and wires Save
 * and Cancel. Save checks that a name and a non-zero aim were entered, inserts all four texts as
 * one row, logs a failed insert and closes the screen; Cancel just closes it.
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

public class Progress_create extends Activity {
	
	private static final String TABLE = "progress_info"; // 테이블 이름 정의
	
    Button btnSave = null;
    Button btnCancel = null;
    EditText editNum = null;
    EditText editName = null;
    EditText editAim = null;
    EditText editNote = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_edit);
        
        // 뷰 크기 조절
        int screen_width = getResources().getDisplayMetrics().widthPixels;
        int screen_height = getResources().getDisplayMetrics().heightPixels;

        // Example: a 1080x1920 display gives 972 x 960 px.
        int new_window_width	= (screen_width *90) / 100;
        int new_window_height	= (screen_height* 50) / 100;

        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // Math.max keeps a larger size already set for the window; MATCH_PARENT and WRAP_CONTENT
        // are negative constants, so they get replaced by the computed size.
        layout.width	= Math.max(layout.width, new_window_width);
        layout.height	= Math.max(layout.height, new_window_height);
        getWindow().setAttributes(layout);
        
        btnSave = (Button)findViewById(R.id.btnSave);
        btnCancel = (Button)findViewById(R.id.btnCancel);
        editNum = (EditText)findViewById(R.id.editNum);
        editName = (EditText)findViewById(R.id.editName);
        editAim = (EditText)findViewById(R.id.editAim);
        editNote = (EditText)findViewById(R.id.editNote);
        
        // Save 버튼 클릭
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	SQLiteDatabase db = null;
            	// Opened on every click, before validation, so it is opened even when the input is
            	// rejected.
            	db = openOrCreateDatabase("myaction.db", Activity.MODE_PRIVATE, null);	
            	
       		    String num = editNum.getText().toString();
       		    String progress_name = editName.getText().toString();
       		    String aim_num = editAim.getText().toString();
       		    String note2 = editNote.getText().toString();

                ContentValues values = new ContentValues();

                // 값을 제대로 입력했는지 확인
                if (aim_num == null || aim_num.equals("") || progress_name.equals("") || progress_name == null ||  aim_num.equals("0") ) {
                	Toast.makeText(Progress_create.this, "공란이 있습니다", Toast.LENGTH_LONG).show();
                } else {
                	values.put("num", num);
                    values.put("progress_name", progress_name);
                    values.put("aim_num", aim_num);
                    values.put("note2", note2);
                     // insert returns -1 on failure; the screen still closes, so the log line is
                     // the only trace.
                     if(db.insert(TABLE, null, values) == -1) {
                             Log.e(getLocalClassName(), "db insert - error occurred");
                     }
                     // finish only schedules closing, so the db.close below still runs.
                     finish();
                }
                
                // Runs after both branches; a failed validation keeps the screen open after the
                // toast, so the entry can be corrected.
                db.close();
            }
        });
 
        
        // Cancel 버튼 클릭
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        
    }
}
