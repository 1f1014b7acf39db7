/*
 * Wraps the SQLite database holding the alarm_info table, with methods to query, insert, delete
 * and update alarm rows. open must run before any other call, since every method uses the db field
 * it sets, and close releases the connection through the helper. Every query sorts by hour and
 * then minute, ascending, so list positions follow the time of day.
 */
package com.lee.myaction;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class DBAdapter {
    /**
     * The file name and version are passed to the open helper in its constructor.
     */
    static final String DB="myaction.db";
    static final String TABLE_ALARM="alarm_info";  //alarm database
    
    static final int DB_VERSION=1;
    static final String DROP="drop table ";
    
    /**
     * Column names used both in the queries here and as cursor column lookups by callers.
     */
    public static final String ALARM_ON="onoff";
    public static final String ALARM_DATE="ddate";
    /**
     * Also used by callers as the PendingIntent request code for the alarm.
     */
    public static final String ALARM_APDAY="apday";
    public static final String ALARM_HOUR="hour";
    public static final String ALARM_MINUTE="minute";
    public static final String ALARM_RINGTONE="ring";
    public static final String ALARM_VIBRATE="vibrate";
    
    public static final String ALARM_AIM="aim";
    public static final String ALARM_NOTE="note";
    
    private final Context context;
    private AlarmOpenHelper dbHelper;
    private SQLiteDatabase db;

    public DBAdapter(Context ctx) {
    	this.context=ctx;
    }
	
    
	// --- open Database ---
	public DBAdapter open() throws SQLException {
		dbHelper = new AlarmOpenHelper(context);
		// getWritableDatabase creates or opens the file, and the same handle serves both reads and
		// writes.
		db=dbHelper.getWritableDatabase();
		return this;
	}	
	// --- close Database ---
	public void close() {
		// Closing the helper also closes the database handle obtained from it.
		dbHelper.close();
	}


	public Cursor fetchAllAlarm() {
		// Passing null as the column list returns every column, including _id.
		return db.query(TABLE_ALARM, null, null, null, null, null,ALARM_HOUR+" asc, "+ALARM_MINUTE+ " asc");
	}

	public Cursor fetchAlarm(String idd) {
		// The id is bound as a query argument; at most one row comes back.
		return db.query(TABLE_ALARM, null, BaseColumns._ID+" = ?", new String[] { idd }, null, null,ALARM_HOUR+" asc, "+ALARM_MINUTE+ " asc");
	}

	public Cursor fetchOnAlarm() {
		// Selects only rows whose on flag is exactly 1.
		return db.query(TABLE_ALARM, null, ALARM_ON+ " =1", null, null, null,ALARM_HOUR+" asc, "+ALARM_MINUTE+ " asc");
	}

	public String addAlarm(int onoff, String ddate, int apday, int hour, int minute, int vibra,
			String aim, String note) {
		ContentValues values=new ContentValues();
		values.put(ALARM_ON, onoff);
		values.put(ALARM_DATE, ddate);
		values.put(ALARM_APDAY, apday);
		values.put(ALARM_HOUR, hour);
		values.put(ALARM_MINUTE, minute);
		values.put(ALARM_VIBRATE, vibra);
		values.put(ALARM_AIM, aim);
		values.put(ALARM_NOTE, note);
		long id = db.insert(TABLE_ALARM, null, values);
		// insert returns -1 on failure, which is reported as an empty string; otherwise the new
		// row id is returned as text.
		return (id<0)? "" : Long.toString(id);
	}
	
	public void delAlarm(String id){
		db.delete(TABLE_ALARM, BaseColumns._ID+" = ?", new String[] { id });
	}
	
	public void modifyAlarm(long id,int onoff, String ddate, int apday, int hour, int minute, int vibra,
			String aim, String note){
		ContentValues values=new ContentValues();
		values.put(ALARM_ON, onoff);
		values.put(ALARM_DATE, ddate);
		values.put(ALARM_APDAY, apday);
		values.put(ALARM_HOUR, hour);
		values.put(ALARM_MINUTE, minute);
		values.put(ALARM_VIBRATE, vibra);
		values.put(ALARM_AIM, aim);
		values.put(ALARM_NOTE, note);
		// Every stored field is overwritten for the row whose _id equals id.
		db.update(TABLE_ALARM, values, BaseColumns._ID+"='"+id+"'",null);
		
	}
	
	/**
	 * Changes only the on flag and leaves the other columns as they are.
	 */
	public void modifyAlarmOn(long id,int onoff){
		ContentValues values=new ContentValues();
		values.put(ALARM_ON, onoff);
		db.update(TABLE_ALARM, values, BaseColumns._ID+"='"+id+"'",null);
	}
	

	/**
	 * Opens the database file named by DB at version DB_VERSION.
	 */
	private static class AlarmOpenHelper extends SQLiteOpenHelper{

		public AlarmOpenHelper(Context c) {
			super(c, DB, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
