/*
 * Checks the home screen widget's list: each action's result counts for the current month, in
 * priority order, plus a placeholder row once there are no actions. The test rewrites the seeded
 * priorities and inserts results for this month and the last. It places a widget through the
 * shadow AppWidgetManager and reads the texts of the list rows it builds.
 */
package com.lee.myaction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	/** Places a new widget (MyAppWidgetProvider.onUpdate) and returns its list's rows. */
	private static ListView widgetList(Activity app) {
		ShadowAppWidgetManager awm = shadowOf(AppWidgetManager.getInstance(app));
		// Applies the RemoteViews under an AppWidgetHostView, as a launcher does; only there does
		// setRemoteAdapter bind MyRemoteViewsService and its factory to the list.
		awm.setAlwaysRecreateViewsDuringUpdate(true);
		// Creating the widget runs the provider's update for the new id, and getViewFor returns
		// the applied view tree.
		int id = awm.createWidget(MyAppWidgetProvider.class, R.layout.widget_listview);
		return awm.getViewFor(id).findViewById(R.id.widget_listview);
	}

	/**
	 * Joins the name and the three counts of one row, each followed by "|".
	 */
	private static String row(ListView lv, int pos) {
		View v = lv.getAdapter().getView(pos, null, lv);
		int[] ids = { R.id.action_name, R.id.yes, R.id.no, R.id.mm };
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			s.append(((TextView) v.findViewById(id)).getText()).append('|');
		}
		return s.toString();
	}

	@Test
	public void rowsCountThisMonthsResultsPerActionInPriorityOrder() {
		Activity app = TestSupport.start();
		SQLiteDatabase db = TestSupport.db(app);
		// Text order would put '10' before '9'; the list must sort note3 as a number.
		db.execSQL("update action_info set note3='10' where note3='1'");
		db.execSQL("update action_info set note3='9' where note3='2'");
		Calendar c = Calendar.getInstance();
		// Uses the same dotted day format as the stored ddate values, so the current month's rows
		// and last month's rows can be told apart.
		SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd");
		String now = f.format(c.getTime());
		c.add(Calendar.MONTH, -1);
		String before = f.format(c.getTime());
		// For 일찍 일어나기 this month holds O twice, X once and M once, which gives 2|1|1. Last month's
		// O and X must not count.
		String[][] results = { { now, "O" }, { now, "O" }, { now, "X" }, { now, "M" }, { before, "O" }, { before, "X" } };
		for (String[] r : results) {
			db.execSQL("insert into action_result_info(ddate,action_name,result) values(?,'일찍 일어나기',?)", r);
		}
		db.execSQL("insert into action_result_info(ddate,action_name,result) values(?,'운동 30분 하기','X')", new String[] { now });

		ListView lv = widgetList(app);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("운동 30분 하기|0|1|0|", row(lv, 0));
		assertEquals("일찍 일어나기|2|1|1|", row(lv, 1));

		// With no actions left, the list still shows a single placeholder row with zero counts.
		db.execSQL("delete from action_info");
		lv = widgetList(app);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("없음|0|0|0|", row(lv, 0));
	}
}
