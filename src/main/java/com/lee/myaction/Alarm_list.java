package com.lee.myaction;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class Alarm_list extends Activity {

	public static final String ALARM_ON = "onoff";
	public static final String ALARM_DATE = "ddate";
	public static final String ALARM_APDAY = "apday";
	public static final String ALARM_HOUR = "hour";
	public static final String ALARM_MINUTE = "minute";
	public static final String ALARM_RINGTONE = "ring";
	public static final String ALARM_VIBRATE = "vibrate";
	public static final String ALARM_AIM = "aim";
	public static final String ALARM_NOTE = "note";
	
	//알람 매니저
	AlarmManager alarmManager = null;
	//알람 메니져를 위한 인터텐드
	Intent alarmIntent = null;
	
	private ListView list;
	private DBAdapter db;
	private MyCursorAdapter adapter;
	private Cursor currentCursor;
	// 알람 테이블 생성 SQL
	static final String CREATE_ALARM =
            "create table alarm_info (_id integer primary key autoincrement, "
            	+ ALARM_ON	+ " integer, "
            	+ ALARM_DATE + " text, "
            	+ ALARM_APDAY + " integer, "
            	+ ALARM_HOUR + " integer, "
                + ALARM_MINUTE + " integer, "
            	+ ALARM_RINGTONE + " text, "
            	+ ALARM_VIBRATE + " integer, "
            	+ ALARM_AIM + " text, "
                + ALARM_NOTE + " text"
                +");";
	
	static final String TABLE_ALARM = "alarm_info";
	SQLiteDatabase db2;
	// QuickMenu: 리스트 뷰에서 메뉴가 빠른 이동을 위한 x축 좌표.
	private  static float CheckedColumn_x = 0;
	// QuickMenu: 터치가 발동되었는지 판단하기위한 변수.
	private  static int QuickMenuEvent = 0;
	private static int 
					colID,
					colONOFF,
					colAPDAY,
					colAIM,
					colHOUR,
					colMINUTE;
	// 새로운 알람 추가 위한 Add button
	Button addbutton;
	
	
	// 터치 이벤트 시 발생되는 이벤트 '액션다운' 'ACTION_MOVE' 'up'을 판단할수 있다.
	// 터치된 콜럼의 좌표와 터치된 액션의 값을 넣음.
    View.OnTouchListener TouchListener = new View.OnTouchListener() {
        // Returns false so the ListView still gets the event and fires onItemClick; only the last
        // x and action are kept, in static fields shared by every instance.
        public boolean onTouch(View v, MotionEvent event) {
        	
        	CheckedColumn_x = event.getX();
        	QuickMenuEvent = event.getAction();
        	
        	return false;   // return 해준다. 안해줄 시 하위 아이템의 터치가 무시됨.
        }
    };
    
	// QuickMenu: 해당 아이템의 삭제, 수정 또는 켜기/끄기
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			
			// Dispatch depends on the x coordinate and action saved by TouchListener: a tap over
			// the delete icon asks for deletion, a tap between the on/off icon and the delete icon
			// opens the editor, and any other tap toggles on/off.
			public void onItemClick(AdapterView<?> list, View view, final int position, long id )
			{

				// 현재 커서 높임. 높이지 않으면 사용자가 누른 항목이 아닌 사용자가 누른 항목 id의 마지막 커서를 받아옴.
				currentCursor.moveToPosition(position);
				// 해당 리스트 항목의 뷰를 불러옴.
				final ImageView delete_view	= (ImageView)view.findViewById(R.id.alarm_delete);
				final ImageView on_off_view = (ImageView)view.findViewById(R.id.on_off_imageView);
				
				// 클릭된 x 좌표를 정함. 터치를 뗐을 때(ACTION_UP)만 처리함.
				if(QuickMenuEvent == MotionEvent.ACTION_UP)
				{		
					// Coordinates come from the list's touch event while the bounds come from the
					// row's child views, so this comparison only works while the row starts at the
					// list's left edge.
					if(delete_view.getLeft() < CheckedColumn_x && CheckedColumn_x < delete_view.getRight())
					{		
						 new AlertDialog.Builder(Alarm_list.this)
					        .setMessage("삭제하시겠습니까?")
					        .setCancelable(false)
					        .setPositiveButton("예", new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int id) {
					        		// Rows redrawn while the dialog was open moved the shared cursor.
					        		currentCursor.moveToPosition(position);
					        		// 삭제 작업 수행
									// 해당 아이템 삭제후 업데이트.
									long db_id = currentCursor.getLong(colID);
									int apday = currentCursor.getInt(colAPDAY);
									// The request code is the row's apday value, and the intent
									// matches the one used when scheduling, so this resolves to
									// the same PendingIntent that was registered and can be
									// cancelled; a different code would leave the alarm armed.
									PendingIntent alarmCallPendingIntent =  PendingIntent.getBroadcast(getApplicationContext(),
						                    apday, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
									
									// Cancel the AlarmManager entry first, then the PendingIntent
									// itself, so no stale token stays behind for a later
									// getBroadcast call.
									alarmManager.cancel(alarmCallPendingIntent);
									alarmCallPendingIntent.cancel();
									db.delAlarm(db_id+"");
									currentCursor = db.fetchAllAlarm();
									adapter.changeCursor(currentCursor);
									
					            }
					        })
					        .setNegativeButton("아니요", null)
					        .show();
					}
					else if(on_off_view.getRight() < CheckedColumn_x && CheckedColumn_x < delete_view.getLeft())
					{
						long db_id = currentCursor.getLong(colID);
						Intent intent = new Intent(Alarm_list.this, AlarmSet_edit.class);
						intent.putExtra("idd", db_id);
						startActivity(intent);
						
					}
					else{
						// 해당 아이템 항목 on off로 바꿈.
						long onoff = currentCursor.getLong(colONOFF);					
						if(onoff == 1){ //온 상태에서 오프했을시	
							AlertDialog.Builder builder = new AlertDialog.Builder(Alarm_list.this);
					        builder.setMessage("알림이 현재 켜져 있습니다. 알림을 끄시겠습니까?");
					        // The positive button is labelled cancel and the negative button
					        // confirm, so the confirm action is wired to the negative button.
					        builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int which) {
					                dialog.cancel();
					            }
					        });
					        builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int id) {
									// Rows redrawn while the dialog was open moved the shared cursor.
									currentCursor.moveToPosition(position);
									// 켬-> 끔으로 변환하기.
									long db_id = currentCursor.getLong(colID);
									int apday = currentCursor.getInt(colAPDAY);
									db.modifyAlarmOn(db_id, 0);
									
									// Same request code and intent as the scheduled alarm, so
									// FLAG_CANCEL_CURRENT finds and replaces it before cancelling.
									PendingIntent alarmCallPendingIntent =  PendingIntent.getBroadcast(getApplicationContext(),
						                                    apday, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
									
									alarmManager.cancel(alarmCallPendingIntent);
									alarmCallPendingIntent.cancel();
									
									currentCursor = db.fetchAllAlarm();
									adapter.changeCursor(currentCursor);
									
					            }
					        });
					        builder.show();

						}else{
							AlertDialog.Builder builder = new AlertDialog.Builder(Alarm_list.this);
					        builder.setMessage("알림이 현재 꺼져 있습니다. 알림을 켜시겠습니까?");
					        builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int which) {
					                dialog.cancel();
					            }
					        });
					        builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int id) {
									// Rows redrawn while the dialog was open moved the shared cursor.
									currentCursor.moveToPosition(position);
									// 끔-> 켬으로 변환하기.
									long db_id = currentCursor.getLong(colID);
									int apday = currentCursor.getInt(colAPDAY);
									db.modifyAlarmOn(db_id, 1);
									
									int mAlarmHour = currentCursor.getInt(colHOUR);
									int mAlarmMinute = currentCursor.getInt(colMINUTE);
									String strAim
									= currentCursor.getString(colAIM);
									
									// 알람 재설정
									Calendar alarmCalendar = Calendar.getInstance();
									// Hour and minute are set and seconds cleared; a time already
									// past today moves to tomorrow, so the first ring is the next
									// time it comes round, then it repeats daily.
									alarmCalendar.setTimeInMillis(System.currentTimeMillis());
									alarmCalendar.set(Calendar.HOUR_OF_DAY, mAlarmHour);
									alarmCalendar.set(Calendar.MINUTE, mAlarmMinute);
									alarmCalendar.set(Calendar.SECOND, 0);
									if (alarmCalendar.getTimeInMillis() <= System.currentTimeMillis()) alarmCalendar.add(Calendar.DATE, 1);
									
									String noon = null;
									int hour12 = 0;
									
									// Converts 24-hour to 12-hour for the notification text, e.g.
									// 15 gives afternoon 3 and 12 gives afternoon 12; 0 stays 0,
									// with no 12 for midnight.
									if (mAlarmHour >= 0 && mAlarmHour < 12){
										noon = "오전";
										hour12 = mAlarmHour;
									}
									else if(mAlarmHour == 12){
										noon = "오후";
										hour12 = mAlarmHour;
									}
									else if(mAlarmHour > 12){
										noon = "오후";
										hour12 = mAlarmHour-12;
									}
									
									String noti_time = noon +"  " + hour12 +"시  " + mAlarmMinute +"분";
									String noti_title = strAim;
									
									//====알람 매니저
									//알람 매니저를 위해서 intent로 메시지 내용을 넘김
									alarmIntent.putExtra("noti_time", noti_time);
									alarmIntent.putExtra("noti_title", noti_title);
									alarmIntent.putExtra("request_code", apday);
									
									//알람 매니저를 위해서 신규 인텐트 생성 및 요청 코드를 만들어야함.
									PendingIntent alarmCallPendingIntent =
										PendingIntent.getBroadcast(Alarm_list.this, apday, alarmIntent,
												PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
		
									//알람 매니저를 부른다.
									alarmManager.setRepeating(
											AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmCallPendingIntent);
									// The cursor is replaced rather than requeried; changeCursor
									// hands it to the adapter, which shows the new rows, and
									// closes the old one.
									currentCursor = db.fetchAllAlarm();
									adapter.changeCursor(currentCursor);
									
					            }
					        });
					        builder.show();

							
						}
						
					}
				}

			}
		};
    
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_list);
		
		alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		alarmIntent = new Intent(this, AlarmReceiver.class);
		
		db = new DBAdapter(this);
		db.open();
		
		// The alarm table is created here if missing, before fetchAllAlarm reads it, so the first
		// query does not fail on a fresh install.
		db2 = openOrCreateDatabase("myaction.db", MODE_PRIVATE, null);
		checkTableIsCreated_alarm(db2);
		currentCursor = db.fetchAllAlarm();
		list = (ListView)findViewById(R.id.list);
		
		// QuickMenu
		list.setOnItemClickListener(itemClickListener);
		// QuickMenu Touch 관리 이벤트
		list.setOnTouchListener(TouchListener);
		// 커스텀 어댑터 정의. 부모 컨텍스트, 레이아웃, cursor 등을 넘겨 생성함.
		String[] from={ALARM_HOUR, ALARM_MINUTE};	// 아이템의 keys
		adapter = new MyCursorAdapter(list.getContext(), R.layout.alarm_row, currentCursor, from, new int[]{R.id.alarm_row_time, R.id.alarm_row_aim});	// 아이템의 values
		list.setAdapter(adapter);
		// Column indexes are read once and kept in static fields; every later cursor from
		// fetchAllAlarm must keep the same column order.
		colID = currentCursor.getColumnIndex("_id");
		colONOFF = currentCursor.getColumnIndex(ALARM_ON);
		colAPDAY = currentCursor.getColumnIndex(ALARM_APDAY);
		colAIM = currentCursor.getColumnIndex(ALARM_AIM);
		colHOUR = currentCursor.getColumnIndex(ALARM_HOUR);
		colMINUTE = currentCursor.getColumnIndex(ALARM_MINUTE);
		addbutton = (Button) findViewById(R.id.addAlarm);
		
		addbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Alarm_list.this, Alarm_create_check.class);
				startActivity(intent);
				
			}
		});
		
	}

	protected void onResume() {
		super.onResume();
		
		// 커서 갱신 후 리스트뷰와 동기화.
		currentCursor = db.fetchAllAlarm();
		adapter.changeCursor(currentCursor);
		
		
	}
	
	protected void onPause() {
		super.onPause();
	}
	protected void onDestroy() {
		super.onDestroy();
		currentCursor.close();
		db.close();
		db2.close();
	}
	
	// 리스트 어댑터 구현. 현재 커서를 기준으로 각 행을 그림.
	private class MyCursorAdapter extends SimpleCursorAdapter
    {
	    Context my_context;
	    private int mRowLayout;
	    MyCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to)
	    {
	        super(context, layout, c, from, to);	// 부모 생성자 생성
	        
	        my_context = context;
	        mRowLayout = layout;
	    }
	    
	    public int getCount() 
	    {
	        return currentCursor.getCount();
	    }
	
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	    	// The position must be set before any column is read, since the same cursor is shared
	    	// with the click handler.
	    	currentCursor.moveToPosition(position);
	    	ViewHolder viewHolder;	// 다시 그리기 안하게 하기 위해서 캐싱기법
	    	if(convertView == null)
	    	{
	    		LayoutInflater inflater = (LayoutInflater) my_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    		// 행 레이아웃 inflate.
	    		convertView  = inflater.inflate(mRowLayout, parent, false);
	    		// 캐시 참조변수 정의
	    		viewHolder = new ViewHolder();
	        	// 캐싱하업 각각의 view를 뷰에 넣는다.
	    		viewHolder.icon	= (ImageView) convertView.findViewById(R.id.on_off_imageView);
	    		viewHolder.time	= (TextView) 	convertView.findViewById(R.id.alarm_row_time);
	    		viewHolder.aim	= (TextView) 	convertView.findViewById(R.id.alarm_row_aim);
		    	// 캐시를 태그에 셋팅한다.
		    	convertView.setTag(viewHolder);

		    	}	
	    		else
	    	{
	    		viewHolder = (ViewHolder) convertView.getTag();	
	    	}	
	    	
	    	// 커서 포지션으로 해당 포지션 아이템 뷰를 가져와 가져오면 뷰를 채움.
	    	int hour = currentCursor.getInt(colHOUR);						// 아이템 항목에 시간 값 뿌리기 위해 int형태로 받아옴
	    	viewHolder.time.setText(getTimeString(
		    		currentCursor.getInt(colHOUR),
		    		currentCursor.getInt(colMINUTE)));	// get time string
	    	
	    	String aim = currentCursor.getString(colAIM); 	// 해당 아이템 목적 받아옴
	    	viewHolder.aim.setText(aim);
	    	
			
	    	int on = currentCursor.getInt(colONOFF);		
	    	// on / off 상태에 따라 이미지 온오프 이미지 수정.
	    	if(on == 1 && hour < 12){
	    		
	    		viewHolder.icon.setImageResource(R.drawable.clock_on1);
	    		// 파란색 줘서 시간값 명시
	    		viewHolder.time.setTextColor(Color.parseColor("#36589C"));
	    		// 취소선 제거.
	    	    viewHolder.time.setPaintFlags(viewHolder.time.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
	    	}
	    	else if(on == 1 && hour >= 12){
	    		
	    		viewHolder.icon.setImageResource(R.drawable.clock_on2);
	    		// 빨간색 줘서 시간값 명시
	    		viewHolder.time.setTextColor(Color.parseColor("#BC2424"));
	    		// 취소선 제거.
	    	    viewHolder.time.setPaintFlags(viewHolder.time.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
	    	}
	    	else if(on == 0 && hour < 12){
	    		viewHolder.icon.setImageResource(R.drawable.clock_off);
	    		// 연한 회색줘서 시간명시
	    		viewHolder.time.setTextColor(Color.parseColor("#B8B8B8"));
	    		// 시간값에 취소선 추가.
	    	    viewHolder.time.setPaintFlags(viewHolder.time.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	    	}
	    	else{
	    		viewHolder.icon.setImageResource(R.drawable.clock_off);
	    		// 연한 회색줘서 시간명시
	    		viewHolder.time.setTextColor(Color.parseColor("#B8B8B8"));
	    		// 시간값에 취소선 추가.
	    	    viewHolder.time.setPaintFlags(viewHolder.time.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	    	}
	    	
	        return convertView;
	    }
	    
	    // viewholder pattern
	    private class ViewHolder
	    {
	    	ImageView 		icon;
	    	TextView 		time;
	    	TextView 		aim;
	    }
    }
	// 시간 스트링 생성. 시분만 뽑는다.
	public String getTimeString(int h, int m){
		
	String ttime;
	
	if(h > 12){
		ttime = "오후 "+Integer.toString(h-12)+"시 "+Integer.toString(m)+"분";
	}
	else if(h == 12){
		ttime = "오후 "+Integer.toString(h)+"시 "+Integer.toString(m)+"분";
	}
	else{
		ttime = "오전 "+Integer.toString(h)+"시 "+Integer.toString(m)+"분";
	}
	
		return ttime;
	
	}
	//알람 create 테이블 검사.
	private void checkTableIsCreated_alarm(SQLiteDatabase	db)
	{
		// sqlite_master holds one row per schema object, so count(*) is 0 or 1 for this name.
		Cursor			kc	= db.query("sqlite_master", new String[] { "count(*)" }, "name=?", new String[] { TABLE_ALARM }, null, null, null);
		int				cnt	= 0;
		
		kc.moveToFirst();
	    while (!kc.isAfterLast())
	    {
	    	cnt	= kc.getInt(0);
	    	
	    	kc.moveToNext();
	    }
	    kc.close();
		
		if ( 0 == cnt )
		{
			db.execSQL(CREATE_ALARM);
		}
	}
	// 안드로이드 백버튼을 눌렀을 때 딜레이 주기
	long m_startTime;
	long m_endTime;
	boolean m_isPressedBackButton;

	
	public void onBackPressed() {

		m_endTime = System.currentTimeMillis();
		
		// A second press within 2000 ms exits; a press after that only shows the toast again and
		// restarts the window.
		if(m_endTime-m_startTime > 2000) {
			m_isPressedBackButton = false;
		}
		
		if(m_isPressedBackButton == false) {
			m_isPressedBackButton = true;
			m_startTime = System.currentTimeMillis();
			
			Toast.makeText(this, R.string.toast_exit, Toast.LENGTH_SHORT).show();
			
		} else {
			// 2초 안에 다시 누르면 앱을 백그라운드로 보내고 종료함.
		moveTaskToBack(true);
		finish();
		System.exit( 0 );
		android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

}
