package com.lee.myaction;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context so code outside any activity, such as AlarmExe, can reach it.
 */
public class MyApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any activity or receiver is created. It reads null only before this runs.
		context = getApplicationContext();
	}

	public static Context ApplicationContext() {
		return context;
	}
}
