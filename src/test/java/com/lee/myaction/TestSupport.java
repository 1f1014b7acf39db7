package com.lee.myaction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Shared steps of the job tests: the app's start, its database and the tabs Main shows.
 */
final class TestSupport {
	private TestSupport() {
	}

	/** Runs the launcher activity, which creates and seeds myaction.db as on a first start. */
	static Activity start() {
		// A launcher intent lets Login_main run as on a first start.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(Login_main.class, launcher).setup().get();
	}

	static SQLiteDatabase db(Activity a) {
		// The same file name the app uses, so tests read and write the app's own data.
		return a.openOrCreateDatabase("myaction.db", Activity.MODE_PRIVATE, null);
	}

	@SuppressWarnings("unchecked")
	static List<TabHost.TabSpec> tabs(TabActivity main) {
		try {
			ShadowTabHost shadow = Shadow.extract(main.findViewById(android.R.id.tabhost));
			// The tab specs sit in a private field of the shadow, so they are read by reflection.
			Field f = ShadowTabHost.class.getDeclaredField("tabSpecs");
			f.setAccessible(true);
			return (List<TabHost.TabSpec>) f.get(shadow);
		} catch (ReflectiveOperationException e) {
			// Turning a reflection failure into an AssertionError makes the test fail rather than
			// error out silently.
			throw new AssertionError(e);
		}
	}

	/** All texts of a view tree, each followed by "|". */
	static String text(View v) {
		// Every text gets its "|", so an empty text still shows, e.g. "독서|||0.0|".
		String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += text(((ViewGroup) v).getChildAt(i));
		return s;
	}

	static View row(AdapterView<?> l, int pos) {
		// Passing a null convertView makes the adapter build a fresh view every time.
		return l.getAdapter().getView(pos, null, l);
	}

	static void click(AdapterView<?> l, int pos) {
		// Passing the real row, position and id gives listeners the same arguments as a tap.
		l.performItemClick(row(l, pos), pos, l.getAdapter().getItemId(pos));
	}

	/** Presses a button of the dialog shown last and lets its click run. */
	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
