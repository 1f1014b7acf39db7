package com.lee.myaction;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * The step before AlarmSet: from Android 13 on, notifications need the POST_NOTIFICATIONS
 * permission, so it is asked for first when not yet granted. AlarmSet opens either way.
 */
public class Alarm_create_check extends Activity {
	/**
	 * The result handler opens AlarmSet without checking this code.
	 */
	private static final int REQUEST_NOTIFICATIONS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				&& checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.POST_NOTIFICATIONS }, REQUEST_NOTIFICATIONS);
		} else {
			openAlarmSet();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// AlarmSet opens whether the permission was granted or denied.
		openAlarmSet();
	}

	private void openAlarmSet() {
		startActivity(new Intent(this, AlarmSet.class));
		// Finishing keeps this blank step out of the back stack behind AlarmSet.
		finish();
	}
}
