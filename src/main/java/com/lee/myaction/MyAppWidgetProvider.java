/*
 * On each update, points every placed widget's list at MyRemoteViewsService, which supplies the
 * rows; this class only wires up the adapter.
 */
package com.lee.myaction;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Home-screen widget: its list is served by MyRemoteViewsService, one row per action.
 */
public class MyAppWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_listview);
			Intent intent = new Intent(context, MyRemoteViewsService.class);
			// The intent names the service that builds the list rows, so the rows are filled
			// outside this class.
			views.setRemoteAdapter(R.id.widget_listview, intent);
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
}
