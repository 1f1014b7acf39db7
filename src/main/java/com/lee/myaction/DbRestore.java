package com.lee.myaction;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * The reverse of DbBackup: copies myaction_backup.db from the app's external files directory back
 * over myaction.db, then closes itself without showing a layout.
 */
public class DbRestore extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restoreDB();
	}

	private void restoreDB() {
		Context context = getApplicationContext();

		try {
			// With no external storage or no backup file the input stream fails into the catch.
			File sd = context.getExternalFilesDir(null);
			File backupDB = new File(sd, "myaction_backup.db");
			// The same file openOrCreateDatabase("myaction.db") opens.
			File currentDB = context.getDatabasePath("myaction.db");

			// Both channels are closed also when the copy fails.
			try (FileChannel src = new FileInputStream(backupDB).getChannel();
					FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
				// FileOutputStream truncated the current file, so after this it holds exactly the
				// backup's bytes.
				dst.transferFrom(src, 0, src.size());
			}
			Toast.makeText(this, R.string.toast_restore_1, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(this, R.string.toast_restore_0, Toast.LENGTH_LONG).show();
		}
		// Finishes on success and on failure alike.
		this.finish();
	}

}
