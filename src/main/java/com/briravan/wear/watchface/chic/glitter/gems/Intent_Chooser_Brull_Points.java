/*
 * Lets the user page through brull point styles and pick one from the action bar, where only the
 * select button for the page on screen is visible. onCreate loads the pager, moves it to the
 * stored choice and hooks a CirclePageIndicator whose page events call UpdateButtons;
 * onCreateOptionsMenu fills mButtonSelect and raises the flag UpdateButtons waits for. A tapped
 * button hands its page index to Fragments_Brull_Points.OnClickListener.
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
import com.briravan.wear.watchface.chic.glitter.gems.vpi.Fragments_Brull_Points;
import com.briravan.wear.watchface.chic.glitter.gems.vpi.fpa.FragmentPagerAdapter_Brull_Points;
import com.viewpagerindicator.CirclePageIndicator;

public class Intent_Chooser_Brull_Points extends FragmentActivity {
    private ActionBar my_bar = null;
    private BitmapDrawable bgd = null;

    private ViewPager mViewPager;
    private FragmentPagerAdapter_Brull_Points mFPA;
    /**
     * Set in onCreate; onDestroy clears it only while it still points at this instance, so
     * destroying an older instance leaves a newer one's handle intact.
     */
    public static Activity mActivity;
    private String sKEY_CONTENT = "";
    /**
     * Page on screen, updated by onPageSelected and used to choose the visible select button.
     */
    private int mContent = 0;

    /**
     * False until mButtonSelect is filled; until then every slot is null.
     */
    private boolean onCreateOptionsMenu_Done = false;
    /**
     * Holds gv.iVPI_MAX_Brull_Points slots; onCreateOptionsMenu fills indices 0..10, so the
     * constant and the menu ids must agree.
     */
    private MenuItem[] mButtonSelect = new MenuItem[gv.iVPI_MAX_Brull_Points];

