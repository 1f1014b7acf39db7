/*
 * Receives the alarm broadcasts scheduled by AlarmSet and AlarmSet_edit and passes their time
 * label, aim text and request code on to AlarmExe.exeAlarm.
 */
package com.lee.myaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//알람 울리는 부분
public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
	    //리시버 숫자의 알람 실행 
		String get_noti_time = intent.getExtras().getString("noti_time");
		String get_noti_title = intent.getExtras().getString("noti_title");
		// This is hour * 100 + minute as set by the scheduling screens; if the extra is absent,
		// getInt returns 0.
		int get_request_code = intent.getExtras().getInt("request_code");
		
		AlarmExe.exeAlarm(get_noti_time, get_noti_title, get_request_code);
	}
}
