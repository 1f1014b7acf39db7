/*
 * Opens a fixed web address with ACTION_VIEW as soon as it is created, then finishes, so it never
 * shows a screen of its own.
 */
package com.lee.myaction;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class App_page extends Activity{
	
	public void onCreate(Bundle bundle){
		super.onCreate(bundle);
		appLink();
	}
	
	private void appLink(){
		 Intent i = new Intent(Intent.ACTION_VIEW);
		 try {
		     i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
		     startActivity(i);
		     // Calling finish removes this activity from the back stack, so Back does not return
		     // to a blank screen.
		     finish();
		 } catch (ActivityNotFoundException anfe) {
		     i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
		     startActivity(i);
		     finish();
		 }
	}
}
