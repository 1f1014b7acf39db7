/*
 * Drives the action screens under Robolectric against the app database that TestSupport opens.
 * Each test expects to start with two actions, "일찍 일어나기" and "운동 30분 하기", and no results. The
 * calendar tests work on the current month, so grid positions are worked out from today's date
 * with blanks() rather than fixed.
 */
package com.lee.myaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ActionTest {
	private SQLiteDatabase db;

	@Before
	public void startApp() {
		db = TestSupport.db(TestSupport.start());
	}

	/**
	 * Counts action_result_info rows matching a raw where clause.
	 */
	private long count(String where) {
		return DatabaseUtils.longForQuery(db, "SELECT count(*) FROM action_result_info WHERE " + where, null);
	}

	/**
	 * Looks up an action's _id by name, the value Action_list would pass as "idd".
	 */
	private int idOf(String name) {
		return (int) DatabaseUtils.longForQuery(db, "SELECT _id FROM action_info WHERE action_name=?", new String[] { name });
	}

	@Test
	public void listShowsActionsByPriorityAndOpensScreens() {
		// Priority 0 puts the new action first.
		db.execSQL("insert into action_info(action_name,note3) values('물 마시기','0')");
		Action_list list = Robolectric.buildActivity(Action_list.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.listview);
		// The two starting actions plus the one just inserted.
		assertEquals(3, lv.getAdapter().getCount());
		String[] order = { "물 마시기", "일찍 일어나기", "운동 30분 하기" };
		for (int i = 0; i < 3; i++) {
			TextView row = (TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.action_name);
			assertEquals(order[i], row.getText().toString());
		}

		// Row 1 is the second action in priority order; its item id is the _id that Action_cal
		// must receive.
		lv.performItemClick(null, 1, lv.getAdapter().getItemId(1));
		Intent cal = shadowOf(list).getNextStartedActivity();
		assertEquals(Action_cal.class.getName(), cal.getComponent().getClassName());
		assertEquals(idOf("일찍 일어나기"), cal.getIntExtra("idd", 0));

		list.findViewById(R.id.btnCreate).performClick();
		assertEquals(Action_edit.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	private Action_cal openCal(String name) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), Action_cal.class).putExtra("idd", idOf(name));
		return Robolectric.buildActivity(Action_cal.class, it).setup().get();
	}

	/** Taps the cell of day 5 of the month shown and picks the dialog's item. */
	private void mark(Action_cal cal, int item) {
		GridView grid = grid(cal);
		// Day 5 sits after the leading blanks, at index 4 of the days.
		int pos = blanks() + 4;
		grid.performItemClick(null, pos, pos);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		// Runs the dialog's posted work so the database write and redraw finish before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int blanks() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// The same blank count Action_cal computes: DAY_OF_WEEK minus 1, which is 0 when the month
		// starts on Sunday.
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	private static GridView grid(Activity a) {
		return (GridView) a.findViewById(R.id.sCal_calGrid);
	}

	private static int marks(Action_cal cal, int pos) {
		GridView grid = grid(cal);
		// Child 1 of the inflated cell is read as the layout Action_cal adds, where marks are
		// ImageViews.
		ViewGroup cell = (ViewGroup) ((ViewGroup) grid.getAdapter().getView(pos, null, grid)).getChildAt(1);
		int n = 0;
		for (int i = 0; i < cell.getChildCount(); i++) {
			if (cell.getChildAt(i) instanceof ImageView) n++;
		}
		return n;
	}

	@Test
	public void dayTakesOxmMarkAndTheWidgetCountsIt() {
		Action_cal cal = openCal("일찍 일어나기");
		assertEquals("일찍 일어나기", ((TextView) cal.findViewById(R.id.textAction_name)).getText().toString());
		String day5 = new SimpleDateFormat("yyyy.MM").format(Calendar.getInstance().getTime()) + ".05";

		// Item 1 is "X".
		mark(cal, 1);
		assertEquals(1, count("ddate='" + day5 + "' AND result='X' AND action_name='일찍 일어나기'"));
		assertEquals(1, marks(cal, blanks() + 4));
		assertEquals(0, marks(cal, blanks() + 5));
		// The widget's first row is read for its "no" text after the X is saved.
		MyRemoteViewsFactory widget = new MyRemoteViewsFactory(cal);
		widget.onCreate();
		android.view.View row = widget.getViewAt(0).apply(cal, grid(cal));
		assertEquals("1", ((TextView) row.findViewById(R.id.no)).getText().toString());

		// M replaces the X rather than adding a second row.
		mark(cal, 2);
		assertEquals(1, count("1=1"));
		assertEquals(1, count("result='M'"));
		// Item 3 is the clear choice.
		mark(cal, 3);
		assertEquals(0, count("1=1"));
		assertEquals(0, marks(cal, blanks() + 4));
	}

	@Test
	public void blankCellHolidayAndMonthSwitch() {
		Action_cal cal = openCal("일찍 일어나기");
		// A blank cell exists only when the month does not start on Sunday.
		if (blanks() > 0) {
			grid(cal).performItemClick(null, 0, 0);
			assertEquals(cal.getString(R.string.day_no), ShadowToast.getTextOfLatestToast());
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		// Step to December, where 12.25 is a seeded solar holiday.
		Calendar c = Calendar.getInstance();
		// MONTH is 0-based with December as 11, so this many next clicks reach December of this
		// year; 0 when already there.
		int steps = 11 - c.get(Calendar.MONTH);
		for (int i = 0; i < steps; i++) {
			cal.findViewById(R.id.sCal_nextButton).performClick();
		}
		TextView month = (TextView) cal.findViewById(R.id.sCal_dateTextView);
		assertEquals(c.get(Calendar.YEAR) + "년 12월", month.getText().toString());
		c.set(Calendar.MONTH, Calendar.DECEMBER);
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Index of day 25: December's blanks plus 24.
		int pos = c.get(Calendar.DAY_OF_WEEK) - 1 + 24;
		GridView grid = grid(cal);
		// Reads the day text, the first child of the cell's added layout.
		TextView day = (TextView) ((ViewGroup) ((ViewGroup) grid.getAdapter().getView(pos, null, grid)).getChildAt(1)).getChildAt(0);
		assertEquals("25(성탄절)", day.getText().toString());
		cal.findViewById(R.id.sCal_prevButton).performClick();
		assertEquals(c.get(Calendar.YEAR) + "년 11월", month.getText().toString());
	}

	private Action_edit openEdit(Integer idd) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), Action_edit.class);
		// No extra means create mode.
		if (idd != null) it.putExtra("idd", idd.intValue());
		return Robolectric.buildActivity(Action_edit.class, it).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void createRefusesEmptyNameThenInserts() {
		Action_edit edit = openEdit(null);
		edit.findViewById(R.id.btnSave).performClick();
		assertEquals("공란이 있습니다", ShadowToast.getTextOfLatestToast());
		// Still only the two starting actions.
		assertEquals(2, DatabaseUtils.queryNumEntries(db, "action_info"));

		type(edit, R.id.editAction_name, "책 읽기");
		type(edit, R.id.editNote1, "10쪽");
		type(edit, R.id.editNum, "3");
		edit.findViewById(R.id.btnSave).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(1, DatabaseUtils.longForQuery(db,
				"SELECT count(*) FROM action_info WHERE action_name='책 읽기' AND note1='10쪽' AND note3='3'", null));
	}

	@Test
	public void renameCarriesResultsAndDeleteRemovesThem() {
		// A result under the old name, which the rename must carry over.
		db.execSQL("insert into action_result_info(ddate,action_name,result) values('2024.01.02','운동 30분 하기','O')");
		int id = idOf("운동 30분 하기");
		Action_edit edit = openEdit(id);
		assertEquals("운동 30분 하기", ((EditText) edit.findViewById(R.id.editAction_name)).getText().toString());
		type(edit, R.id.editAction_name, "운동 1시간");
		edit.findViewById(R.id.btnSave).performClick();
		assertEquals(1, count("action_name='운동 1시간'"));

		edit = openEdit(id);
		edit.findViewById(R.id.btnDel).performClick();
		// Confirms the delete, since the confirming label is on the negative button.
		TestSupport.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, DatabaseUtils.longForQuery(db, "SELECT count(*) FROM action_info WHERE _id=" + id, null));
		assertEquals(0, count("1=1"));
	}
}
