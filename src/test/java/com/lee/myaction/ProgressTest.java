/*
 * Exercises the progress screens end to end against the app's real database: the list, the create
 * and edit forms, the monthly calendar and the per-day amount form. Each test starts from the
 * launcher, which seeds myaction.db, then opens Progress_list on top of it. Rows are written
 * straight into progress_info and progress_exe_info, screens are driven through their views, and
 * results are read back with count queries. Started activities are checked through the shadow's
 * next started intent. Each intent carries the progress id under "idd", and the day under "dday"
 * where needed.
 */
package com.lee.myaction;

import static com.lee.myaction.TestSupport.click;
import static com.lee.myaction.TestSupport.answer;
import static com.lee.myaction.AimTest.ddate;
import static com.lee.myaction.AimTest.pos;
import static com.lee.myaction.TestSupport.row;
import static com.lee.myaction.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
	private SQLiteDatabase db;
	/**
	 * Kept open for the whole test, so later screens can use it as their intent's context and the
	 * list can be paused and resumed to reload.
	 */
	private ActivityController<Progress_list> list;

	@Before
	public void openList() {
		db = TestSupport.db(TestSupport.start());
		list = Robolectric.buildActivity(Progress_list.class).setup();
	}

	/**
	 * Runs a query that yields a single number, such as a count(*), and returns it as a long.
	 */
	private long count(String sql) {
		return DatabaseUtils.longForQuery(db, sql, null);
	}

	private void exe(String ddate, double amount, int progressId) {
		// Values are bound rather than concatenated, so a fractional amount such as 7.25 is stored
		// as given.
		db.execSQL("insert into progress_exe_info(ddate,result,progress_id) values(?,?,?)", new Object[] {ddate, amount, progressId});
	}

	private <T extends Activity> T open(Class<T> k, Intent extras) {
		// Builds the target activity from an intent aimed at class k with the given extras copied
		// in, runs it to the resumed state, and returns the instance.
		return Robolectric.buildActivity(k, new Intent(list.get(), k).putExtras(extras)).setup().get();
	}

	private Intent idd() {
		return new Intent().putExtra("idd", 1);
	}

	private <T extends Activity> T save(Class<T> k, String name, String aim) {
		// Only the edit form needs "idd" (1) to know which row to change; the create form gets an
		// empty intent.
		T a = open(k, k == Progress_edit.class ? idd() : new Intent());
		((EditText) a.findViewById(R.id.editNum)).setText("2");
		((EditText) a.findViewById(R.id.editName)).setText(name);
		((EditText) a.findViewById(R.id.editAim)).setText(aim);
		// The activity is returned so callers can tell by isFinishing whether the save was
		// accepted.
		a.findViewById(R.id.btnSave).performClick();
		return a;
	}

	@Test
	public void listShowsPercentInNumOrderAndOpensScreens() {
		db.execSQL("insert into progress_info(num,progress_name,aim_num) values(0,'독서',10)");
		exe("2026.01.01", 25, 1);
		// The rows above are inserted after setup, so the activity is cycled through pause and
		// resume before its list is read.
		list.pause().resume();
		AdapterView<?> l = list.get().findViewById(R.id.listview);
		// The row inserted with num 0 comes first and shows 0.0 because it has no results; the
		// seeded row follows with its 25.
		assertEquals("독서|||0.0|", text(row(l, 0)));
		assertEquals("영어단어 외우기|||25.0|", text(row(l, 1)));

		list.get().findViewById(R.id.btnCreate).performClick();
		assertEquals(Progress_create.class.getName(), shadowOf(list.get()).getNextStartedActivity().getComponent().getClassName());
		click(l, 1);
		Intent next = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(Progress_exe_cal.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("idd", 0));
	}

	@Test
	public void createInsertsAndRefusesBlankNameOrTarget() {
		// Blank name, blank target and a zero target each have to be refused.
		String[][] bad = {{"", "5"}, {"독서", ""}, {"독서", "0"}};
		for (String[] b : bad) assertFalse(save(Progress_create.class, b[0], b[1]).isFinishing());
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("공란이 있습니다", ShadowToast.getTextOfLatestToast());
		// Only the seeded row remains, so none of the three refused saves wrote anything.
		assertEquals(1, count("select count(*) from progress_info"));

		assertTrue(save(Progress_create.class, "독서", "300").isFinishing());
		assertEquals(1, count("select count(*) from progress_info where num=2 and progress_name='독서' and aim_num=300"));
	}

	@Test
	public void calendarShowsDayAmountsMonthSumAndTotal() {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.DATE, 1);
		// The first 8 characters of the date string form this month's prefix, to which "01" and
		// "02" are appended.
		String mon = ddate(day).substring(0, 8);
		exe(mon + "01", 5.5, 1);
		exe(mon + "02", 7.25, 1);
		exe(mon + "01", 100, 2);
		day.add(Calendar.MONTH, -1);
		exe(ddate(day), 10, 1);
		day.add(Calendar.MONTH, 1);

		Progress_exe_cal cal = open(Progress_exe_cal.class, idd());
		// The month sum takes only progress 1 in the current month: 5.5 + 7.25 = 12.75. Progress
		// 2's 100 does not count.
		assertEquals("12.75", ((TextView) cal.findViewById(R.id.textMonExe)).getText().toString());
		// The total adds last month's 10 to the month sum: 12.75 + 10 = 22.75.
		assertEquals("22.75", ((TextView) cal.findViewById(R.id.textExe)).getText().toString());
		AdapterView<?> g = cal.findViewById(R.id.sCal_calGrid);
		View cell = row(g, pos(day));
		String once = text(cell);
		assertTrue(once.startsWith("1|5.5|"));
		// The grid binds a cell again when it measures or scrolls: the day keeps its one entry.
		assertEquals(once, text(g.getAdapter().getView(pos(day), cell, g)));

		click(g, pos(day));
		Intent next = shadowOf(cal).getNextStartedActivity();
		assertEquals(Progress_exe_create.class.getName(), next.getComponent().getClassName());
		assertEquals(ddate(day), next.getStringExtra("dday"));
		assertEquals(1, next.getIntExtra("idd", 0));
		cal.findViewById(R.id.btnEdit).performClick();
		next = shadowOf(cal).getNextStartedActivity();
		assertEquals(Progress_edit.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("idd", 0));
	}

	private Progress_exe_create amount(String amount) {
		// Always opens the form for progress 1 on 2026.01.05, so successive calls address the same
		// day.
		Progress_exe_create a = open(Progress_exe_create.class, idd().putExtra("dday", "2026.01.05"));
		((EditText) a.findViewById(R.id.editAmount)).setText(amount);
		return a;
	}

	@Test
	public void dayAmountInsertsUpdatesAndDeletes() {
		amount("3").findViewById(R.id.btnSave).performClick();
		assertEquals(1, count("select count(*) from progress_exe_info where progress_id=1 and ddate='2026.01.05' and result=3"));
		// A second save on the same day replaces the amount instead of adding a row: one row
		// remains, holding 4.
		amount("4").findViewById(R.id.btnSave).performClick();
		assertEquals(1, count("select count(*) from progress_exe_info"));
		assertEquals(1, count("select count(*) from progress_exe_info where result=4"));

		amount("4").findViewById(R.id.btnDel).performClick();
		// The delete runs on the dialog's negative button.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0, count("select count(*) from progress_exe_info"));
	}

	@Test
	public void editUpdatesAndDeleteRemovesExeRowsAndListRow() {
		assertTrue(save(Progress_edit.class, "단어", "50").isFinishing());
		assertEquals(1, count("select count(*) from progress_info where _id=1 and num=2 and progress_name='단어' and aim_num=50"));

		exe("2026.01.01", 5, 1);
		exe("2026.01.01", 5, 2);
		// Deleting progress 1 has to remove its exe rows as well, while progress 2's row survives.
		open(Progress_edit.class, idd()).findViewById(R.id.btnDel).performClick();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0, count("select count(*) from progress_info"));
		assertEquals(0, count("select count(*) from progress_exe_info where progress_id=1"));
		assertEquals(1, count("select count(*) from progress_exe_info"));

		list.pause().resume();
		assertEquals(0, ((AdapterView<?>) list.get().findViewById(R.id.listview)).getAdapter().getCount());
	}
}
