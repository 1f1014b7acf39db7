/*
 * Shows every stored alarm in a list sorted by hour and minute, and lets a tap on a row delete it,
 * open it for editing, or switch it on or off, depending on where across the row the finger was
 * lifted. The touch listener saves the x position and action into static fields, and the click
 * listener, which runs afterwards, compares that x with the bounds of the row's delete and on/off
 * icons. The adapter and all click handlers share one cursor, currentCursor. After each change it
 * is refetched and handed to the adapter with changeCursor. Alarms are scheduled and cancelled
 * through AlarmManager with broadcast PendingIntents to AlarmReceiver, using the row's apday value
 * as the request code.
 */
package com.lee.myaction;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.Calendar;

public class Alarm_list2 extends Activity {
	private ListView list;
	private MyCursorAdapter adapter;
	private DBAdapter db;
	static final String TABLE_ALARM="alarm_info";
	/**
	 * Looked up once in onCreate and reused for every later cursor, which works because each
	 * refetch runs the same all-columns query.
	 */
	private static int colONOFF,colAPDAY,colHOUR,colMINUTE,colAIM,colID;
	/**
	 * Set by TouchListener from event.getX() on the ListView and compared with the row icons' left
	 * and right edges.
	 */
	private static float CheckedColumn_x=0;
	AlarmManager alarmManager = null;
    /**
     * One instance is reused for every schedule and cancel; turning an alarm on overwrites its
     * extras each time.
     */
    Intent alarmIntent = null;
    /**
     * Holds the last MotionEvent action; the click handler only acts on ACTION_UP.
     */
    private static int QuickMenuEvent = 0;
    private Cursor currentCursor;
    
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_list2);
		alarmManager=(AlarmManager)getApplicationContext().getSystemService(ALARM_SERVICE);
		alarmIntent= new Intent(this,AlarmReceiver.class);
		
		db=new DBAdapter(this);
		db.open();
		
		// This first cursor is handed to the adapter and also supplies the column indices below.
		currentCursor= db.fetchAllAlarm();
		
		list=(ListView)findViewById(R.id.list);
		list.setOnItemClickListener(itemClickListener);
		// Touch events reach this listener before the click is dispatched, so the click handler
		// sees the x of the same gesture.
		list.setOnTouchListener(TouchListener);
		
		String[] from = new String[] { DBAdapter.ALARM_HOUR, DBAdapter.ALARM_MINUTE };
		
		// The from/to mapping is passed on, but getView below binds the row itself.
		adapter=new MyCursorAdapter(list.getContext(), R.layout.alarm_row,
				currentCursor,
				from, new int[]{R.id.alarm_row_time, R.id.alarm_row_aim});
		
		list.setAdapter(adapter);
		
		colID= currentCursor.getColumnIndex(BaseColumns._ID);
		colONOFF = currentCursor.getColumnIndex(DBAdapter.ALARM_ON);
		colAPDAY = currentCursor.getColumnIndex(DBAdapter.ALARM_APDAY);
		colAIM = currentCursor.getColumnIndex(DBAdapter.ALARM_AIM);
		colHOUR = currentCursor.getColumnIndex(DBAdapter.ALARM_HOUR);
		colMINUTE = currentCursor.getColumnIndex(DBAdapter.ALARM_MINUTE);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The adapter takes the new cursor and closes the one it held.
		currentCursor=db.fetchAllAlarm();
		adapter.changeCursor(currentCursor);
	} 
	
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The cursor is closed before the database so that no open cursor outlives its connection.
		currentCursor.close();
		db.close();
	}
	
    OnItemClickListener itemClickListener = new OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> list, View view, int position, long id) {
			// Moves the shared cursor to the clicked row; getView moves it too, so the dialog
			// callbacks below move it back to this row before they read it.
			currentCursor.moveToPosition(position);
			
			ImageView delete_view=(ImageView)view.findViewById(R.id.alarm_delete);
			ImageView on_off_view=(ImageView)view.findViewById(R.id.on_off_imageView);
				
			// the touched x position decides whether delete, edit or on/off toggle was hit
			if(QuickMenuEvent == MotionEvent.ACTION_UP){
				// Delete zone: x strictly inside the delete icon's horizontal span.
				if(delete_view.getLeft() < CheckedColumn_x && CheckedColumn_x < delete_view.getRight()){
					new AlertDialog.Builder(Alarm_list2.this)
			.setMessage("삭제하시겠습니까?")
			.setCancelable(false)
			.setPositiveButton("예", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Rows redrawn while the dialog was open moved the shared cursor.
					currentCursor.moveToPosition(position);
					
					long db_id=currentCursor.getLong(colID);
					int apday = currentCursor.getInt(colAPDAY);
					// Uses the same target and request code (apday) as when scheduling, so it
					// matches the live alarm; extras play no part in that match.
					PendingIntent alarmCallPendingIntent = PendingIntent
							.getBroadcast(getApplicationContext(),
									apday, alarmIntent,
									PendingIntent.FLAG_CANCEL_CURRENT
											| PendingIntent.FLAG_MUTABLE);
				
					alarmManager.cancel(alarmCallPendingIntent);
					alarmCallPendingIntent.cancel();
					
					
					// The row is deleted after its alarm is cancelled, while colAPDAY can still be
					// read from this row.
					db.delAlarm(db_id+"");
					// Refetch after the change so the list shows the new rows; changeCursor closes
					// the old cursor.
					currentCursor=db.fetchAllAlarm();
					adapter.changeCursor(currentCursor);
				}
			})
			.setNegativeButton("아니요", null).show();
				}
				else if(on_off_view.getRight() < CheckedColumn_x && CheckedColumn_x < delete_view.getLeft()){
					long db_id=currentCursor.getLong(colID);
					
					Intent intent=new Intent(Alarm_list2.this,AlarmSet_edit.class);
					// AlarmSet_edit receives the row's _id under the key "idd".
					intent.putExtra("idd", db_id);
					startActivity(intent);
				}
					
				
				else{
					// An on-flag of 1 means on; any other value takes the turn-on path.
					if(currentCursor.getLong(colONOFF) == 1){
						AlertDialog.Builder builder = new AlertDialog.Builder(Alarm_list2.this);
						builder.setMessage("알람이 현재 켜져 있습니다. 알람을 끄시겠습니까?");
						// The button labelled as cancel is the positive one and only closes the
						// dialog; the confirm action sits on the negative button.
						builder.setPositiveButton("취소",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								});
						builder.setNegativeButton("확인",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which){
										// Rows redrawn while the dialog was open moved the shared cursor.
										currentCursor.moveToPosition(position);
										long db_id=currentCursor.getLong(colID);
										int apday = currentCursor.getInt(colAPDAY);
										// The flag is saved as 0 first, then the matching
										// broadcast is cancelled in both the alarm manager and the
										// pending intent itself.
										db.modifyAlarmOn(db_id, 0);
										
										PendingIntent alarmCallPendingIntent = PendingIntent
												.getBroadcast(getApplicationContext(),
														apday, alarmIntent,
														PendingIntent.FLAG_CANCEL_CURRENT
																| PendingIntent.FLAG_MUTABLE);
										
										
										alarmManager.cancel(alarmCallPendingIntent);
										alarmCallPendingIntent.cancel();
										
										
										currentCursor=db.fetchAllAlarm();
										adapter.changeCursor(currentCursor);
									}
								});
						builder.show();
					}
					else{
						AlertDialog.Builder builder = new AlertDialog.Builder(Alarm_list2.this);
						builder.setMessage("알람이 현재 꺼져 있습니다. 알람을 켜시겠습니까?");
						builder.setPositiveButton("취소", new DialogInterface.OnClickListener(){
									public void onClick(DialogInterface dialog, int which){
										dialog.cancel();
								      }
									});
							builder.setNegativeButton("확인",new DialogInterface.OnClickListener(){
									public void onClick(DialogInterface dialog, int which){
										// Rows redrawn while the dialog was open moved the shared cursor.
										currentCursor.moveToPosition(position);
									
										long db_id=currentCursor.getLong(colID);
										int apday = currentCursor.getInt(colAPDAY);
										db.modifyAlarmOn(db_id, 1);
										// Hour, minute and aim are read from the cursor fetched
										// before the update; only the on flag changed.
										int mAlarmHour=currentCursor.getInt(colHOUR);
										int mAlarmMinute=currentCursor.getInt(colMINUTE);
										String strAim=currentCursor.getString(colAIM);
										
										/* define a calendar for the alarm time */
										Calendar alarmCalendar = Calendar.getInstance();
										// A time already passed today moves to tomorrow, so the
										// first trigger is the next time it comes round.
										alarmCalendar.setTimeInMillis(System.currentTimeMillis());
										alarmCalendar.set(Calendar.HOUR_OF_DAY, mAlarmHour);
										alarmCalendar.set(Calendar.MINUTE, mAlarmMinute);
										alarmCalendar.set(Calendar.SECOND, 0);
										// Example: at 14:30 an alarm for 9:00 is in the past
										// today, so it becomes 9:00 tomorrow; an exact match with
										// now also rolls over.
										if (alarmCalendar.getTimeInMillis() <= System.currentTimeMillis()) alarmCalendar.add(Calendar.DATE, 1);
								
										String noti_time=null;
										int hour12 = 0;

										// Example: 0 gives morning 0, 12 gives afternoon 12, and
										// 15 gives afternoon 3.
										if (mAlarmHour >= 0 && mAlarmHour < 12) {
											noti_time = "오전";
											hour12 = mAlarmHour;
										} else if (mAlarmHour == 12) {
											noti_time = "오후";
											hour12 = mAlarmHour;
										} else if (mAlarmHour > 12) {
											noti_time = "오후";
											hour12 = mAlarmHour - 12;
										}
										noti_time +="  "+hour12+"시  "+mAlarmMinute+"분";
										String noti_title=strAim;
										
										// These extras travel with the broadcast.
										// FLAG_UPDATE_CURRENT lets an existing PendingIntent with
										// the same request code take the new values.
										alarmIntent.putExtra("noti_time",noti_time);
										alarmIntent.putExtra("noti_title",noti_title);
										alarmIntent.putExtra("request_code",apday);
										PendingIntent pendingIntent = PendingIntent.getBroadcast( Alarm_list2.this,
												apday, alarmIntent,
												PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
										
										// Fires first at alarmCalendar and then once a day.
										alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
									
										currentCursor=db.fetchAllAlarm();
										adapter.changeCursor(currentCursor);
										
									}
								});
							builder.show();
				}
			}//end of else
			} //end of if
		}
	};
    
	
	/**
	 * getCount and getView read the activity's currentCursor field rather than the adapter's own
	 * cursor. They stay in step because every changeCursor call here passes that same field.
	 */
	private class MyCursorAdapter extends SimpleCursorAdapter { 
		Context my_context;
		private int mRowLayout;
		
		MyCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to){
			super(context, layout, c, from, to);
			my_context=context;
			mRowLayout=layout;
		}
	     
		public int getCount() {
			return currentCursor.getCount();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// This moves the shared cursor, which is why the click and dialog handlers move it
			// back to their own row.
			currentCursor.moveToPosition(position);
			ViewHolder viewHolder;
			
		// Inflates and caches child views only for a new row; recycled rows reuse the holder
		// stored in their tag.
		if(convertView==null){
			LayoutInflater inflater = (LayoutInflater)my_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(mRowLayout, parent, false);
				
			viewHolder = new ViewHolder();
			
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.on_off_imageView);
			viewHolder.time = (TextView) convertView.findViewById(R.id.alarm_row_time);
			viewHolder.aim = (TextView) convertView.findViewById(R.id.alarm_row_aim);
				
			convertView.setTag(viewHolder);
		}
		else viewHolder=(ViewHolder)convertView.getTag();
			
			
			int hour = currentCursor.getInt(colHOUR);
			
			viewHolder.time.setText(getTimeString(currentCursor.getInt(colHOUR),currentCursor.getInt(colMINUTE)));
			
			final String aim = currentCursor.getString(colAIM);
			viewHolder.aim.setText(aim);
			
			int on = currentCursor.getInt(colONOFF);
			
			// On before noon shows blue, on from noon shows red, and off shows grey struck-through
			// text whatever the hour.
			if(on==1 && hour<12){
				viewHolder.icon.setImageResource(R.drawable.clock_on1);
				viewHolder.time.setTextColor(Color.parseColor("#36589C"));
				// The strike-through is cleared explicitly because a recycled view may carry it
				// over from an off row.
				viewHolder.time.setPaintFlags(viewHolder.time.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			}
			else if(on == 1 && hour>=12){
				viewHolder.icon.setImageResource(R.drawable.clock_on2);
				viewHolder.time.setTextColor(Color.parseColor("#BC2424"));
				viewHolder.time.setPaintFlags(viewHolder.time.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			}
			else if(on==0 && hour<12){
				viewHolder.icon.setImageResource(R.drawable.clock_off);
			viewHolder.time.setTextColor(Color.parseColor("#B8B8B8"));
			viewHolder.time.setPaintFlags(viewHolder.time.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			else{
				viewHolder.icon.setImageResource(R.drawable.clock_off);
				viewHolder.time.setTextColor(Color.parseColor("#B8B8B8"));
				viewHolder.time.setPaintFlags(viewHolder.time.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			
			return convertView;
		}


		private class ViewHolder {
			ImageView icon;
			TextView time;
			TextView aim;
	 	}
	}
		
		// remembers where the row was touched so the click handler can tell which part was hit
		View.OnTouchListener TouchListener=new View.OnTouchListener(){

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				CheckedColumn_x=event.getX();
				QuickMenuEvent = event.getAction();
				// Returning false leaves the event unconsumed, so the ListView still performs its
				// click.
				return false;
			}
		};
		
		/**
		 * Formats like 14, 5 -> "오후 2시 5분"; minutes are not zero-padded.
		 */
		public String getTimeString(int h, int m) {
		String ttime="";
		// Hours above 12 lose 12, while 12 and 0 are shown as they are.
		if(h>12){
			ttime = "오후 " + Integer.toString(h - 12) + "시 "
					+ Integer.toString(m) + "분";
		}
		else if (h==12) {
			ttime = "오후 " + Integer.toString(h) + "시 "
					+ Integer.toString(m) + "분";
		}
		else {
			ttime ="오전 " +Integer.toString(h) + "시 "
					+ Integer.toString(m) + "분";
		}
		return ttime;
	}
}
