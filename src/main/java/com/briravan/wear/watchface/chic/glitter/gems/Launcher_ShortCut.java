/*
 * Opens the settings screen and then closes itself. onCreate starts Intent__Main_Settings in a new
 * task and schedules finish after 500 ms. onPostCreate checks the launching URI and, when its host
 * is reengage, opens a fixed web page and finishes at once.
 */
package com.briravan.wear.watchface.chic.glitter.gems;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

public class Launcher_ShortCut extends Activity {
	
	private void RUN_URL(String uri) {
	      this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}	
	
	private final String 	     APP_HOST = "http://studio.example/app/_main_reengage.php";
	private final String 	     KEY_HOST = "reengage";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent wp_intent = new Intent(this, Intent__Main_Settings.class);
		// Starts the settings screen in a new task, separate from this short-lived activity.
		wp_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(wp_intent);
		
		Launch_ACTION(500);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		Uri AppData = null;
		String AppDataHost = "";

		try {
			AppData 	= this.getIntent().getData();
			// With no data URI, getHost is called on null and the NullPointerException below is
			// caught, leaving the timer to close the activity.
			AppDataHost = AppData.getHost();
			if(AppDataHost != null) {
				if (AppDataHost.equals(KEY_HOST)) {
					RUN_URL(APP_HOST);
				    finish();					
				}
			}
		} catch (NullPointerException e) {
			/* Nothing to do! */ 
		}
	}

	private		  Handler mHandle = null;
	private void Launch_ACTION(int iTimeout) {
		mHandle = new Handler();
		mHandle.postDelayed(rACTION, iTimeout);
    }
  
	private Runnable rACTION = new Runnable(){
    @Override
    public void run(){
    	try{
    		// Runs 500 ms after onCreate, so the activity closes even when no reengage URI was
    		// given.
    		finish();
    		mHandle.removeCallbacks(rACTION);
    		mHandle = null;
    	}
    	catch (Exception e) { /* Nothing to do! */ }
    }
  };
  
	
	
}
