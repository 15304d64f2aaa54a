/*
 * Lets the user page through the gems flowers choices in a swipeable pager with a dot indicator,
 * and pick one from an action-bar button that tracks the page. onCreate sets the title and logo,
 * attaches FragmentPagerAdapter_Gems_Flowers, opens the pager on the page stored in
 * Intent__Main_Settings.curr_ini, and registers a listener on the indicator that updates mContent
 * and calls UpdateButtons on each swipe. Once the framework has inflated the options menu, its
 * items are cached in mButtonSelect and only the current page's item is visible. Tapping it sends
 * the page index to Fragments_Gems_Flowers.OnClickListener.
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
import android.view.Window;
import android.view.WindowManager;

import com.briravan.wear.watchface.chic.glitter.gems.vars.gv;
import com.briravan.wear.watchface.chic.glitter.gems.vpi.Fragments_Gems_Flowers;
import com.briravan.wear.watchface.chic.glitter.gems.vpi.fpa.FragmentPagerAdapter_Gems_Flowers;
import com.viewpagerindicator.CirclePageIndicator;

public class Intent_Chooser_Gems_Flowers extends FragmentActivity
{

	/**
	 * Set in onCreate before ActionBar_Striped_TileMode runs, because that method draws on this
	 * bar.
	 */
	private ActionBar my_bar = null;
	private BitmapDrawable bgd = null;

	/**************************
	 * Viewpager - related data
	 **************************/

	private ViewPager mViewPager;
	/**
	 * Page source built on the support FragmentManager, which is why this class extends
	 * FragmentActivity.
	 */
	private FragmentPagerAdapter_Gems_Flowers mFPA;

	/**
	 * Bundle key used by both onSaveInstanceState and the restore in onCreate, so the two stay
	 * paired.
	 */
	private String sKEY_CONTENT = "";
	/**
	 * Index of the page on screen. It chooses the visible select button and is written to the
	 * saved state.
	 */
	private int mContent = 0;

	/**
	 * Stays false until onCreateOptionsMenu has filled mButtonSelect; UpdateButtons checks it
	 * before touching any slot.
	 */
	private boolean onCreateOptionsMenu_Done = false;

	/**
	 * Holds the most recently created instance while it lives, so other classes can reach this screen.
	 */
	public static Activity mActivity;

	/****************************************************************************************************************
	 *
	 * MENU BUTTON SELECT
	 *
	 ****************************************************************************************************************/
	private MenuItem[] mButtonSelect = new MenuItem[gv.iVPI_MAX_Gems_Flowers];

	/****************************************************************************************************************
	 *
	 * ViewPager_CurrentItem_from_Settings
	 *
	 *
	 ****************************************************************************************************************/
	private void ViewPager_CurrentItem_from_Settings()
	{
		// Reads the page number from the settings and moves the pager there.
		int iCurrentItem = 0;
		// Reads this setting's two-character page string, passing "00" as the default.
		String sCurrentItem = Intent__Main_Settings.curr_ini.sGet( "pf_gems_flowers","00");
		if ( sCurrentItem.substring(0,1) == "0" )
			iCurrentItem = Integer.valueOf( sCurrentItem.substring(1,2) );
		else
			iCurrentItem = Integer.valueOf( sCurrentItem );
		// ViewPager clamps the index into 0..count-1, so the value read back on the next line is
		// the page actually shown.
		mViewPager.setCurrentItem(iCurrentItem);
		mContent = mViewPager.getCurrentItem();
	}

	/****************************************************************************************************************
	 *
	 * onCreate
	 *
	 ****************************************************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.vpi_body);

		// The containsKey check leaves mContent at 0 when the bundle holds no saved page.
		if (savedInstanceState != null && savedInstanceState.containsKey(sKEY_CONTENT))
		{
			mContent = savedInstanceState.getInt(sKEY_CONTENT);
		}

		// Publishes this instance through the static field. onDestroy clears it only while it
		// still points here.
		mActivity = this;

		/***********************************************************************************************************
		 *
		 * ACTION	BAR
		 *
		 **********************************************************************************************************/
		my_bar = getActionBar();

		// The title is "Choose " followed by the pfscr_tle_03 string.
		my_bar.setTitle("Choose " + getString(R.string.pfscr_tle_03));

		my_bar.setLogo(R.drawable.logo_brull_point_03);

		// The background image resource is read from a static field in the settings screen class.
		ActionBar_Striped_TileMode(Intent__Main_Settings.acbar_bcgrnd_img);

		mViewPager = (ViewPager) findViewById(R.id.vpi_pager);
		mFPA = new FragmentPagerAdapter_Gems_Flowers(getSupportFragmentManager());
		mViewPager.setAdapter(mFPA);

		// Has to follow setAdapter, because ViewPager ignores setCurrentItem while it has no
		// adapter.
		ViewPager_CurrentItem_from_Settings();

		final CirclePageIndicator titleIndicator = (CirclePageIndicator) findViewById(R.id.vpi_indicator);
		final float density = getResources().getDisplayMetrics().density;
		// Sizes are in dp scaled to pixels. At density 1.5 the radius is 4.5 px and the stroke is
		// 3 px.
		titleIndicator.setRadius(3 * density);
		titleIndicator.setStrokeWidth(2 * density);
		// CirclePageIndicator takes over as the pager's page listener and forwards events to the
		// one set below. That is why the listener is attached to the indicator.
		titleIndicator.setViewPager(mViewPager);

		// The indicator strip uses status_bar_about, while the status bar below uses
		// status_bar_gold_lady.
		titleIndicator.setBackgroundColor(getResources().getColor(R.color.status_bar_about));

		titleIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				// Keeps mContent in step with the pager so the saved state and the visible button
				// follow swipes.
				mContent = position;
				UpdateButtons( mContent );
			} });
	}

	/****************************************************************************************************************
	 *
	 * onSaveInstanceState (Bundle outState)
	 *
	 ****************************************************************************************************************/
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt(sKEY_CONTENT, mContent);
	}

	/****************************************************************************************************************
	 *
	 * onPostCreate
	 *
	 ****************************************************************************************************************/
	@Override
	public void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Runs once onCreate has finished, so the window and the pager are ready.
		Update_Status_Bar_Color();
		mViewPager.invalidate();
	}

	/****************************************************************************************************************
	 *
	 * Update_Status_Bar_Color
	 *
	 ****************************************************************************************************************/
	@SuppressLint("NewApi")
	private void Update_Status_Bar_Color()
	{
		// setStatusBarColor exists only from API 21, hence the version check and the NewApi
		// suppression.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();
			// The color applies only when the window draws system bar backgrounds and translucent
			// status is cleared.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.status_bar_gold_lady));
		}
	}

	/****************************************************************************************************************
	 *
	 * UpdateButtons
	 *
	 ****************************************************************************************************************/
	private void UpdateButtons( int iPage )
	{
		// Page events can arrive before the menu is inflated, while every slot is still null.
		// onCreateOptionsMenu calls this method again afterwards.
		if ( onCreateOptionsMenu_Done == false )
			return;

		// Hides every slot up to gv.iVPI_MAX_Gems_Flowers, so each of those slots must hold an
		// item. iPage must also be below that count.
		for ( int i =0; i < gv.iVPI_MAX_Gems_Flowers; i++ )
			mButtonSelect[ i ].setVisible(false);

		// For example, on page 7 only slot 7 remains visible.
		mButtonSelect[ iPage ].setVisible(true);
	}

	/****************************************************************************************************************
	 *
	 * onCreateOptionsMenu
	 *
	 ****************************************************************************************************************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.select_menu_gems_flowers, menu);

		// Fills slots 0 to 15 in order, so each slot index equals the page index and the number
		// that onOptionsItemSelected passes on.
		mButtonSelect[ 0 ] = menu.findItem(R.id.action_gems_flowers_00);
		mButtonSelect[ 1 ] = menu.findItem(R.id.action_gems_flowers_01);
		mButtonSelect[ 2 ] = menu.findItem(R.id.action_gems_flowers_02);
		mButtonSelect[ 3 ] = menu.findItem(R.id.action_gems_flowers_03);
		mButtonSelect[ 4 ] = menu.findItem(R.id.action_gems_flowers_04);
		mButtonSelect[ 5 ] = menu.findItem(R.id.action_gems_flowers_05);
		mButtonSelect[ 6 ] = menu.findItem(R.id.action_gems_flowers_06);
		mButtonSelect[ 7 ] = menu.findItem(R.id.action_gems_flowers_07);
		mButtonSelect[ 8 ] = menu.findItem(R.id.action_gems_flowers_08);
		mButtonSelect[ 9 ] = menu.findItem(R.id.action_gems_flowers_09);
		mButtonSelect[ 10 ] = menu.findItem(R.id.action_gems_flowers_10);
		mButtonSelect[ 11 ] = menu.findItem(R.id.action_gems_flowers_11);
		mButtonSelect[ 12 ] = menu.findItem(R.id.action_gems_flowers_12);
		mButtonSelect[ 13 ] = menu.findItem(R.id.action_gems_flowers_13);
		mButtonSelect[ 14 ] = menu.findItem(R.id.action_gems_flowers_14);
		mButtonSelect[ 15 ] = menu.findItem(R.id.action_gems_flowers_15);

		// Set before the next call so that UpdateButtons does not return early.
		onCreateOptionsMenu_Done = true;

		UpdateButtons(mContent);

		// Returning true lets the menu be shown.
		return onCreateOptionsMenu_Done;
	}

	/****************************************************************************************************************
	 *
	 * onOptionsItemSelected
	 *
	 ****************************************************************************************************************/
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		// Each of the 16 ids maps to its own index, so at most one branch runs per click.
		if ( item.getItemId() == R.id.action_gems_flowers_00 )
			Fragments_Gems_Flowers.OnClickListener( 0 );

		if ( item.getItemId() == R.id.action_gems_flowers_01 )
			Fragments_Gems_Flowers.OnClickListener( 1 );

		if ( item.getItemId() == R.id.action_gems_flowers_02 )
			Fragments_Gems_Flowers.OnClickListener( 2 );

		if ( item.getItemId() == R.id.action_gems_flowers_03 )
			Fragments_Gems_Flowers.OnClickListener( 3 );

		if ( item.getItemId() == R.id.action_gems_flowers_04 )
			Fragments_Gems_Flowers.OnClickListener( 4 );

		if ( item.getItemId() == R.id.action_gems_flowers_05 )
			Fragments_Gems_Flowers.OnClickListener( 5 );

		if ( item.getItemId() == R.id.action_gems_flowers_06 )
			Fragments_Gems_Flowers.OnClickListener( 6 );

		if ( item.getItemId() == R.id.action_gems_flowers_07 )
			Fragments_Gems_Flowers.OnClickListener( 7 );

		if ( item.getItemId() == R.id.action_gems_flowers_08 )
			Fragments_Gems_Flowers.OnClickListener( 8 );

		if ( item.getItemId() == R.id.action_gems_flowers_09 )
			Fragments_Gems_Flowers.OnClickListener( 9 );

		if ( item.getItemId() == R.id.action_gems_flowers_10 )
			Fragments_Gems_Flowers.OnClickListener( 10 );

		if ( item.getItemId() == R.id.action_gems_flowers_11 )
			Fragments_Gems_Flowers.OnClickListener( 11 );

		if ( item.getItemId() == R.id.action_gems_flowers_12 )
			Fragments_Gems_Flowers.OnClickListener( 12 );

		if ( item.getItemId() == R.id.action_gems_flowers_13 )
			Fragments_Gems_Flowers.OnClickListener( 13 );

		if ( item.getItemId() == R.id.action_gems_flowers_14 )
			Fragments_Gems_Flowers.OnClickListener( 14 );

		if ( item.getItemId() == R.id.action_gems_flowers_15 )
			Fragments_Gems_Flowers.OnClickListener( 15 );

		// Returns true for any item, matched or not, which marks the click as consumed.
		return true;
	}

	/****************************************************************************************************************
	 *
	 * ActionBar_Striped_TileMode
	 *
	 ****************************************************************************************************************/
	public void ActionBar_Striped_TileMode(final int iac_img)
	{
		// The cast requires iac_img to name a bitmap resource. Any other drawable type throws
		// ClassCastException.
		bgd = (BitmapDrawable) getResources().getDrawable(iac_img);
		// REPEAT on both axes tiles the image across the bar, so it is not stretched.
		bgd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		my_bar.setBackgroundDrawable(bgd);
		// Turning the title off and then on again leaves it shown.
		my_bar.setDisplayShowTitleEnabled(false);
		my_bar.setDisplayShowTitleEnabled(true);
	}

	/****************************************************************************************************************
	 *
	 * onDestroy
	 *
	 ****************************************************************************************************************/
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The identity check leaves in place a newer instance that has already taken over
		// mActivity.
		if (mActivity == this) mActivity = null;
	}
}
