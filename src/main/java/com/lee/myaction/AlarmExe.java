/*
 * Posts the alarm notification when a scheduled alarm fires. exeAlarm takes a screen wake lock and
 * builds a PendingIntent to Alarm_list2 with its parent back stack. It then sets up the
 * high-importance channel "cid", posts the notification and releases the lock. The request code
 * serves as both the PendingIntent request code and the notification id, so a later alarm with the
 * same code replaces the earlier notification.
 */
package com.lee.myaction;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.PowerManager;

public class AlarmExe
{
	/**
	 * Static, but exeAlarm both sets it and clears it within one call.
	 */
	private static PowerManager.WakeLock sCpuWakeLock;
	
	static void exeAlarm(String get_noti_time,String get_noti_title,int get_request_code )
	{
		// WakeLock을 acquire.
		PowerManager pm = (PowerManager) MyApplication.ApplicationContext()
				.getSystemService(Context.POWER_SERVICE);
		
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken; ON_AFTER_RELEASE keeps
		// it on briefly after release.
		sCpuWakeLock = pm.newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK | 
				PowerManager.ACQUIRE_CAUSES_WAKEUP | 
				PowerManager.ON_AFTER_RELEASE, "app:alarm");


		sCpuWakeLock.acquire();
		
		// PendingIntent
		Intent alarmListIntent = new Intent(MyApplication.ApplicationContext(),Alarm_list2.class );
		alarmListIntent.putExtra("request_code", get_request_code);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(MyApplication.ApplicationContext());
		stackBuilder.addNextIntentWithParentStack(alarmListIntent);
		// FLAG_UPDATE_CURRENT makes a new request_code extra replace the one in an existing
		// PendingIntent that has the same code.
		PendingIntent alarmListPendingIntent =
				stackBuilder.getPendingIntent(
						get_request_code,
						PendingIntent.FLAG_UPDATE_CURRENT  | PendingIntent.FLAG_MUTABLE
						);
		//알림 기능
		android.app.Notification.Builder b = new android.app.Notification.Builder(MyApplication.ApplicationContext());
		 b.setSmallIcon(R.drawable.app_icon)
		 .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
		 .setAutoCancel(true)
		 .setPriority(Notification.PRIORITY_HIGH) // 중요도 높음
		 .setVibrate(new long[1])
		 .setContentTitle(get_noti_time)
		 .setContentText(get_noti_title)
		 .setContentIntent(alarmListPendingIntent);



		 NotificationManager notificationManager = (NotificationManager) MyApplication.ApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

		
		// Once a channel with this id exists, creating it again does not change the sound and
		// vibration it was first given.
		NotificationChannel mChannel =	
        new NotificationChannel("cid", "name",
                                NotificationManager.IMPORTANCE_HIGH);

		 // Must equal the id of the channel created here; on Android versions that use channels,
		 // that channel's sound and vibration apply.
		 b.setChannelId("cid");
		 mChannel.enableVibration(true);    //진동
		 mChannel.setShowBadge(true);       //아이콘에 숫자표시
		 mChannel.setVibrationPattern(new long[]{100, 200, 300,400,500,400,300,200,400});   //진동 패턴
		 mChannel.setSound(
				 RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), 
				 new AudioAttributes.Builder()
				 .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)   	   
				 .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)	.build()
				 );

		 notificationManager.createNotificationChannel(mChannel);
		 // Posting with an id that is already shown replaces that notification.
		 notificationManager.notify(get_request_code,b.build());
		 

		// wakeLock을 release.
		if (sCpuWakeLock != null) {
			sCpuWakeLock.release();
			sCpuWakeLock = null;
		}
	}
}
