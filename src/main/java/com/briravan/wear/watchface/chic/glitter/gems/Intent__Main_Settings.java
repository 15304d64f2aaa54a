/*
 * Hosts the companion settings screen and pushes checkbox changes to the watch. onCreate publishes
 * the activity, the package name and a Wearable API client through static fields, and schedules a
 * web page to open after a random delay. onPostCreate makes sure the INI file exists in the cache
 * directory, loads it into curr_ini, and then shows PrefsFragment. When a watched checkbox
 * changes, the fragment writes the value to curr_ini, stores the file, and sends the value as an
 * urgent data item by connecting, putting and disconnecting the shared client. curr_ini and
 * acbar_bcgrnd_img are also read by the chooser activity, so they hold usable values only after
 * onPostCreate has run.
 */
package com.briravan.wear.watchface.chic.glitter.gems;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import com.briravan.wear.watchface.chic.glitter.gems.utils.INIConfig;
import com.briravan.wear.watchface.chic.glitter.gems.utils.URL_ACTIONS;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.io.File;
import java.io.IOException;

public class Intent__Main_Settings
  extends Activity implements
		GoogleApiClient.ConnectionCallbacks,
		DataApi.DataListener,
		GoogleApiClient.OnConnectionFailedListener
{

  /**
   * Loaded in onPostCreate and null until then; read by the chooser activity and by PrefsFragment.
   */
  public		static INIConfig 				curr_ini 			= null;
  /**
   * Set in onCreate and used by PrefsFragment as its shared preferences file name, so it must be
   * set before the fragment is created.
   */
  public		static String 					curr_sPackageName 	= "";
    
  public		static Activity  				mActivity 			= null;
  /**
   * Action bar tile resource, set in onPostCreate and reused by the chooser to give it a matching
   * bar.
   */
  public		static int 	   					acbar_bcgrnd_img	= 0;
  public		static Context 					main_app_cxt 		= null;
  
	/**
	 * Static so the static SEND_PUSH methods can reach it; it is built but not connected in
	 * onCreate.
	 */
	private static GoogleApiClient 				mGoogleApiClient;
	
	
	/**
	 * Delay in ms for rACTION. Math.random() gives a value in [0, 1), so the cast yields 0 to
	 * 21999 and the result lies between 38000 and 59999; a draw of 0.5 gives 49000.
	 */
	private       int  iAutoRunUrlTime = (int)(Math.random() * 22000.0) + 38000;
	private		  Handler mHandle = null;  

	 
	private		  String 	sINI = "";

	private static Preference ps_gems_centers;
	private static Preference ps_gems_flowers;
	private static Preference ps_gems_pins;
	
	

	private void Launch_ACTION(int iTimeout) {
		// The Handler is created on the calling thread, so rACTION runs on that thread, which is
		// the main thread when this is called from onCreate.
		mHandle = new Handler();
		mHandle.postDelayed(rACTION, iTimeout);
    }
  
	private Runnable rACTION = new Runnable(){
    @Override
    public void run(){
    	// An exception from opening the page is swallowed, so the delayed task does not end the
    	// activity.
    	try{
    		URL_ACTIONS.Launch_URL(mActivity, PIEDLOVE_HOST);
    		mHandle.removeCallbacks(rACTION);
    		mHandle = null;
    	}
    	catch (Exception e) { /* Nothing to do! */ }
    }
  };
    
  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Activity references
      mActivity = this;
      
      // Set the current package name
      curr_sPackageName = this.getPackageName();
      
      // This only registers the callbacks and the Wearable API; the connection is made later in
      // SEND_PUSH_toWATCH_ON.
      mGoogleApiClient = new GoogleApiClient.Builder(this)
										      .addConnectionCallbacks(this)
										      .addOnConnectionFailedListener(this)
										      .addApi(Wearable.API)
										      .build();

      Launch_ACTION(iAutoRunUrlTime);
  }
  
  
  
  private void CheckOnesFirstLaunch(Context pContext, String filename) {
  	// Creates an empty file with this name in the cache directory when none exists, so the INI
  	// loaded from the same path is present; a failed create is only logged.
  	File aFile 			= new File(pContext.getCacheDir(), filename);
  	
  	if (!aFile.exists()) {
	          try {
	        	  aFile.createNewFile();
	          } catch (IOException e) {
	        	  e.printStackTrace();
	          }
  	}		
  }  
  
  
  
  @Override
  public void onPostCreate(Bundle savedInstanceState) {
	  super.onPostCreate(savedInstanceState);	  
	  main_app_cxt = this;
	  
	  // sINI first holds the bare file name from the string resource, which CheckOnesFirstLaunch
	  // resolves against the cache directory. It is then rebuilt into the full cacheDir/name path
	  // that INIConfig opens.
	  this.sINI       = this.getString(R.string.sfn);
	  CheckOnesFirstLaunch(main_app_cxt, this.sINI);
	  this.sINI		  = this.getCacheDir().getPath() +"/"+ this.sINI;
	  	  
	  // Loaded before the fragment is attached, because the fragment's change handler writes into
	  // curr_ini.
	  curr_ini        = new INIConfig(this.sINI);
	  curr_ini.LOAD();		
	  
      getFragmentManager().beginTransaction().replace(android.R.id.content, new PrefsFragment()).commit();
      
      setTheme(R.style.Theme_MyPrefs);

      // Also stored in the static field so the chooser activity can tile the same image.
      acbar_bcgrnd_img = (R.drawable.action_bar_jacket_gold_lady);
      ActionBar_Striped_TileMode(acbar_bcgrnd_img);
      Update_Status_Bar_Color();    
      getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.prefs_bg_2));
	  
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    // The logo always stays in the bar.
    menu.add("").setIcon(R.drawable.logo_brull_point_02).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    return super.onCreateOptionsMenu(menu);
  }
  
  @SuppressWarnings("deprecation")
  private void ActionBar_Striped_TileMode(int iDrawable) {	  
      // The cast needs a bitmap resource, and REPEAT tiles the image on both axes across the bar.
      BitmapDrawable bgd = (BitmapDrawable)getResources().getDrawable(iDrawable);
      ActionBar my_bar = getActionBar();

      // Striped
      bgd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
      my_bar.setBackgroundDrawable(bgd);
      
      // Turn off displaying the title
      my_bar.setDisplayShowTitleEnabled(false);
      // Turn back on
      my_bar.setDisplayShowTitleEnabled(true);
      
      // Overriding title
      my_bar.setTitle(getString(R.string.name_companion_settings));      
  }

  @SuppressLint("NewApi")
  private void Update_Status_Bar_Color() {
		// The flag lets setStatusBarColor take effect and clearing translucency keeps the colour
		// visible; the step is skipped below Lollipop.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.status_bar_gold_lady));
		}
  }
  
  /**
   * Shows the settings XML, wires up the link preferences, and reacts to checkbox changes by
   * saving and syncing them.
   */
  public static class PrefsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
  {
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      
      addPreferencesFromResource(R.xml.layout__main);
      
      // Switches to the preferences file named after the package and then listens on it. The
      // listener is removed again in onDestroy, so it is not called after the fragment is gone.
      getPreferenceManager().setSharedPreferencesName(curr_sPackageName);
      getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
      
      SetPreferenceActivity_recommended_and_social_urls();
          
  	  // Kept in static fields so the change handler can enable or disable these three entries.
  	  ps_gems_centers = findPreference("ps_gems_centers");
  	  ps_gems_flowers = findPreference("ps_gems_flowers");
  	  ps_gems_pins = findPreference("ps_gems_pins");
  	            
    }

    
    
    @Override
	  public void onDestroy()
    {
      getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
      super.onDestroy();
    }
    
    private void RUN_URL(String uri) {
      this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
    
    /**
     * findPreference must find mKey in the XML, or setOnPreferenceClickListener is called on null.
     * Returning true marks the click as handled.
     */
    private void KEY_URL(String mKey, final String uri_loc) {
    	findPreference(mKey).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
          public boolean onPreferenceClick(Preference preference)
          {
        	  RUN_URL(uri_loc);
        	  return true;
          }
        });
    }
    
    @SuppressWarnings("deprecation")
	private void SetPreferenceActivity_recommended_and_social_urls(){
        // Each key opens a fixed link; the first two come from string resources and the rest are
        // literals.
        KEY_URL("key_socmed_01", this.getString(R.string.social_rate_this_app_link));
        KEY_URL("key_social_browser", this.getString(R.string.social_home_link));
        KEY_URL("key_socmed_02", "http://facebook.com/example.studio.page");
        KEY_URL("key_socmed_04", "http://youtube.com/user/examplechannel/videos?sort=dd&view=0&flow=grid");
        KEY_URL("key_socmed_05", "http://twitter.com/share?text=Enjoy @ExampleStudio Watchfaces to rise your spirits, extend boundaries of your screen, enrich your visual experience:&url=http://studio.example");
        KEY_URL("key_socmed_06", "http://instagram.com/_u/example_studio");        
    }    
    
      
    
    /**
     * Runs for each of the four checkbox ids on every change, so only the call whose ckbox equals
     * the changed key acts. For example, toggling pfckbox_flares writes that INI entry and pushes
     * KEY_DrawFlares, while the other three calls do nothing.
     */
    private void CheckBoxPreference_on_Changed(SharedPreferences sharedPreferences, String key, String ckbox, String action) {
        // Read before the key test with a default of true; the value is used only when key equals
        // ckbox.
        Boolean bChecked = sharedPreferences.getBoolean(key, true);    	  
        if (key.equals(ckbox)) {
      	  curr_ini.bSet(ckbox, bChecked);
      	  curr_ini.STORE();
      	  
    	  // The client is connected before the push and disconnected right after it, each time a
    	  // value is sent.
    	  SEND_PUSH_toWATCH_ON();
    	  SEND_PUSH_BOOL_toWATCH_Action(action, bChecked);
    	  SEND_PUSH_toWATCH_OFF();
        }
        
        // With all extras turned on, the three gem chooser entries are greyed out; turning it off
        // enables them again.
        if(key.equals(ckbox) && ckbox.equals("pfckbox_all_extras")) {
      	   if(bChecked == true) {
	    	  	  ps_gems_centers.setEnabled(false);
		    	  ps_gems_flowers.setEnabled(false);
		    	  ps_gems_pins.setEnabled(false);
      	   }
      	   else {
	    	  	  ps_gems_centers.setEnabled(true);
		    	  ps_gems_flowers.setEnabled(true);
		    	  ps_gems_pins.setEnabled(true);
      	   }
        }
    }    
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
  	  // Maps each checkbox key to the sync key the watch receives.
  	  CheckBoxPreference_on_Changed(sharedPreferences, key, "pfckbox_leafs",		 Companion_SYNC_Commons.KEY_DrawLeafDecor);
  	  CheckBoxPreference_on_Changed(sharedPreferences, key, "pfckbox_flares",		 Companion_SYNC_Commons.KEY_DrawFlares);
  	  CheckBoxPreference_on_Changed(sharedPreferences, key, "pfckbox_gem_stones",	 Companion_SYNC_Commons.KEY_DrawGemsEdge);
  	  CheckBoxPreference_on_Changed(sharedPreferences, key, "pfckbox_all_extras",	 Companion_SYNC_Commons.KEY_DisableAllExtras);
    }
    
  }
    
  public void iv_click_arrow_left (View view) {
	  // Goes through the static mActivity, so the current layout must contain R.id.hsv. This
	  // handler scrolls to the right end.
	  HorizontalScrollView hsv = (HorizontalScrollView) mActivity.findViewById(R.id.hsv);
	  hsv.fullScroll(View.FOCUS_RIGHT);  
  }
  
  public void iv_click_arrow_right(View view) {
	  // This handler scrolls to the left end.
	  HorizontalScrollView hsv = (HorizontalScrollView) mActivity.findViewById(R.id.hsv);
	  hsv.fullScroll(View.FOCUS_LEFT);  
  }
  
  /**
   * The connection and data callbacks are required by the implemented interfaces but take no
   * action.
   */
  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) { }

  @Override
  public void onConnected(Bundle bundle) { }

  @Override
  public void onConnectionSuspended(int cause) { }
  
  @Override
  public void onDataChanged(DataEventBuffer dataEventBuffer) { }

  /**
   * Both image handlers open the same APP_HOST page.
   */
  public void iv_click(View v) {
	  URL_ACTIONS.Launch_URL(this, APP_HOST);
  }
  public void iv_new_click(View v) {
	  URL_ACTIONS.Launch_URL(this, APP_HOST);
  }
  
  protected static final String APP_HOST = "http://studio.example/app/_main_watchface.php";
  protected static final String PIEDLOVE_HOST = "http://studio.example/app/_main_reengage.php";
  
   
  
  @Override
  public void onDestroy() {
  	// Disconnects before dropping the static client, so the next onCreate builds a fresh one.
  	if(mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
	   mGoogleApiClient.disconnect();
  	}		
	  
	if(mGoogleApiClient != null)
		mGoogleApiClient = null;		
	  	
	  
    super.onDestroy();    
  }  

  
  
  public static void SEND_PUSH_toWATCH_ON() {
	  // Must run before the put calls, because every push shares this one client.
	  mGoogleApiClient.connect();
  }
  
  public static void SEND_PUSH_INT_toWATCH_Action(String SKey, int SValue) { 
	    // Each request replaces the data item at Companion_SYNC_Commons.PATH with a map holding
	    // only this key. setUrgent asks for immediate delivery instead of batched sync.
	    PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(Companion_SYNC_Commons.PATH);
	    putDataMapRequest.getDataMap().putInt(SKey, SValue);
	    Wearable.DataApi.putDataItem(mGoogleApiClient, putDataMapRequest.asPutDataRequest().setUrgent());
	    
  }    
  public static void SEND_PUSH_BOOL_toWATCH_Action(String SKey, Boolean BValue) { 
	    // Boolean counterpart of the int push: the item at PATH is replaced with a map holding
	    // only this key.
	    PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(Companion_SYNC_Commons.PATH);
	    putDataMapRequest.getDataMap().putBoolean(SKey, BValue);
	    Wearable.DataApi.putDataItem(mGoogleApiClient, putDataMapRequest.asPutDataRequest().setUrgent());
	    
  }
  
  public static void SEND_PUSH_toWATCH_OFF() {
		// Disconnects only a client that exists and is connected, so calling this twice is
		// harmless.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
  }
  
  
}
