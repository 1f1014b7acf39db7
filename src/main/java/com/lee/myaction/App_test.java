package com.lee.myaction;

import android.app.Activity;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Lets the user test the alarm's effect: posts AlarmExe's notification now, then closes.
 */
public class App_test extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String noti_time = new SimpleDateFormat("HH:mm").format(new Date());
		// noti_time is the current time, e.g. "09:05".
		AlarmExe.exeAlarm(noti_time, "알림 테스트", 0);
		finish();
	}
}
