/*
 * Dialog-style screen for changing or removing one progress_info row, chosen by the integer extra
 * "idd" in the starting Intent. onCreate sizes the window, opens the database, fills the fields
 * from the row, then wires Save, Cancel and Delete. Save runs the same input check as the create
 * screen and rewrites all four columns of that row; Delete asks for confirmation and then removes
 * the row together with the progress_exe_info rows whose progress_id matches. Both later queries
 * use the id that loadUserData stores, so loadUserData runs before any button is wired.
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

public class Progress_edit extends Activity {
	 
	 /**
	  * Row id being edited; set by loadUserData and reused in the UPDATE and DELETE statements.
	  */
	 private int idd = 0;
    
    Button btnSave = null;
    Button btnCancel = null;
    Button btnDel = null;
    EditText editNum = null;
    EditText editName = null;
    EditText editAim = null;
    EditText editNote = null;
    
    /**
     * Opened in onCreate and shared by loading, saving and deleting; Save and Delete close it
     * before finishing, and onDestroy on the other ways out.
     */
    SQLiteDatabase db = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_edit);
     // 뷰 크기 조절
        int screen_width = getResources().getDisplayMetrics().widthPixels;
        int screen_height = getResources().getDisplayMetrics().heightPixels;

        int new_window_width	= (screen_width *90) / 100;
        int new_window_height	= (screen_height* 50) / 100;

        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // Same sizing as the create screen: at least 90% of screen width and 50% of its height.
        layout.width	= Math.max(layout.width, new_window_width);
        layout.height	= Math.max(layout.height, new_window_height);
        getWindow().setAttributes(layout);
        
        btnSave = (Button)findViewById(R.id.btnSave);
        btnCancel = (Button)findViewById(R.id.btnCancel);
        btnDel = (Button)findViewById(R.id.btnDel);
        editNum = (EditText)findViewById(R.id.editNum);
        editName = (EditText)findViewById(R.id.editName);
        editAim = (EditText)findViewById(R.id.editAim);
        editNote = (EditText)findViewById(R.id.editNote);
        // Must be open before loadUserData, which queries through it.
        db = openOrCreateDatabase("myaction.db", Activity.MODE_PRIVATE, null);		
        
        // DB로 부터 읽어들일 수 있도록 한다
        loadUserData();        

        // Save 버튼 클릭
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	
       		    String num = editNum.getText().toString();
       		    String progress_name = editName.getText().toString();
       		    String aim_num = editAim.getText().toString();
       		    String note2 = editNote.getText().toString();
       		    
             // 값을 제대로 입력했는지 확인
                if (aim_num == null || aim_num.equals("") || progress_name.equals("") || progress_name == null ||  aim_num.equals("0") ) {
                	Toast.makeText(Progress_edit.this, "공란이 있습니다", Toast.LENGTH_LONG).show();
                } else {
                	
               	    // The four field values are bound to the placeholders in array order; only the
               	    // id, an int, is concatenated into the SQL text.
               	    String query = "UPDATE progress_info SET num = ?" +
            	    			",progress_name = ?" + 
            	    			",aim_num = ?" + 
            	    			",note2 = ?" + 
            	    			" WHERE _id = " + idd;			
            	    db.execSQL(query, new Object[] { num, progress_name, aim_num, note2 });	
  		    	    // Closed before finish; onDestroy then finds it closed and skips its own
  		    	    // close.
  		    	    db.close();
  		    	    finish();	
                }
            }
        });

        
        // Cancel 버튼 클릭
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
        
        // Delete 버튼 클릭
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	AlertDialog.Builder builder = new AlertDialog.Builder(Progress_edit.this);
                builder.setMessage("삭제 하시겠습니까?");
                // The positive button only dismisses the dialog; the deletion sits on the negative
                // button.
                builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
                });
                builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {    // 부정버튼
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						String query = "DELETE FROM progress_info WHERE _id= " + idd;					
						// Rows in progress_exe_info whose progress_id equals this id are removed
						// as well, so none point at the deleted row.
						String query2 = "DELETE FROM progress_exe_info WHERE progress_id= " + idd;					
		  	  		    	db.execSQL(query);	
		  	  		    	db.execSQL(query2);	
		  	  		    	db.close();
		  	  		    	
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
        // Covers leaving by Cancel or Back, where nothing else has closed the database.
        if (db.isOpen()) db.close();
    }
    

    // 수정할 정보를 가져와서 화면에 뿌려줌
    private void loadUserData() {
        // The starting Intent must carry extras; a missing "idd" key reads as 0, which then
        // matches only a row with _id 0.
        idd = getIntent().getExtras().getInt("idd");

        String query = "SELECT * FROM progress_info WHERE _id = " + idd;
        Cursor c = db.rawQuery(query, null);
        
        String num = "";
        String progress_name  = "";
        String aim_num = "";
        String note2  = "";

        // Only the first matching row is read; if none matches, the fields are filled with empty
        // strings.
        if(c.moveToNext()) {
            // 유저 정보를 읽어들어옴
            int num_idx = c.getColumnIndex("num");
            num = c.getString(num_idx);
            
            int progress_name_idx = c.getColumnIndex("progress_name");
            progress_name = c.getString(progress_name_idx);
            
            int aim_num_idx = c.getColumnIndex("aim_num");
            aim_num = c.getString(aim_num_idx);
            
            int note2_idx = c.getColumnIndex("note2");
            note2 = c.getString(note2_idx);
        }
        // Closed before the fields are filled, since every value has already been copied into a
        // string.
        c.close();
        
        editNum.setText(num);
        editName.setText(progress_name);
        editAim.setText(aim_num);
        editNote.setText(note2);
        
        
    }
}
