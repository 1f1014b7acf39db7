/*
 * Lets the user erase rows from one of three tables in the app's local SQLite database by date
 * prefix, or open the backup screen first. Each of the three delete buttons has its own text field
 * and table. Pressing one shows a confirmation dialog, and confirming runs a parameterised DELETE
 * whose LIKE pattern is the typed text followed by a wildcard. All three handlers share the one
 * database handle opened in onCreate, which is closed either by the delete that runs or by
 * onDestroy.
 */
package com.lee.myaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class Data_delete extends Activity{
	EditText deleteData1 =null;
	Button deleteBTN1 = null;
	EditText deleteData2 =null;
	Button deleteBTN2 = null;
	EditText deleteData3 =null;
	Button deleteBTN3 = null;
	Button backUpBTN = null;
	SQLiteDatabase db =null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_delete);
		
		deleteData1 = (EditText)findViewById(R.id.deleteData1);
		deleteBTN1 = (Button)findViewById(R.id.deleteBTN1);
		deleteData2 = (EditText)findViewById(R.id.deleteData2);
		deleteBTN2 = (Button)findViewById(R.id.deleteBTN2);
		deleteData3 = (EditText)findViewById(R.id.deleteData3);
		deleteBTN3 = (Button)findViewById(R.id.deleteBTN3);
		// Opened once here and closed by whichever delete runs first; the activity then finishes,
		// so no second delete ever runs on the closed handle. onDestroy closes it when none ran.
		db = openOrCreateDatabase("myaction.db",SQLiteDatabase.OPEN_READWRITE,null);
		backUpBTN = (Button)findViewById(R.id.backUpBTN);
		// DbBackup copies the database file in its own activity and finishes when done, so this
		// screen is shown again afterwards with its handle still open.
		backUpBTN.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(Data_delete.this, DbBackup.class);
				startActivity(intent);
			}
		});
		
		deleteBTN1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(Data_delete.this);
				builder.setMessage("복구가 불가능합니다. 정말로 삭제 하시겠습니까?");		
				// The positive button only dismisses the dialog, and the delete is wired to the
				// negative button below, so swapping the two would change which label runs the
				// delete.
				builder.setPositiveButton("취소",new DialogInterface.OnClickListener() {				
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();						
					}});
						
				builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						
						String in_year =deleteData1.getText().toString();
						
						String query = "DELETE FROM action_result_info  WHERE ddate like ?";
						
						// The typed text becomes a prefix pattern: typing 2023 gives "2023%",
						// which matches every ddate beginning with 2023. An empty field gives "%",
						// which matches every row whose ddate is not NULL, and any % or _ the user
						// types also acts as a wildcard. Binding the pattern as a parameter keeps
						// quotes in the input from changing the statement.
						db.execSQL(query, new Object[] { in_year + "%" });
						db.close();
						Data_delete.this.finish();
					}
				});
				builder.show();						
			}
		});
		
		// Same flow as the first button, but it deletes from aim_exe_info using the second field's
		// text.
		deleteBTN2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(Data_delete.this);
				builder.setMessage("복구가 불가능합니다. 정말로 삭제 하시겠습니까?");		
				builder.setPositiveButton("취소",new DialogInterface.OnClickListener() {				
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();						
					}});
						
				builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						
						String in_year2 =deleteData2.getText().toString();
						
						String query2 = "DELETE FROM aim_exe_info  WHERE ddate like ?";
						
						db.execSQL(query2, new Object[] { in_year2 + "%" });
						db.close();
						Data_delete.this.finish();
					}
				});
				builder.show();						
			}
		});
		
		// Same flow again, this time on progress_exe_info with the third field's text.
		deleteBTN3.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(Data_delete.this);
				builder.setMessage("복구가 불가능합니다. 정말로 삭제 하시겠습니까?");		
				builder.setPositiveButton("취소",new DialogInterface.OnClickListener() {				
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();						
					}});
						
				builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						
						String in_year3 =deleteData3.getText().toString();
						
						String query3 = "DELETE FROM progress_exe_info WHERE ddate like ?";
						
						db.execSQL(query3, new Object[] { in_year3 + "%" });
						db.close();
						Data_delete.this.finish();
					}
				});
				builder.show();						
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db.isOpen()) db.close();
	}
}
