/*
 * Tests for the Main tab screen. The tabs come from tab_info: each has a label and a target
 * screen, and tabs switched off in Tab_list are left out when Main is shown again. Helpers read
 * the indicator text and content intent from Robolectric's shadow tab specs. The last test keeps
 * the list that TestSupport.tabs returns and watches it refill on pause and resume.
 */
package com.lee.myaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private static String label(TabHost.TabSpec spec) {
		ShadowTabHost.ShadowTabSpec s = Shadow.extract(spec);
		// The label is the tabs_text view inside the custom indicator view.
		return ((TextView) s.getIndicatorAsView().findViewById(R.id.tabs_text)).getText().toString();
	}

	private static String screen(TabHost.TabSpec spec) {
		ShadowTabHost.ShadowTabSpec s = Shadow.extract(spec);
		// The class name of the activity the tab opens.
		return s.getContentAsIntent().getComponent().getClassName();
	}

	@Test
	public void tabsFollowTabInfoAndMenuOpens() {
		TestSupport.start();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		List<TabHost.TabSpec> tabs = TestSupport.tabs(main);
		String[] names = { "일일체크", "목표체크", "진도체크", "알림설정" };
		// Index i pairs each label with its screen, in tab_info order.
		Class<?>[] screens = { Action_list.class, Aim_list.class, Progress_list.class, Alarm_list.class };
		assertEquals(4, tabs.size());
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], label(tabs.get(i)));
			assertEquals(screens[i].getName(), screen(tabs.get(i)));
		}

		main.findViewById(R.id.btnMenu).performClick();
		assertEquals(Menu1.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabListTurnsTabOffAndMainShowsItOnReturn() {
		Activity login = TestSupport.start();
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();

		Tab_list tabList = Robolectric.buildActivity(Tab_list.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) tabList.findViewById(R.id.tab_list);
		// Row 2 is the 진도체크 tab, as the query below confirms.
		View row = list.getAdapter().getView(2, null, list);
		((CheckBox) row.findViewById(R.id.checkstate)).performClick();
		// btnNo saves the ticks and closes Tab_list.
		tabList.findViewById(R.id.btnNo).performClick();
		assertTrue(tabList.isFinishing());
		SQLiteDatabase db = TestSupport.db(login);
		assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT count(*) FROM tab_info WHERE yesno=0 AND tab_name='진도체크'", null));

		// The shadow TabHost keeps its specs through clearAllTabs, so drop them before Main returns.
		List<TabHost.TabSpec> tabs = TestSupport.tabs(main);
		// The list is held by reference, so its size below shows what Main adds on return.
		tabs.clear();
		controller.pause().resume();
		// Main rebuilds the tabs from tab_info: three remain switched on.
		assertEquals(3, tabs.size());
		// 알림설정 moves up to index 2 once 진도체크 is dropped.
		assertEquals("알림설정", label(tabs.get(2)));
		// Unchanged tab_info adds nothing on a later return.
		controller.pause().resume();
		assertEquals(3, tabs.size());
	}
}
