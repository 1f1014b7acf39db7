/*
 * Tests for the holiday screens, which keep rows in holiday2_info. The list shows each row with a
 * tick box; a tap on a row opens Holiday_edit with the row's _id, and ticked rows are deleted
 * after a confirm dialog. The create and edit screens save month and day from two spinners, the
 * category from two radio buttons, and, when the year-only box is ticked, the current year in
 * note. Each test seeds 15 rows through TestSupport.start before adding its own, so new rows get
 * _id 16 and up.
 */
package com.lee.myaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HolidayTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listByDateOpensEditAndDeletesTickedRowsAfterConfirm() {
		SQLiteDatabase db = TestSupport.db(TestSupport.start());
		ContentValues v = new ContentValues();
		v.put("cate", "양력");
		v.put("ddate", "02.10");
		// A 16th row next to the 15 seeded ones.
		long id = db.insert("holiday2_info", null, v);

		Activity list = Robolectric.buildActivity(Holiday_list.class).setup().get();
		idle();
		ListView lv = list.findViewById(R.id.listView);
		assertEquals(16, lv.getAdapter().getCount());
		// The inserted row shows at position 3, not last, so the list is not in insertion order.
		View row = lv.getAdapter().getView(3, null, lv);
		assertEquals("02.10", ((TextView) row.findViewById(R.id.ddate)).getText().toString());
		lv.performItemClick(row, 3, lv.getAdapter().getItemId(3));
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(Holiday_edit.class.getName(), edit.getComponent().getClassName());
		// The editor receives the _id as a string extra, not a long.
		assertEquals(String.valueOf(id), edit.getStringExtra("idd"));

		lv.getAdapter().getView(0, null, lv).findViewById(R.id.checkstate).performClick();
		// Ticks row 0, which has _id 1, and the inserted row at position 3.
		lv.getAdapter().getView(3, null, lv).findViewById(R.id.checkstate).performClick();
		list.findViewById(R.id.btnDel).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "취소"
		idle();
		// Cancelling deletes nothing.
		assertEquals(16, DatabaseUtils.queryNumEntries(db, "holiday2_info"));
		list.findViewById(R.id.btnDel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(14, DatabaseUtils.queryNumEntries(db, "holiday2_info"));
		// Confirming removes exactly the two ticked rows, 16 - 2 = 14.
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "holiday2_info", "_id=1 or _id=" + id));
	}

	/** Picks month and day, the category and the year-only tick, then saves. */
	private static void fill(Activity a, int mon, int day, boolean lunar, boolean yearOnly) {
		((Spinner) a.findViewById(R.id.editMon)).setSelection(mon);
		((Spinner) a.findViewById(R.id.editDay)).setSelection(day);
		// Lets the spinner selection callbacks run before the other fields are set and saved.
		idle();
		((RadioButton) a.findViewById(lunar ? R.id.radio2 : R.id.radio1)).setChecked(true);
		((CheckBox) a.findViewById(R.id.checkstate)).setChecked(yearOnly);
		((EditText) a.findViewById(R.id.editTitle)).setText("기념일");
		a.findViewById(R.id.btnSave).performClick();
		assertTrue(a.isFinishing());
	}

	private static String[] row(SQLiteDatabase db, long id) {
		// The row is read back by _id; the columns are category, date, title and note.
		Cursor c = db.rawQuery("select cate, ddate, title, note from holiday2_info where _id=" + id, null);
		c.moveToFirst();
		String[] r = { c.getString(0), c.getString(1), c.getString(2), c.getString(3) };
		c.close();
		return r;
	}

	@Test
	public void createAndEditStoreCateAndYearOnlyNote() {
		Activity app = TestSupport.start();
		SQLiteDatabase db = TestSupport.db(app);
		// A ticked year-only box stores this year in note.
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

		// Month position 1 and day position 9 give "02.10" on this screen, category 음력, with the
		// year kept.
		fill(Robolectric.buildActivity(Holiday_create.class).setup().get(), 1, 9, true, true);
		// Month position 10 and day position 0 give "11.01", category 양력, with no year.
		fill(Robolectric.buildActivity(Holiday_create.class).setup().get(), 10, 0, false, false);
		assertEquals(17, DatabaseUtils.queryNumEntries(db, "holiday2_info"));
		String[] lunar = row(db, 16);
		assertEquals("음력|02.10|기념일|" + year, String.join("|", lunar));
		String[] solar = row(db, 17);
		assertEquals("양력|11.01|기념일", solar[0] + "|" + solar[1] + "|" + solar[2]);
		// With the box unticked, note is null.
		assertNull(solar[3]);

		// The editor loads the stored row, then saves the other category and tick.
		Activity edit = Robolectric.buildActivity(Holiday_edit.class,
				new Intent(app, Holiday_edit.class).putExtra("idd", "16")).setup().get();
		// The editor restores the radio button and the tick box from the stored row.
		assertTrue(((RadioButton) edit.findViewById(R.id.radio2)).isChecked());
		assertTrue(((CheckBox) edit.findViewById(R.id.checkstate)).isChecked());
		fill(edit, 0, 0, false, false);
		assertEquals("양력|02.10", row(db, 16)[0] + "|" + row(db, 16)[1]);
		// Unticking clears note to null and the category becomes 양력.
		assertNull(row(db, 16)[3]);

		edit = Robolectric.buildActivity(Holiday_edit.class, new Intent(app, Holiday_edit.class).putExtra("idd", "17")).setup().get();
		assertFalse(((CheckBox) edit.findViewById(R.id.checkstate)).isChecked());
		fill(edit, 3, 6, true, true);
		// Ticking again stores 음력 and this year.
		assertEquals("음력|03.06|기념일|" + year, String.join("|", row(db, 17)));
	}
}
