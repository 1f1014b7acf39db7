/*
 * Robolectric tests for the alarm screens. Each alarm is created through the permission check and
 * AlarmSet, or through the AlarmSet_edit editor, and the list screens are driven by touching one
 * part of a row. Each test then checks two things: the alarm_info rows in myaction.db, read by
 * rows(), and the broadcasts held by the shadow AlarmManager, read by codes() and ring(). A
 * broadcast is matched to its alarm by request code, which is hour * 100 + minute. The table and
 * the scheduled broadcasts start empty in each test and build up across its steps.
 */
package com.lee.myaction;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static com.lee.myaction.TestSupport.answer;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	// Row parts at a width of 480px: on/off icon 0-48, texts, delete icon 432-480.
	private static final int ON_OFF = 20, TEXTS = 240, DELETE = 460;
	/**
	 * Only the first test reads this field; the other tests open their own screens.
	 */
	private Alarm_list list;

	@Before
	public void openAlarmTab() {
		// rows() and the other helpers query alarm_info directly, so they rely on this running
		// before each test.
		list = open(Alarm_list.class, intent(Alarm_list.class)); // creates alarm_info
	}

	@Test
	public void createAsksForNotificationsThenSavesAndSchedulesDailyAlarm() {
		list.findViewById(R.id.addAlarm).performClick();
		// The intent is kept so the same check screen can be opened again once permission is held.
		Intent check = shadowOf(list).getNextStartedActivity();
		Alarm_create_check c = open(Alarm_create_check.class, check);
		assertArrayEquals(new String[] { POST_NOTIFICATIONS },
				shadowOf(c).getLastRequestedPermission().requestedPermissions);
		assertFalse(c.isFinishing());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(POST_NOTIFICATIONS);
		// Grant result 0 is PERMISSION_GRANTED; on it the check screen finishes and starts
		// AlarmSet.
		c.onRequestPermissionsResult(1, new String[] { POST_NOTIFICATIONS }, new int[] { 0 });
		assertTrue(c.isFinishing());
		set(open(AlarmSet.class, shadowOf(c).getNextStartedActivity()), 7, 30, "운동");
		// Each row reads hour:minute apday onoff aim. apday holds the request code, 7 * 100 + 30 =
		// 730, and onoff is 1.
		assertEquals("7:30 730 1 운동", rows());
		assertEquals("[730]", codes());
		ring(7, 30);

		// Once granted, AlarmSet opens without asking.
		c = open(Alarm_create_check.class, check);
		// No request is recorded because the permission is already granted.
		assertNull(shadowOf(c).getLastRequestedPermission());
		assertEquals(AlarmSet.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void alarmListShowsTimeOrderAndTapsDeleteEditOrToggle() {
		workList(Alarm_list.class);
	}

	@Test
	public void alarmList2FromNotificationDoesTheSame() {
		workList(Alarm_list2.class);
	}

	@Test
	public void editUpdatesRowAndMovesBroadcastEachTimeItsOwnCode() {
		// Joined as text, 1:15 and 11:05 both gave 115, and 2:13 and 21:03 both 213.
		create(1, 15, "a");
		create(11, 5, "b");
		assertEquals("[115, 1105]", codes());
		// Ids follow insertion order, so id 2 is the 11:05 row, as the hour check confirms.
		Activity e = open(AlarmSet_edit.class, edit(2));
		assertEquals(11, ((TimePicker) e.findViewById(R.id.time_picker)).getHour());
		assertEquals("b", ((EditText) e.findViewById(R.id.editAim)).getText().toString());
		set(e, 21, 3, "c");
		set(open(AlarmSet_edit.class, edit(1)), 2, 13, "d");
		// Minutes are stored as plain numbers, hence 21:3. The codes are 2 * 100 + 13 = 213 and 21
		// * 100 + 3 = 2103.
		assertEquals("2:13 213 1 d, 21:3 2103 1 c", rows());
		// 115 and 1105 are gone, so each edit cancels the old broadcast as well as adding the new
		// one.
		assertEquals("[213, 2103]", codes());
		ring(21, 3);

		// A row switched off is only saved: nothing is cancelled or scheduled.
		db().execSQL("update alarm_info set onoff=0 where _id=1");
		set(open(AlarmSet_edit.class, edit(1)), 3, 0, "e");
		// The time and aim change to 3:0 and "e", yet code 213 stays scheduled and no 300 appears.
		assertEquals("3:0 300 0 e, 21:3 2103 1 c", rows());
		assertEquals("[213, 2103]", codes());
	}

	@Test
	public void pastTimeFirstRingsNextTimeItComesRound() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, -1);
		// One minute ago, so today's h:m has passed; ring() then needs the trigger to fall
		// tomorrow, within a day of now.
		int h = c.get(Calendar.HOUR_OF_DAY), m = c.get(Calendar.MINUTE);
		create(h, m, "a");
		ring(h, m);
		set(open(AlarmSet_edit.class, edit(1)), h, m, "a");
		ring(h, m);
		for (Class<? extends Activity> cls : List.of(Alarm_list.class, Alarm_list2.class)) {
			ListView l = open(cls, intent(cls)).findViewById(R.id.list);
			// The first tap switches the alarm off and the second switches it back on;
			// BUTTON_NEGATIVE applies the toggle, as in workList.
			tap(l, 0, ON_OFF);
			answer(BUTTON_NEGATIVE);
			tap(l, 0, ON_OFF);
			answer(BUTTON_NEGATIVE);
			ring(h, m);
		}
	}

	@Test
	public void ringingAlarmPostsNotificationThatOpensAlarmList2() {
		create(13, 30, "운동");
		// Fires the receiver with the intent saved in the scheduled PendingIntent, just as the
		// alarm would.
		new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), shadowOf(ring(13, 30).operation).getSavedIntent());
		// The notification id is the request code, 13 * 100 + 30.
		Notification n = notification(1330);
		assertEquals("오후  1시  30분", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("운동", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Alarm_list2.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void appTestPostsNotificationNow() {
		// App_test posts its notification with id 0 and finishes at once.
		assertTrue(open(App_test.class, intent(App_test.class)).isFinishing());
		assertEquals("알림 테스트", notification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	private void workList(Class<? extends Activity> cls) {
		// The later time is created first, so id order (11:05 first) and time order (1:15 first)
		// differ.
		create(11, 5, "늦게");
		create(1, 15, "이른");
		// Passes request_code 115, the code of the 1:15 alarm, as an extra.
		Activity a = open(cls, intent(cls).putExtra("request_code", 115));
		ListView l = a.findViewById(R.id.list);
		View row = l.getAdapter().getView(0, null, l);
		// Row 0 is the 1:15 alarm, so the adapter orders by time.
		assertEquals("오전 1시 15분", ((TextView) row.findViewById(R.id.alarm_row_time)).getText().toString());
		assertEquals("이른", ((TextView) row.findViewById(R.id.alarm_row_aim)).getText().toString());

		tap(l, 0, ON_OFF);
		l.getAdapter().getView(1, null, l); // the list redraws a row while the dialog is open
		answer(BUTTON_NEGATIVE);
		// Row 0 was the 1:15 alarm, id 2; after the toggle its onoff is 0 and only 1105 stays
		// scheduled.
		assertEquals("11:5 1105 1 늦게, 1:15 115 0 이른", rows());
		assertEquals("[1105]", codes());
		tap(l, 0, ON_OFF);
		answer(BUTTON_NEGATIVE);
		// Switching back on schedules 115 again.
		assertEquals("[115, 1105]", codes());
		ring(1, 15);

		tap(l, 0, TEXTS);
		Intent e = shadowOf(a).getNextStartedActivity();
		assertEquals(AlarmSet_edit.class.getName(), e.getComponent().getClassName());
		// The editor gets id 2, the row shown at position 0.
		assertEquals(2, e.getLongExtra("idd", -1));

		tap(l, 1, DELETE);
		l.getAdapter().getView(0, null, l);
		// For delete, BUTTON_POSITIVE confirms; the toggle used BUTTON_NEGATIVE.
		answer(BUTTON_POSITIVE);
		assertEquals("1:15 115 1 이른", rows());
		assertEquals("[115]", codes());
		// The adapter shrinks at once, so the list reloads after a delete.
		assertEquals(1, l.getAdapter().getCount());
	}

	private static <T extends Activity> T open(Class<T> cls, Intent i) {
		// setup() runs create, start and resume. The idle() below runs posted main-looper tasks,
		// so dialogs and started activities are in place for the asserts.
		T a = Robolectric.buildActivity(cls, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	private static Intent edit(long id) {
		// idd carries the long _id of the alarm_info row to edit.
		return intent(AlarmSet_edit.class).putExtra("idd", id);
	}

	private static void create(int h, int m, String aim) {
		set(open(AlarmSet.class, intent(AlarmSet.class)), h, m, aim);
	}

	private static void set(Activity a, int h, int m, String aim) {
		TimePicker t = a.findViewById(R.id.time_picker);
		t.setHour(h);
		t.setMinute(m);
		((EditText) a.findViewById(R.id.editAim)).setText(aim);
		a.findViewById(R.id.set).performClick();
		// Every save closes its screen; a save that fails the assert stops the test here.
		assertTrue(a.isFinishing());
	}

	/** Lays the row out 480px wide, touches it at x and clicks it, as a tap on the list does. */
	private static void tap(ListView l, int pos, int x) {
		View row = l.getAdapter().getView(pos, null, l);
		// Exact width 480 with free height, so the child views get the pixel ranges the constants
		// assume.
		row.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, 480, row.getMeasuredHeight());
		// The ACTION_UP goes first so the list records x before the click; the item click then
		// decides which part was hit from that x.
		l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
		l.performItemClick(row, pos, l.getAdapter().getItemId(pos));
	}

	private static SQLiteDatabase db() {
		// Mode 0 is MODE_PRIVATE; this is the database file the app writes.
		return RuntimeEnvironment.getApplication().openOrCreateDatabase("myaction.db", 0, null);
	}

	private static String rows() {
		// Gives one string for the whole table, each row as hour:minute apday onoff aim, joined by
		// ", ".
		return DatabaseUtils.stringForQuery(db(), "select group_concat(hour||':'||minute||' '||apday||' '||onoff||' '||aim, ', ') from alarm_info", null);
	}

	private static List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** Request codes of the scheduled broadcasts, in order. */
	private static String codes() {
		// A TreeSet sorts the codes and merges duplicates, so the output compares as text, e.g.
		// "[115, 1105]".
		TreeSet<Integer> s = new TreeSet<>();
		for (ScheduledAlarm a : alarms()) s.add(shadowOf(a.operation).getRequestCode());
		return s.toString();
	}

	/** The daily broadcast to AlarmReceiver for h:m, first ringing the next time h:m comes round. */
	private static ScheduledAlarm ring(int h, int m) {
		for (ScheduledAlarm a : alarms()) {
			// Skips broadcasts for other times; 21:03 looks for 2103.
			if (shadowOf(a.operation).getRequestCode() != h * 100 + m) continue;
			long now = System.currentTimeMillis();
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(a.triggerAtTime);
			// Compares minutes of the day: 21:03 must give 21 * 60 + 3 = 1263.
			assertEquals(h * 60 + m, c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
			assertEquals(0, c.get(Calendar.SECOND));
			// The trigger lies in the future and no more than a day ahead, so it is the next time
			// h:m comes round.
			assertTrue(a.triggerAtTime > now && a.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
			assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
			assertEquals(AlarmReceiver.class.getName(), shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
			return a;
		}
		// fail throws, so the return below exists only to satisfy the compiler.
		fail("no broadcast for " + h + ":" + m + " in " + codes());
		return null;
	}

	private static Notification notification(int id) {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}
}
