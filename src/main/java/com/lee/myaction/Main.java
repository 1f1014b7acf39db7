package com.lee.myaction;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * The app's tab screen: one tab per tab_info row with yesno=1, each holding its list screen.
 */
public class Main extends TabActivity {
	/**
	 * tab_info _id 1 to 4 open these screens.
	 */
	private static final Class<?>[] TAB_SCREENS = { Action_list.class, Aim_list.class, Progress_list.class, Alarm_list.class };
	/**
	 * The _ids of the tabs now shown, so a change made in Tab_list is seen on return.
	 */
	private String shownTabs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		Button btnMenu = (Button) findViewById(R.id.btnMenu);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Main.this, Menu1.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		setTabs();
	}

	private void setTabs() {
		// Opened and closed on each call, so no handle is held between visits.
		SQLiteDatabase db = openOrCreateDatabase("myaction.db", MODE_PRIVATE, null);
		Cursor c = db.rawQuery("SELECT _id, tab_name FROM tab_info WHERE yesno=1 ORDER BY _id", null);
		String tabs = "";
		while (c.moveToNext()) {
			// Builds the shown set as text, e.g. "1,2,4,".
			tabs = tabs + c.getInt(0) + ",";
		}
		// The first call always builds, since shownTabs starts null. Later calls rebuild only when
		// the set changed.
		if (!tabs.equals(shownTabs)) {
			// The layout's own TabHost, which TabActivity has set up (getTabHost() returns it too).
			TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
			if (shownTabs != null) {
				tabHost.clearAllTabs();
			}
			// Rewind, because the loop above left the cursor past the last row.
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				String tab_name = c.getString(1);
				View indicator = getLayoutInflater().inflate(R.layout.main_tab, null);
				((TextView) indicator.findViewById(R.id.tabs_text)).setText(tab_name);
				tabHost.addTab(tabHost.newTabSpec(tab_name).setIndicator(indicator)
						.setContent(new Intent(this, TAB_SCREENS[c.getInt(0) - 1])));
			}
			shownTabs = tabs;
		}
		c.close();
		db.close();
	}
}
