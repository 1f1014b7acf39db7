/*
 * Edits one day's result and note for a progress entry in a popup-sized activity. loadUserData
 * reads the entry id and the date from the intent and fills the fields from any existing
 * progress_exe_info row; Save then updates that row or inserts one, and Delete asks for
 * confirmation before removing it. Both save and delete end in finish, so the calendar screen
 * refreshes when it resumes. The database is opened in onCreate before loadUserData, which queries
 * it.
 */
package com.lee.myaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Progress_exe_create extends Activity {

	private static final String TABLE = "progress_exe_info";
	/**
	 * Set by loadUserData from the "idd" extra; every query filters on it.
	 */
	int progress_id = 0;
	Button btnSave = null;
	Button btnCancel = null;
	Button btnDel = null;
	TextView textDate = null;
	EditText editAmount = null;
	EditText editNote = null;
	SQLiteDatabase db = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_exe_edit);

		// 디스플레이 크기가 기준이 아닌, '계산된 다음'의 강제적 팝업윈도우 크기 수정
		int screen_width = getResources().getDisplayMetrics().widthPixels;
		int screen_height = getResources().getDisplayMetrics().heightPixels;
		// 90% of the screen width and 50% of its height, so a 1080x1920 screen gives 972x960;
		// Math.max keeps a larger size, and MATCH_PARENT or WRAP_CONTENT, being negative, always
		// lose to these pixel sizes.
		int new_window_width = (screen_width * 90) / 100;
		int new_window_height = (screen_height * 50) / 100;

		WindowManager.LayoutParams layout = getWindow().getAttributes();

		layout.width = Math.max(layout.width, new_window_width);
		layout.height = Math.max(layout.height, new_window_height);

		getWindow().setAttributes(layout);
		
		// xml에 등록한 컨트롤들을 사용할 수 있도록 한다.
		btnSave = (Button) findViewById(R.id.btnSave);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnDel = (Button) findViewById(R.id.btnDel);
		textDate = (TextView) findViewById(R.id.textDate);
		editAmount = (EditText) findViewById(R.id.editAmount);
		editNote = (EditText) findViewById(R.id.editNote);

		// 데이터 베이스 열기 (없으면 생성)
		db = openOrCreateDatabase(
				"myaction.db",
				MODE_PRIVATE, null);
		
		// Must follow the database open and the findViewById calls, because it queries db and
		// writes into textDate and the edit fields.
		loadUserData();

		// 저장
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        // 입력자료 추출
				String ddate = textDate.getText().toString();
				String result = editAmount.getText().toString();
				String note1 = editNote.getText().toString();
				
				// 기록이 있으면 수정, 없으면 추가
				String YESNO = "SELECT * FROM progress_exe_info WHERE progress_id=" + progress_id + " and ddate=?";
				Cursor c = db.rawQuery(YESNO, new String[] { ddate });
	    		if (c.getCount() > 0) {
					String query = "UPDATE progress_exe_info SET result = ?,note1 = ? WHERE progress_id=" + progress_id + " and ddate=?";
	    			db.execSQL(query, new Object[] { result, note1, ddate });
	    		} else {
	    			ContentValues values = new ContentValues();
					values.put("ddate", ddate);
					values.put("result", result);
					values.put("progress_id", progress_id);
					values.put("note1", note1);
					// insert returns -1 on failure; the error is only logged and the screen still
					// finishes.
					if (db.insert(TABLE, null, values) == -1) {
						Log.e(getLocalClassName(), "db insert - error occurred");
					}
			    }
				c.close();
				finish();
			}
		});

		// 작성취소 버튼 클릭
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 삭제
		btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dialog 생성
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Progress_exe_create.this);
				builder.setMessage("삭제 하시겠습니까?");
				// The positive button carries the cancel label and only dismisses the dialog; the
				// deletion sits on the negative button.
				builder.setPositiveButton("취소",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// "취소" 버튼이 클릭되면
								// 아무것도 안하고 닫아버린다
								dialog.cancel();
							}
						});

				builder.setNegativeButton("확인",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 해당 날짜 기록 삭제
								String ddate = textDate.getText().toString();
				        		// Removes every row for this entry and date, then leaves without
				        		// saving the fields.
				        		String query = "DELETE FROM progress_exe_info WHERE progress_id=" + progress_id + " and ddate=?";
				     			db.execSQL(query, new Object[] { ddate });
								
								// The database is closed here, right before finish; onDestroy
								// closes it when the screen is left another way.
								db.close();
								finish();
							}
						});
				// Dialog 보이기
				builder.show();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isOpen covers the case where the delete path has already closed the handle.
		if (db.isOpen()) db.close();
	}
	

	// 해당 목록에 대한 내용 불러오기
	private void loadUserData() {
		String ddate;

		// intent 객체 얻기
		progress_id = getIntent().getExtras().getInt("idd");
		// The launching intent must carry extras with "idd" and "dday"; dday is expected in the
		// yyyy.MM.dd form that the calendar builds.
		ddate = getIntent().getExtras().getString("dday");
		textDate.setText(ddate);
		
		String query = "SELECT * FROM progress_exe_info WHERE progress_id=" + progress_id + " and ddate=?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(ddate) });
		
		// Defaults shown when the date has no row: an amount of "0" and an empty note. A stored
		// NULL result also shows as "0".
		String result = "0";
		String note1 = "";
		if (c.moveToNext()) {
			int result_idx = c.getColumnIndex("result");
			String s_result = c.getString(result_idx);
			if (s_result != null) {
				result = s_result;
			} else {
				result = "0";
			}
			int note1_idx = c.getColumnIndex("note1");
			note1 = c.getString(note1_idx);
		}
		c.close();
			editAmount.setText(result);
			editNote.setText(note1);
	}
}
