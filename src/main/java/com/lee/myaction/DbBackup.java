/*
 * Copies the app's myaction.db file byte for byte to myaction_backup.db in the app's external
 * files directory. It then shows a toast for success or failure and closes itself, all from
 * onCreate without setting any layout.
 */
package com.lee.myaction;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class DbBackup extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backupDB();
	}

	private void backupDB() {
		Context context =getApplicationContext();

		try {
			File sd = context.getExternalFilesDir(null);


			File currentDB = context.getDatabasePath("myaction.db");
			File backupDB = new File(sd,"myaction_backup.db");

			// FileOutputStream truncates the file, so each backup overwrites the previous one. Both
			// channels are closed also when the copy fails.
			try (FileChannel src = new FileInputStream(currentDB).getChannel();
					FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
				dst.transferFrom(src, 0, src.size());
			}
			Toast.makeText(this,R.string.toast_backup_1,Toast.LENGTH_LONG).show();
		}catch(Exception e) {
			Toast.makeText(this,R.string.toast_backup_0,Toast.LENGTH_LONG).show();
		}
		// finish runs on both outcomes, so the screen that started this activity is shown again
		// straight away.
		this.finish();
	}

}
