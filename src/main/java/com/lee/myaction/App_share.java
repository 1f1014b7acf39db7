/*
 * Sends a fixed plain-text message through the system share chooser and then finishes without
 * showing any UI.
 */
package com.lee.myaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class App_share extends Activity{
	
	public void onCreate(Bundle bundle){
		super.onCreate(bundle);
		
		shareApp();
	}
	
	private void shareApp(){
		Intent intent=new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		
		String text="달력OX체크 앱을 한번 이용해 보세요. https://play.google.com/store/apps/details?id=com.lee.myaction";
		
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser makes the picker appear every time, rather than reusing a default sharing
		// app.
		Intent chooser=Intent.createChooser(intent, "친구에게 공유하기");
		
		startActivity(chooser);
		finish();
	}

}
