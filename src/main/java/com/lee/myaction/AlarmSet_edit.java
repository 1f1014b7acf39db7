/*
 * Edits the alarm row named by the "idd" extra. loadUserData fills the time, aim, on_off and the
 * apday the alarm was stored with. setAlarm writes the values back through DBAdapter. Only when
 * on_off is 1 does it also cancel the broadcast under the old apday and schedule a daily repeating
 * one under the new code. With on_off 0, only the row changes.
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

public class AlarmSet_edit extends Activity {
	Context context;
	TimePicker alarm_timepicker;

	/**
	 * -1 when no "idd" extra is given; setAlarm then adds a new row instead of modifying one.
	 */
	long db_id = -1;
	/**
	 * The request code the alarm was scheduled under when loaded; setAlarm uses it to find and
	 * cancel that alarm.
	 */
	int apday=0;
	/**
	 * Loaded from the row and written back unchanged; it stays 0 when no row matches.
	 */
	int on_off=0;

	AlarmManager alarmManager = null;
	Intent alarmIntent = null;

	EditText editAim = null;
	Button choiceItemBtn = null;
	ArrayList<String> data1;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmset);
		this.context = this;

		editAim= (EditText) findViewById(R.id.editAim);
		alarm_timepicker = (TimePicker)findViewById(R.id.time_picker);

		data1 = new ArrayList<String>();

		alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		alarmIntent = new Intent(this, AlarmReceiver.class); 

		// Must run after the views are found, because it writes into the time picker and editAim.
		loadUserData();

		// 3. 알람 시간 설정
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

	private void loadUserData() {

		db_id = getIntent().getLongExtra("idd", -1);

		//data가 있으면 불러오기
		SQLiteDatabase db3; // DB 사용을 위한 객체
		db3 = this.openOrCreateDatabase("myaction.db",MODE_PRIVATE,null);

		String query = "SELECT * FROM alarm_info WHERE _id = " + db_id;
		Cursor mCursor1 = db3.rawQuery(query, null); 

		// With no matching row, the fields keep their defaults and the views keep what the layout
		// gives them.
		if (mCursor1.getCount() > 0) {
			mCursor1.moveToFirst();

			on_off = mCursor1.getInt(mCursor1.getColumnIndex("onoff"));
			int hour = mCursor1.getInt(mCursor1.getColumnIndex("hour"));
			int minute = mCursor1.getInt(mCursor1.getColumnIndex("minute"));
			String aim = mCursor1.getString(mCursor1.getColumnIndex("aim"));

			apday =  mCursor1.getInt(mCursor1.getColumnIndex("apday"));

			alarm_timepicker.setHour(hour);
			alarm_timepicker.setMinute(minute);
			editAim.setText(aim);
		}
		mCursor1.close();
		db3.close();
	}

	private void setAlarm() 
	{
		int mVibrate = 1;


		//**************** alarmDate 만들기 
		Date cdate = new java.util.Date();
		SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy.MM.dd");
		String today    = sdf.format(cdate);

		int mAlarmHour = alarm_timepicker.getHour();
		int mAlarmMinute = alarm_timepicker.getMinute();

		// Same hour * 100 + minute as in AlarmSet, e.g. 9:05 gives 905. It must match so later edits
		// can find this alarm.
		int new_apday =  mAlarmHour * 100 + mAlarmMinute;

		String hm="";

		if (mAlarmHour<10 && mAlarmMinute<10) hm = "0"+ mAlarmHour+":0"+ mAlarmMinute;
		else if (mAlarmHour<10 && mAlarmMinute>=10) hm = "0"+ mAlarmHour+":"+ mAlarmMinute;
		else if (mAlarmHour>=10 && mAlarmMinute<10) hm = mAlarmHour+":0"+ mAlarmMinute;
		else hm = mAlarmHour+":"+ mAlarmMinute;

		String alarmDate = today +" "+hm;




		// 텍스트 데이터
		String strAim = editAim.getText().toString();
		String strNote = "aa";

		DBAdapter db = new DBAdapter(AlarmSet_edit.this);
		db.open();

		//db_id가 -1로 넘어오면 새로저장. 아니면 저장된값 수정
		if (db_id==-1) db.addAlarm(on_off, alarmDate, new_apday, mAlarmHour, mAlarmMinute, mVibrate, strAim, strNote);
		else db.modifyAlarm(db_id, on_off, alarmDate, new_apday, mAlarmHour, mAlarmMinute, mVibrate, strAim, strNote);

		db.close();


		// on_off is never changed on this screen, so the choice comes from the stored row.
		if (on_off==1 ) {  //0은 표시만, 1은 알람시작

			// 기존 알람 취소
			PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), apday, alarmIntent, 
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE
					);
			alarmManager.cancel(sender);
			sender.cancel();


			// 5. 현재 시간 설정
			Calendar alarmCalendar = Calendar.getInstance();
			alarmCalendar.setTimeInMillis(System.currentTimeMillis());
			alarmCalendar.set(Calendar.HOUR_OF_DAY, mAlarmHour);
			alarmCalendar.set(Calendar.MINUTE, mAlarmMinute);
			alarmCalendar.set(Calendar.SECOND, 0);
			if (alarmCalendar.getTimeInMillis() <= System.currentTimeMillis()) alarmCalendar.add(Calendar.DATE, 1);

			String noon = "";

			int hour12 = 0;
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
			alarmIntent.putExtra("request_code", new_apday);

			// new_apday also becomes the notification id, passed on through the request_code
			// extra.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, new_apday, alarmIntent,
					PendingIntent.FLAG_UPDATE_CURRENT  | PendingIntent.FLAG_MUTABLE
					);
			// Repeats daily from the next time the chosen time comes round.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
		}


		// Closes the screen after saving and, if on, rescheduling.
		finish();
	}

	/**
	 * Same picker as in AlarmSet: it fills editAim from action_info's action_name values.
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
