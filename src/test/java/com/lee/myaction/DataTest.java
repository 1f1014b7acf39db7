/*
 * Tests for data upkeep: a backup and restore round trip on action_info, and the Data_delete
 * screen, which removes rows of one table whose ddate starts with typed text once the user
 * confirms. TestSupport.start seeds the database, and each step reopens it to count rows.
 */
package com.lee.myaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

	/**
	 * Opens, counts and closes each time, so every count sees the file as it stands after the last
	 * backup or restore.
	 */
	private static long actions(Activity app) {
		SQLiteDatabase db = TestSupport.db(app);
		long n = DatabaseUtils.queryNumEntries(db, "action_info");
		db.close();
		return n;
	}

	@Test
	public void backupThenRestoreBringsDeletedRowBack() {
		Activity app = TestSupport.start();
		Robolectric.buildActivity(DbRestore.class, new Intent(app, DbRestore.class)).setup();
		// Restoring before any backup exists shows toast_restore_0.
		assertEquals(app.getString(R.string.toast_restore_0), ShadowToast.getTextOfLatestToast());

		Activity backup = Robolectric.buildActivity(DbBackup.class, new Intent(app, DbBackup.class)).setup().get();
		assertEquals(app.getString(R.string.toast_backup_1), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(app.getExternalFilesDir(null), "myaction_backup.db").exists());
		assertTrue(backup.isFinishing());

		SQLiteDatabase db = TestSupport.db(app);
		// Removes one of the two seeded action rows, leaving one.
		db.execSQL("delete from action_info where note3='1'");
		db.close();
		assertEquals(1, actions(app));

		Robolectric.buildActivity(DbRestore.class, new Intent(app, DbRestore.class)).setup();
		// The restore puts back the file saved above, so both rows return.
		assertEquals(app.getString(R.string.toast_restore_1), ShadowToast.getTextOfLatestToast());
		assertEquals(2, actions(app));
	}

	@Test
	public void eachDeleteButtonRemovesItsTableRowsOfTheTypedPrefixAfterConfirm() {
		Activity app = TestSupport.start();
		// Both list screens are opened before the inserts below, which write to the tables these
		// screens use.
		Robolectric.buildActivity(Aim_list.class).setup();
		Robolectric.buildActivity(Progress_list.class).setup();
		String[] tables = { "action_result_info", "aim_exe_info", "progress_exe_info" };
		SQLiteDatabase db = TestSupport.db(app);
		for (String t : tables) {
			// Three dates per table, two of them starting with "2023".
			db.execSQL("insert into " + t + "(ddate) values ('2023.05.01'),('2023.12.31'),('2024.01.01')");
		}
		int[] fields = { R.id.deleteData1, R.id.deleteData2, R.id.deleteData3 };
		int[] buttons = { R.id.deleteBTN1, R.id.deleteBTN2, R.id.deleteBTN3 };
		// Each loop pairs one input field and one button with one table, by index.
		for (int i = 0; i < 3; i++) {
			Activity del = Robolectric.buildActivity(Data_delete.class, new Intent(app, Data_delete.class)).setup().get();
			((EditText) del.findViewById(fields[i])).setText("2023");
			del.findViewById(buttons[i]).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "취소"
			shadowOf(Looper.getMainLooper()).idle();
			// Cancelling leaves all three rows.
			assertEquals(3, DatabaseUtils.queryNumEntries(db, tables[i]));
			del.findViewById(buttons[i]).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Confirming with BUTTON_NEGATIVE deletes and closes the screen.
			assertTrue(del.isFinishing());
			for (int k = 0; k < 3; k++) {
				// Tables up to i are cut to one row and later ones are untouched; at i = 1 the
				// counts are 1, 1, 3.
				assertEquals(tables[k], k <= i ? 1 : 3, DatabaseUtils.queryNumEntries(db, tables[k]));
			}
			assertEquals(1, DatabaseUtils.queryNumEntries(db, tables[i], "ddate='2024.01.01'"));
		}
	}
}
