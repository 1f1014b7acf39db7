/*
 * Tests for the Menu1 screen and the two screens it launches that leave at once. Six buttons start
 * their screens directly. Backup and restore first show a dialog and start their screen only when
 * the negative button, labelled 확인, is pressed. App_share and App_page each start one outside
 * intent and finish.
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
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees only activities
	 * started since the last call; null means none.
	 */
	private static String next(Activity a) {
		Intent it = shadowOf(a).getNextStartedActivity();
		return it == null ? null : it.getComponent().getClassName();
	}

	@Test
	public void eachButtonOpensItsScreenAndBackupRestoreAskFirst() {
		Activity menu = Robolectric.buildActivity(Menu1.class).setup().get();
		int[] ids = { R.id.btnTab, R.id.btnHoliday, R.id.btnDelete, R.id.btnAppTest, R.id.btnAppShare, R.id.btnAppPage };
		// Paired by index with ids above.
		Class<?>[] screens = { Tab_list.class, Holiday_list.class, Data_delete.class, App_test.class, App_share.class, App_page.class };
		for (int i = 0; i < ids.length; i++) {
			menu.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), next(menu));
		}
		int[] asking = { R.id.btnBackup, R.id.btnRestore };
		Class<?>[] started = { DbBackup.class, DbRestore.class };
		for (int i = 0; i < asking.length; i++) {
			menu.findViewById(asking[i]).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Nothing starts while the dialog is open.
			assertNull(next(menu));
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "취소"
			shadowOf(Looper.getMainLooper()).idle();
			// The positive button cancels, so nothing starts.
			assertNull(next(menu));
			menu.findViewById(asking[i]).performClick();
			d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("확인", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
			d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Confirming starts DbBackup, or DbRestore on the second pass.
			assertEquals(started[i].getName(), next(menu));
		}
	}

	@Test
	public void shareOpensChooserAndAppPageViewsStorePage() {
		Activity share = Robolectric.buildActivity(App_share.class).setup().get();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		// The share text goes through a chooser wrapping an ACTION_SEND intent.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.lee.myaction"));
		assertTrue(share.isFinishing());

		Activity page = Robolectric.buildActivity(App_page.class).setup().get();
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The page opens with ACTION_VIEW on a web URL whose path starts /store/apps/.
		assertEquals("play.google.com", view.getData().getHost());
		assertTrue(view.getData().getPath().startsWith("/store/apps/"));
		assertTrue(page.isFinishing());
	}
}
