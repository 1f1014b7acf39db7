/*
 * Checks that the login screen seeds the database only once, however often it starts, and that it
 * hands over to Main, which builds one tab per seeded tab_info row.
 */
package com.lee.myaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Login_mainTest {

	@Test
	public void startSeedsTablesOnceAndOpensMain() {
		Activity login = TestSupport.start();
		// Login finishes at once after starting Main.
		assertTrue(login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());

		// A second start must add no rows; the counts below hold after both starts.
		TestSupport.start();
		SQLiteDatabase db = TestSupport.db(login);
		assertEquals(2, DatabaseUtils.queryNumEntries(db, "action_info"));
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "action_result_info"));
		assertEquals(15, DatabaseUtils.queryNumEntries(db, "holiday2_info"));
		assertEquals(4, DatabaseUtils.queryNumEntries(db, "tab_info"));

		// Main opens with the four seeded tabs.
		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		// One tab for each of the four tab_info rows.
		assertEquals(4, TestSupport.tabs(main).size());
	}
}
