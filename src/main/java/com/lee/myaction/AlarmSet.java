/*
 * Screen for creating a daily alarm. The user picks a time and an aim, either typed or chosen from
 * the action_name values in action_info. setAlarm then stores a row through DBAdapter and
 * schedules a daily repeating broadcast to AlarmReceiver. One code built from the hour and minute
 * serves as the stored apday, the PendingIntent request code and the notification id.
 */
package com.lee.myaction;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AlarmSet extends Activity {
	Context context;
	TimePicker alarm_timepicker;

	AlarmManager alarm_manager = null;
	Intent alarmIntent = null;

	/**
	 * Stored with the alarm; setAlarm sets it to 1 every time.
	 */
	private int mVibrate = 1;

	/**
	 * Nothing in this class assigns another value, so setAlarm takes the add branch.
	 */
	long db_id = -1;
	EditText editAim = null;
	Button choiceItemBtn = null;
	ArrayList<String> data1;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmset);
		this.context = this;

		// 1. 알람 매니저 설정
		alarm_manager = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		// 2. 알람 리시버 intent 생성
		alarmIntent = new Intent(this, AlarmReceiver.class);

		// 3. 알람 시간 설정
		editAim= (EditText) findViewById(R.id.editAim);
		alarm_timepicker = (TimePicker)findViewById(R.id.time_picker);

		data1 = new ArrayList<String>();
		choiceItemBtn = (Button)findViewById(R.id.choiceItemBtn);
		choiceItemBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				DialogSelectOption1();
			}}
				);

		Button button = (Button) findViewById(R.id.set);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAlarm();
			}
		});
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	private void setAlarm() 
	{
		mVibrate = 1;


		//**************** alarmDate 만들기 
		Date cdate = new java.util.Date();
		SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy.MM.dd");
		String today    = sdf.format(cdate);

		int mAlarmHour = alarm_timepicker.getHour();
		int mAlarmMinute = alarm_timepicker.getMinute();

		String hm="";

		// Pads with zeros: 7:05 becomes "07:05" and 13:30 stays "13:30".
		if (mAlarmHour<10 && mAlarmMinute<10) hm = "0"+ mAlarmHour+":0"+ mAlarmMinute;
		else if (mAlarmHour<10 && mAlarmMinute>=10) hm = "0"+ mAlarmHour+":"+ mAlarmMinute;
		else if (mAlarmHour>=10 && mAlarmMinute<10) hm = mAlarmHour+":0"+ mAlarmMinute;
		else hm = mAlarmHour+":"+ mAlarmMinute;

		// Today's date in yyyy.MM.dd, a space, then the padded time.
		String alarmDate = today +" "+hm;


		// 텍스트 데이터
		String strAim = editAim.getText().toString();
		String strNote = "aa";

		// hour * 100 + minute, e.g. 7:05 gives 705 and 13:30 gives 1330, one per time of day. This
		// value is the PendingIntent request code and the notification id.
		int apday =  mAlarmHour * 100 + mAlarmMinute;

		DBAdapter db = new DBAdapter(AlarmSet.this);
		db.open();

		//db_id가 -1로 넘어오면 새로저장. 아니면 저장된값 수정
		if (db_id==-1) db.addAlarm(1, alarmDate, apday, mAlarmHour, mAlarmMinute, mVibrate, strAim, strNote);
		else db.modifyAlarm(db_id, 1, alarmDate, apday, mAlarmHour, mAlarmMinute, mVibrate, strAim, strNote);

		db.close();

		// 5. 현재 시간 설정
		Calendar alarmCalendar = Calendar.getInstance();
		// Seconds are cleared. A time already passed today moves to tomorrow, so the first
		// trigger is the next time the chosen hour and minute come round.
		alarmCalendar.setTimeInMillis(System.currentTimeMillis());
		alarmCalendar.set(Calendar.HOUR_OF_DAY, mAlarmHour);
		alarmCalendar.set(Calendar.MINUTE, mAlarmMinute);
		alarmCalendar.set(Calendar.SECOND, 0);
		if (alarmCalendar.getTimeInMillis() <= System.currentTimeMillis()) alarmCalendar.add(Calendar.DATE, 1);

		String noon = "";

		int hour12 = 0;
		// Converts to a 12-hour value with a label: 0 stays 0, 12 stays 12, and 13 to 23 become 1
		// to 11, so 13:30 gives hour12 = 1.
		if (mAlarmHour >= 0 && mAlarmHour < 12) {
			noon = "오전";
			hour12 = mAlarmHour;
		} else if (mAlarmHour == 12) {
			noon = "오후";
			hour12 = mAlarmHour;
		} else {
			noon = "오후";
			hour12 = mAlarmHour - 12;
		}

		// 7. 제목 및 내용 설정
		String noti_time = noon + "  "+ hour12 + "시  " + mAlarmMinute + "분";
		String noti_title = strAim;

		// 8. 값 보내기
		alarmIntent.putExtra("noti_time", noti_time);
		alarmIntent.putExtra("noti_title", noti_title);
		alarmIntent.putExtra("request_code", apday);

		// PendingIntents match on the intent and the request code, so a second alarm at the same
		// time reuses this one with new extras, and setRepeating replaces its earlier schedule.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, apday, alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT  | PendingIntent.FLAG_MUTABLE
				);
		alarm_manager.setRepeating(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

		// Closes the screen; the alarm is already stored and scheduled.
		finish();
	}

	/**
	 * Loads every action_name from action_info into a pick list; choosing one puts it in editAim.
	 * If the table is empty, the dialog shows no items.
	 */
	private void DialogSelectOption1() 
	{
		data1.clear();
		// select action_info
		SQLiteDatabase db2; // DB 사용을 위한 객체
		db2 = this.openOrCreateDatabase("myaction.db",MODE_PRIVATE,null);

		String Q_GET_LIST1 = "SELECT * from action_info";
		Cursor mCursor1 = db2.rawQuery(Q_GET_LIST1, null);
		mCursor1.moveToFirst();

		while(!mCursor1.isAfterLast())
		{
			data1.add( mCursor1.getString(mCursor1.getColumnIndex("action_name"))  );
			mCursor1.moveToNext();
		}
		mCursor1.close();
		db2.close();

		//다이얼로그 출력
		final String[] items = data1.toArray(new String[data1.size()]);
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setCancelable(true); // 백키를 누르면 창이 닫히도록 함
		ab.setTitle("선택");
		ab.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				editAim.setText(items[whichButton]);
				dialog.cancel();
			}
		});
		ab.show();
	}

}