// Moves the pager to the page stored in the settings ("00".."10")
private void ViewPager_CurrentItem_from_Settings() {
    // Either branch yields the page index, e.g. "07" gives 7 and "10" gives 10; a value that is
    // not a number makes Integer.valueOf throw NumberFormatException.
    String s = Intent__Main_Settings.curr_ini.sGet("pf_brull_points", "00");
    int iBP;

    if (s.substring(0, 1) == "0")
        iBP = Integer.valueOf(s.substring(1, 2));
    else
        iBP = Integer.valueOf(s);

    mViewPager.setCurrentItem(iBP);
    // Read back from the pager instead of using iBP, since setCurrentItem clamps the index to the
    // adapter's page range.
    mContent = mViewPager.getCurrentItem();
}

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vpi_body);

        if (savedInstanceState != null) {
            // Restores the saved page index; ViewPager_CurrentItem_from_Settings, called later in
            // onCreate, sets mContent again from the pager.
            if (savedInstanceState.containsKey(sKEY_CONTENT)) {
                mContent = savedInstanceState.getInt(sKEY_CONTENT);
            }
        }

        mActivity = this;

        my_bar = getActionBar();
        // --- Try to set the title
        my_bar.setTitle("Choose " + getString(R.string.pfscr_tle_01));
        // Must run after my_bar is assigned; the image id comes from the static field in
        // Intent__Main_Settings.
        ActionBar_Striped_TileMode(Intent__Main_Settings.acbar_bcgrnd_img);

        mViewPager = (ViewPager) findViewById(R.id.vpi_pager);
        mFPA = new FragmentPagerAdapter_Brull_Points(getSupportFragmentManager());
        // The adapter has to be in place before setCurrentItem and before the indicator's
        // setViewPager, which throws IllegalStateException for a pager without an adapter.
        mViewPager.setAdapter(mFPA);
        ViewPager_CurrentItem_from_Settings();

        CirclePageIndicator vpiIndicator = (CirclePageIndicator) findViewById(R.id.vpi_indicator);
        // Radius 3 and stroke 2 are dp values scaled by density, e.g. at density 2.0 a 6 px radius
        // and a 4 px stroke.
        final float density = getResources().getDisplayMetrics().density;
        //
        // Set the radius of the center circle
        //
        vpiIndicator.setRadius(3f * density);
        //
        // Set the stroke width of the unselected circle
        //
        vpiIndicator.setStrokeWidth(density * 2f);
        vpiIndicator.setViewPager(mViewPager);
        //
        // Set background color
        //
        vpiIndicator.setBackgroundColor(getResources().getColor(R.color.status_bar_gold_lady));
        // Registered on the indicator because, after setViewPager, the indicator takes the pager's
        // page events and passes them on.
        vpiIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mContent = position;
                Intent_Chooser_Brull_Points.this.UpdateButtons(mContent);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated activity can restore it in onCreate.
        outState.putInt(sKEY_CONTENT, mContent);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Update_Status_Bar_Color();
        mViewPager.invalidate();
    }

    @SuppressLint("NewApi")
    private void Update_Status_Bar_Color() {
        // setStatusBarColor needs API 21 and has effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS on and translucent status off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_gold_lady));
        }
    }

    /**
     * Does nothing until the menu items exist. Otherwise it hides every select button and shows
     * the one at iPage, which must be 0..10.
     */
    private void UpdateButtons(int iPage) {
        if (onCreateOptionsMenu_Done) {
            for (int i = 0; i < gv.iVPI_MAX_Brull_Points; i++) {
                // A null from any findItem would throw here, so every id looked up in
                // onCreateOptionsMenu must exist in the menu resource.
                mButtonSelect[i].setVisible(false);
            }
            mButtonSelect[iPage].setVisible(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select_menu_brull_points, menu);
        mButtonSelect[0] = menu.findItem(R.id.action_select_brull_points_00);
        mButtonSelect[1] = menu.findItem(R.id.action_select_brull_points_01);
        mButtonSelect[2] = menu.findItem(R.id.action_select_brull_points_02);
        mButtonSelect[3] = menu.findItem(R.id.action_select_brull_points_03);
        mButtonSelect[4] = menu.findItem(R.id.action_select_brull_points_04);
        mButtonSelect[5] = menu.findItem(R.id.action_select_brull_points_05);
        mButtonSelect[6] = menu.findItem(R.id.action_select_brull_points_06);
        mButtonSelect[7] = menu.findItem(R.id.action_select_brull_points_07);
        mButtonSelect[8] = menu.findItem(R.id.action_select_brull_points_08);
        mButtonSelect[9] = menu.findItem(R.id.action_select_brull_points_09);
        mButtonSelect[10] = menu.findItem(R.id.action_select_brull_points_10);
        onCreateOptionsMenu_Done = true;
        // Shows the button for the starting page, which was selected before the page listener was
        // registered and so raised no onPageSelected.
        UpdateButtons(mContent);
        return onCreateOptionsMenu_Done;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each id maps to its page index; all eleven checks run for every tap, and true is
        // returned for any item, matched or not.
        if (item.getItemId() == R.id.action_select_brull_points_00) {
            Fragments_Brull_Points.OnClickListener(0);
        }
        if (item.getItemId() == R.id.action_select_brull_points_01) {
            Fragments_Brull_Points.OnClickListener(1);
        }
        if (item.getItemId() == R.id.action_select_brull_points_02) {
            Fragments_Brull_Points.OnClickListener(2);
        }
        if (item.getItemId() == R.id.action_select_brull_points_03) {
            Fragments_Brull_Points.OnClickListener(3);
        }
        if (item.getItemId() == R.id.action_select_brull_points_04) {
            Fragments_Brull_Points.OnClickListener(4);
        }
        if (item.getItemId() == R.id.action_select_brull_points_05) {
            Fragments_Brull_Points.OnClickListener(5);
        }
        if (item.getItemId() == R.id.action_select_brull_points_06) {
            Fragments_Brull_Points.OnClickListener(6);
        }
        if (item.getItemId() == R.id.action_select_brull_points_07) {
            Fragments_Brull_Points.OnClickListener(7);
        }
        if (item.getItemId() == R.id.action_select_brull_points_08) {
            Fragments_Brull_Points.OnClickListener(8);
        }
        if (item.getItemId() == R.id.action_select_brull_points_09) {
            Fragments_Brull_Points.OnClickListener(9);
        }
        if (item.getItemId() == R.id.action_select_brull_points_10) {
            Fragments_Brull_Points.OnClickListener(10);
        }
        return true;
    }

    public void ActionBar_Striped_TileMode(int idLocalBcGrnd) {
        // The cast fails unless the drawable is a bitmap; REPEAT on both axes tiles it across the
        // bar.
        this.bgd = (BitmapDrawable) getResources().getDrawable(idLocalBcGrnd);
        this.bgd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        my_bar.setBackgroundDrawable(this.bgd);
        my_bar.setDisplayShowTitleEnabled(false);
        my_bar.setDisplayShowTitleEnabled(true);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivity == this) mActivity = null;
    }
}
