/*
 * Lets the user pick one of the gem pin designs. A ViewPager with a circle indicator pages through
 * fragments, and one action-bar item per page is kept so that only the item for the visible page
 * is shown. The starting page comes from the INI settings that Intent__Main_Settings loads into
 * curr_ini, so that activity must have loaded them first. Page changes update mContent and the
 * menu, and choosing a menu item passes its index to Fragments_Gems_Pins.OnClickListener.
 */
package com.briravan.wear.watchface.chic.glitter.gems;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.briravan.wear.watchface.chic.glitter.gems.vars.gv;
import com.briravan.wear.watchface.chic.glitter.gems.vpi.Fragments_Gems_Pins;
import com.briravan.wear.watchface.chic.glitter.gems.vpi.fpa.FragmentPagerAdapter_Gems_Pins;
import com.viewpagerindicator.CirclePageIndicator;

public class Intent_Chooser_Gems_Pins
  extends FragmentActivity
{
  /**
   * Static handle to the live instance. It is set in onCreate and cleared in onDestroy only when
   * it still points at this instance, so destroying an older instance does not wipe a newer one's
   * reference.
   */
  public static Activity mActivity = null;
  private ActionBar my_bar = null;
  private BitmapDrawable bgd = null;
  private FragmentPagerAdapter_Gems_Pins mFPA;
  private ViewPager mViewPager;    
  
  /**
   * Bundle key under which mContent is saved in onSaveInstanceState and looked up again in
   * onCreate.
   */
  private String 	 sKEY_CONTENT = "";
  /**
   * Index of the page shown, kept in step with the pager by onPageSelected and used to choose
   * which menu item is visible.
   */
  private int 		 mContent = 0;
  /**
   * Stays false until onCreateOptionsMenu has filled mButtonSelect, so page changes that arrive
   * before the menu exists do not touch null slots.
   */
  private boolean 	 onCreateOptionsMenu_Done = false;
  /**
   * One slot per page; onCreateOptionsMenu fills indices 0 to 14 from the menu resource.
   */
  private MenuItem[] mButtonSelect = new MenuItem[gv.iVPI_MAX_Gems_Pins];
    
  private void ViewPager_CurrentItem_from_Settings() {
      // Reads the saved page as a string from the INI key pf_gems_pins, defaulting to "00" when
      // the key is absent, which parses to page 0.
      String sCurrentItem = Intent__Main_Settings.curr_ini.sGet("pf_gems_pins", "00");
      int iCurrentItem = 0;

      if(sCurrentItem.substring(0, 1) == "0") {
    	  iCurrentItem = Integer.valueOf(sCurrentItem.substring(1, 2));
      }
      else {
    	  iCurrentItem = Integer.valueOf(sCurrentItem);
      }
      
      // Reading back getCurrentItem instead of reusing iCurrentItem makes mContent match the page
      // the pager actually settled on.
      mViewPager.setCurrentItem(iCurrentItem);
      mContent = mViewPager.getCurrentItem();
  }
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
       
    setContentView(R.layout.vpi_body);
    
    // A fresh start passes no bundle, so the saved page is restored only after the activity is
    // recreated.
    if ((savedInstanceState != null) && (savedInstanceState.containsKey(this.sKEY_CONTENT)))
    {
    	this.mContent = savedInstanceState.getInt(this.sKEY_CONTENT);
    }
    
    mActivity = this;
    
    // my_bar must be assigned before ActionBar_Striped_TileMode runs, because that method works
    // through this field rather than calling getActionBar itself.
    this.my_bar = getActionBar();
    this.my_bar.setTitle("Choose "+ getString(R.string.pfscr_tle_04));    
    ActionBar_Striped_TileMode(Intent__Main_Settings.acbar_bcgrnd_img);
    
    this.mViewPager = (ViewPager)findViewById(R.id.vpi_pager);
    this.mFPA       = new FragmentPagerAdapter_Gems_Pins(getSupportFragmentManager());
    // The adapter has to be attached before ViewPager_CurrentItem_from_Settings calls
    // setCurrentItem, otherwise the pager has no pages to move to.
    this.mViewPager.setAdapter(this.mFPA);
    ViewPager_CurrentItem_from_Settings();
    
    CirclePageIndicator vpiIndicator = (CirclePageIndicator)findViewById(R.id.vpi_indicator);
    // Sizes are given in dp and scaled to pixels: at a density of 2.0 the dots get a 6 px radius
    // and a 4 px stroke.
    float density = getResources().getDisplayMetrics().density;
    vpiIndicator.setRadius(density * 3.0F);
    vpiIndicator.setStrokeWidth(density * 2.0F);
    vpiIndicator.setViewPager(this.mViewPager);
    vpiIndicator.setBackgroundColor(getResources().getColor(R.color.status_bar_gold_lady));
    // The listener goes on the indicator, which receives the pager's page changes after
    // setViewPager and forwards them here.
    vpiIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
    {
      // Only page selection matters here; scroll progress and scroll state are ignored.
      public void onPageScrollStateChanged(int state)
      {      
      }
      
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
      {      
      }
      
      public void onPageSelected(int position)
      {
    	 // Records the new page and shows its menu item. Before the menu is built, UpdateButtons
    	 // does nothing, and onCreateOptionsMenu later applies the stored mContent.
    	 Intent_Chooser_Gems_Pins.this.mContent = position;
    	 Intent_Chooser_Gems_Pins.this.UpdateButtons(Intent_Chooser_Gems_Pins.this.mContent);    	  
      }
    });
  }
    
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putInt(this.sKEY_CONTENT,	this.mContent);    
  }
  
  public void onPostCreate(Bundle savedInstanceState) {
	  super.onPostCreate(savedInstanceState);

	  Update_Status_Bar_Color();
	  mViewPager.invalidate();	  
  }

  @SuppressLint("NewApi")
  private void Update_Status_Bar_Color() {
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets setStatusBarColor take effect, and clearing
		// translucency keeps the colour visible. These window calls exist only from Lollipop, so
		// older versions keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.status_bar_gold_lady));
		}
  }  
  /**
   * Does nothing until the menu exists, because the array slots are still null. After that it
   * shows only the item at iPage, which must be between 0 and gv.iVPI_MAX_Gems_Pins - 1.
   */
  @SuppressWarnings("deprecation")
  	private void UpdateButtons(int iPage) {
	  	if(this.onCreateOptionsMenu_Done == true) {
	  		for (int j = 0; j < gv.iVPI_MAX_Gems_Pins; j++) {
	  			this.mButtonSelect[j].setVisible(false);
	  		}
		    
	  		this.mButtonSelect[iPage].setVisible(true);	    	  
	  	}
  }

  @SuppressLint("NewApi")
  public boolean onCreateOptionsMenu(Menu menu) {
	  // Inflation must come first, because each findItem below looks up an item the menu resource
	  // has to define; a missing id leaves a null slot.
	  getMenuInflater().inflate(R.menu.select_menu_gems_pins, menu);
    
	  this.mButtonSelect[0]  = menu.findItem(R.id.action_gems_pins_00);
	  this.mButtonSelect[1]  = menu.findItem(R.id.action_gems_pins_01);
	  this.mButtonSelect[2]  = menu.findItem(R.id.action_gems_pins_02);
	  this.mButtonSelect[3]  = menu.findItem(R.id.action_gems_pins_03);
	  this.mButtonSelect[4]  = menu.findItem(R.id.action_gems_pins_04);
	  this.mButtonSelect[5]  = menu.findItem(R.id.action_gems_pins_05);
	  this.mButtonSelect[6]  = menu.findItem(R.id.action_gems_pins_06);
	  this.mButtonSelect[7]  = menu.findItem(R.id.action_gems_pins_07);
	  this.mButtonSelect[8]  = menu.findItem(R.id.action_gems_pins_08);
	  this.mButtonSelect[9]  = menu.findItem(R.id.action_gems_pins_09);
	  this.mButtonSelect[10] = menu.findItem(R.id.action_gems_pins_10);
	  this.mButtonSelect[11] = menu.findItem(R.id.action_gems_pins_11);
	  this.mButtonSelect[12] = menu.findItem(R.id.action_gems_pins_12);
	  this.mButtonSelect[13] = menu.findItem(R.id.action_gems_pins_13);
	  this.mButtonSelect[14] = menu.findItem(R.id.action_gems_pins_14);
	    	  	  
	  // The flag is set only after every slot is filled, so UpdateButtons never iterates a partly
	  // built array.
	  this.onCreateOptionsMenu_Done = true;
	  
	  // Applies the page chosen before the menu existed, such as the one read from settings, so
	  // only its item shows from the start.
	  UpdateButtons(this.mContent);    
	  // Always true, so the menu is displayed.
	  return this.onCreateOptionsMenu_Done;
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Each of the 15 item ids maps to its page index; for example, action_gems_pins_07 passes 7.
    // Any other item matches nothing and is still reported as handled by the true below.
    if (item.getItemId() == R.id.action_gems_pins_00) { Fragments_Gems_Pins.OnClickListener(0); }
    if (item.getItemId() == R.id.action_gems_pins_01) { Fragments_Gems_Pins.OnClickListener(1); }
    if (item.getItemId() == R.id.action_gems_pins_02) { Fragments_Gems_Pins.OnClickListener(2); }
    if (item.getItemId() == R.id.action_gems_pins_03) { Fragments_Gems_Pins.OnClickListener(3); }
    if (item.getItemId() == R.id.action_gems_pins_04) { Fragments_Gems_Pins.OnClickListener(4); }
    if (item.getItemId() == R.id.action_gems_pins_05) { Fragments_Gems_Pins.OnClickListener(5); }
    if (item.getItemId() == R.id.action_gems_pins_06) { Fragments_Gems_Pins.OnClickListener(6); }
    if (item.getItemId() == R.id.action_gems_pins_07) { Fragments_Gems_Pins.OnClickListener(7); }
    if (item.getItemId() == R.id.action_gems_pins_08) { Fragments_Gems_Pins.OnClickListener(8); }
    if (item.getItemId() == R.id.action_gems_pins_09) { Fragments_Gems_Pins.OnClickListener(9); }
    if (item.getItemId() == R.id.action_gems_pins_10) { Fragments_Gems_Pins.OnClickListener(10); }
    if (item.getItemId() == R.id.action_gems_pins_11) { Fragments_Gems_Pins.OnClickListener(11); }
    if (item.getItemId() == R.id.action_gems_pins_12) { Fragments_Gems_Pins.OnClickListener(12); }
    if (item.getItemId() == R.id.action_gems_pins_13) { Fragments_Gems_Pins.OnClickListener(13); }
    if (item.getItemId() == R.id.action_gems_pins_14) { Fragments_Gems_Pins.OnClickListener(14); }    
        
    return true;    
  }

  public void ActionBar_Striped_TileMode(int iDrawable) {
	  // The resource must be a bitmap, since the cast fails for any other drawable type. REPEAT on
	  // both axes tiles the image across the whole bar.
	  this.bgd = (BitmapDrawable)this.getResources().getDrawable(iDrawable);
      
	  this.bgd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	  this.my_bar.setBackgroundDrawable(this.bgd);
	  
      // Turn off displaying the title
      this.my_bar.setDisplayShowTitleEnabled(false);
      // Turn back on
      this.my_bar.setDisplayShowTitleEnabled(true);
  }  
  
  public void onDestroy()
  {
    super.onDestroy();    
    if (mActivity == this) mActivity = null;
  }
  
}
