/*
 * Drives the aim screens under Robolectric against the data TestSupport provides. The tests expect
 * one aim to start with: _id 1, "피부마사지", with a target of 10. The list controller is built before
 * each test, then paused and resumed so it reads the table again after database changes. The
 * calendar tests find a day's cell with pos and move between months with cell, both working from
 * today's date.
 */
package com.lee.myaction;

import static com.lee.myaction.TestSupport.answer;
import static com.lee.myaction.TestSupport.click;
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

import com.ibm.icu.util.ChineseCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AimTest {
	private SQLiteDatabase db;
	private ActivityController<Aim_list> list;

	@Before
	public void openList() {
		db = TestSupport.db(TestSupport.start());
		list = Robolectric.buildActivity(Aim_list.class).setup();
	}

	/** Grid position of day in its month's calendar. */
	static int pos(Calendar day) {
		Calendar first = (Calendar) day.clone();
		first.set(Calendar.DATE, 1);
		// Leading blanks are the first weekday minus 1, and day n sits n-1 places after them: a
		// month starting on Wednesday (4) puts day 10 at 3 + 9 = 12.
		return first.get(Calendar.DAY_OF_WEEK) - 2 + day.get(Calendar.DATE);
	}

	static String ddate(Calendar c) {
		// The same "yyyy.MM.dd" key the screens store.
		return String.format("%d.%02d.%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
	}

	private long count(String sql) {
		return DatabaseUtils.longForQuery(db, sql, null);
	}

	private Aim_cal cal() {
		// Opens the calendar for aim 1.
		return Robolectric.buildActivity(Aim_cal.class, new Intent(list.get(), Aim_cal.class).putExtra("idd", 1)).setup().get();
	}

	private <T extends Activity> T save(Class<T> k, String name, String aim) {
		Intent i = new Intent(list.get(), k);
		// Only Aim_edit gets idd 1, so it edits the starting aim; Aim_create gets no extra.
		T a = Robolectric.buildActivity(k, k == Aim_edit.class ? i.putExtra("idd", 1) : i).setup().get();
		((EditText) a.findViewById(R.id.editName)).setText(name);
		((EditText) a.findViewById(R.id.editAim)).setText(aim);
		a.findViewById(R.id.btnSave).performClick();
		return a;
	}

	@Test
	public void listShowsCountsAndOpensScreens() {
		// Two done days for aim 1.
		db.execSQL("insert into aim_exe_info(ddate,aim_id,result) values('2026.01.01',1,1),('2026.01.02',1,1)");
		list.pause().resume();
		AdapterView<?> l = list.get().findViewById(R.id.listview);
		assertEquals(1, l.getAdapter().getCount());
		// A target of 10 minus 2 done days gives 8 left.
		assertEquals("피부마사지|2일 달성 / 8일 남음|", text(row(l, 0)));

		list.get().findViewById(R.id.btnCreate).performClick();
		assertEquals(Aim_create.class.getName(), shadowOf(list.get()).getNextStartedActivity().getComponent().getClassName());
		click(l, 0);
		Intent next = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(Aim_cal.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("idd", 0));
	}

	@Test
	public void createInsertsAim() {
		assertTrue(save(Aim_create.class, "걷기", "30").isFinishing());
		assertEquals(1, count("select count(*) from aim_info where aim_name='걷기' and aim_num=30"));
	}

	@Test
	public void createAndEditRefuseBlankNameOrTarget() {
		// An empty name, an empty target and a zero target.
		String[][] bad = {{"", "5"}, {"걷기", ""}, {"걷기", "0"}};
		for (String[] b : bad) {
			assertFalse(save(Aim_create.class, b[0], b[1]).isFinishing());
			assertFalse(save(Aim_edit.class, b[0], b[1]).isFinishing());
		}
		// Each of the three bad inputs shows one toast in each of the two screens: 3 × 2.
		assertEquals(6, ShadowToast.shownToastCount());
		assertEquals("공란이 있습니다", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count("select count(*) from aim_info where aim_name='피부마사지' and aim_num=10"));
		assertEquals(1, count("select count(*) from aim_info"));
	}

	@Test
	public void calendarTogglesDayAndCountsMonth() {
		Aim_cal cal = cal();
		AdapterView<?> g = cal.findViewById(R.id.sCal_calGrid);
		TextView yes = cal.findViewById(R.id.textYes);
		Calendar day = Calendar.getInstance();
		day.set(Calendar.DATE, 10);
		// A row for another aim on the same day, and one for aim 1 in 2000; neither may count
		// towards this month's total.
		db.execSQL("insert into aim_exe_info(ddate,aim_id,result) values('" + ddate(day) + "',2,1),('2000.01.01',1,1)");

		// The first tap stores a done row for aim 1.
		click(g, pos(day));
		assertEquals(1, count("select count(*) from aim_exe_info where aim_id=1 and result=1 and ddate='" + ddate(day) + "'"));
		assertEquals("1", yes.getText().toString());
		View cell = row(g, pos(day));
		String once = text(cell);
		// The grid binds a cell again when it measures or scrolls: the day keeps its one mark.
		assertEquals(once, text(g.getAdapter().getView(pos(day), cell, g)));
		// A second tap on the same day removes it.
		click(g, pos(day));
		assertEquals(0, count("select count(*) from aim_exe_info where aim_id=1 and ddate='" + ddate(day) + "'"));
		assertEquals("0", yes.getText().toString());
	}

	@Test
	public void calendarShowsSolarAndLunarHolidays() {
		Aim_cal cal = cal();
		Calendar shown = Calendar.getInstance();
		Calendar chuseok = (Calendar) shown.clone();
		ChineseCalendar lunar = new ChineseCalendar();
		// Scans from 1 January of the current year to the first day whose lunar month index is 7
		// and day is 15; months count from 0, so that is the eighth lunar month.
		for (chuseok.set(Calendar.DAY_OF_YEAR, 1);; chuseok.add(Calendar.DATE, 1)) {
			lunar.setTimeInMillis(chuseok.getTimeInMillis());
			if (lunar.get(Calendar.MONTH) == 7 && lunar.get(Calendar.DATE) == 15) break;
		}
		Calendar christmas = (Calendar) shown.clone();
		// 25 December of the year shown.
		christmas.set(shown.get(Calendar.YEAR), Calendar.DECEMBER, 25);

		assertTrue(cell(cal, shown, chuseok).startsWith(chuseok.get(Calendar.DATE) + "(추석)|"));
		assertTrue(cell(cal, chuseok, christmas).startsWith("25(성탄절)|"));
	}

	/** Moves the calendar from the month shown to day's month and reads day's cell. */
	static String cell(Activity cal, Calendar shown, Calendar day) {
		// Months between the two dates: shown in September with the day in December gives 3 next
		// clicks, and a negative count goes back.
		int d = (day.get(Calendar.YEAR) - shown.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - shown.get(Calendar.MONTH);
		for (; d != 0; d -= Integer.signum(d))
			cal.findViewById(d > 0 ? R.id.sCal_nextButton : R.id.sCal_prevButton).performClick();
		return text(row((AdapterView<?>) cal.findViewById(R.id.sCal_calGrid), pos(day)));
	}

	@Test
	public void editUpdatesAndDeleteRemovesExeRowsAndListRow() {
		// Saves "마사지" with a target of 20 over aim 1.
		assertTrue(save(Aim_edit.class, "마사지", "20").isFinishing());
		assertEquals(1, count("select count(*) from aim_info where _id=1 and aim_name='마사지' and aim_num=20"));

		// One exe row for aim 1, which the delete must remove, and one for aim 2, which must
		// remain.
		db.execSQL("insert into aim_exe_info(ddate,aim_id,result) values('2026.01.01',1,1),('2026.01.01',2,1)");
		Robolectric.buildActivity(Aim_edit.class, new Intent(list.get(), Aim_edit.class).putExtra("idd", 1)).setup().get()
				.findViewById(R.id.btnDel).performClick();
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0, count("select count(*) from aim_info"));
		assertEquals(0, count("select count(*) from aim_exe_info where aim_id=1"));
		assertEquals(1, count("select count(*) from aim_exe_info"));

		// Reloads the list, which must now be empty.
		list.pause().resume();
		assertEquals(0, ((AdapterView<?>) list.get().findViewById(R.id.listview)).getAdapter().getCount());
	}
}
