/*
 * Lets the user browse the fons in a ViewPager and choose one through the action bar, where only
 * the select button for the visible page is shown. onCreate builds the pager, jumps to the stored
 * choice from Intent__Main_Settings.curr_ini and attaches a CirclePageIndicator whose page events
 * drive UpdateButtons. onCreateOptionsMenu binds the 29 menu items into mButtonSelect and sets the
 * flag UpdateButtons checks, which may not yet be set when a page event arrives. Tapping a button
 * passes its index to Fragments_Fons.OnClickListener, and the static mActivity is cleared on
 * destroy.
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
import com.briravan.wear.watchface.chic.glitter.gems.vpi.Fragments_Fons;
import com.briravan.wear.watchface.chic.glitter.gems.vpi.fpa.FragmentPagerAdapter_Fons;
import com.viewpagerindicator.CirclePageIndicator;

public class Intent_Chooser_Fons extends FragmentActivity {
    private ActionBar my_bar = null;
    private BitmapDrawable bgd = null;

    private ViewPager mViewPager;
    private FragmentPagerAdapter_Fons mFPA;
    /**
     * Public and static, pointing at the live chooser; the identity check in onDestroy keeps an
     * older instance from nulling a newer one's reference.
     */
    public static Activity mActivity;
    private String sKEY_CONTENT = "";
    /**
     * Index of the visible page; it picks which select button UpdateButtons shows.
     */
    private int mContent = 0;
    /**
     * Guards UpdateButtons: mButtonSelect holds only nulls until this turns true.
     */
    private boolean onCreateOptionsMenu_Done = false;
    /**
     * Sized by gv.iVPI_MAX_Fons; onCreateOptionsMenu writes slots 0..28, and UpdateButtons loops
     * up to that constant, so a larger value would reach unfilled slots.
     */
    private MenuItem[] mButtonSelect = new MenuItem[gv.iVPI_MAX_Fons];

// Moves the pager to the page stored in the settings ("00".."28")
private void ViewPager_CurrentItem_from_Settings() {
    // The stored value is a two-character string, "00" when unset; either branch gives the same
    // index, e.g. "05" becomes 5 and "28" becomes 28.
    String s = Intent__Main_Settings.curr_ini.sGet("pf_fons", "00");
    int iCurrentItem;

    if (s.substring(0, 1) == "0")
        iCurrentItem = Integer.valueOf(s.substring(1, 2));
    else
        iCurrentItem = Integer.valueOf(s);

    mViewPager.setCurrentItem(iCurrentItem);
    // An index past the last page is clamped by setCurrentItem, so mContent copies the pager's
    // value rather than iCurrentItem.
    mContent = mViewPager.getCurrentItem();
}

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vpi_body);

        if (savedInstanceState != null) {
            // Restores the index written by onSaveInstanceState; the settings read further down
            // then sets mContent again.
            if (savedInstanceState.containsKey(sKEY_CONTENT)) {
                mContent = savedInstanceState.getInt(sKEY_CONTENT);
            }
        }

        mActivity = this;
        my_bar = getActionBar();
        my_bar.setLogo(R.drawable.logo_brull_point_01);
        // --- Try to set the title
        my_bar.setTitle("Choose " + getString(R.string.pfscr_tle_05));
        // Uses my_bar, so it has to come after getActionBar; the image id is the static
        // acbar_bcgrnd_img of Intent__Main_Settings.
        ActionBar_Striped_TileMode(Intent__Main_Settings.acbar_bcgrnd_img);

        mViewPager = (ViewPager) findViewById(R.id.vpi_pager);
        mFPA = new FragmentPagerAdapter_Fons(getSupportFragmentManager());
        // Setting the adapter first matters: setCurrentItem needs pages to move to, and the
        // indicator's setViewPager throws IllegalStateException when the pager has no adapter.
        mViewPager.setAdapter(mFPA);
        ViewPager_CurrentItem_from_Settings();

        CirclePageIndicator vpiIndicator = (CirclePageIndicator) findViewById(R.id.vpi_indicator);
        // density converts dp to pixels: at 1.5 the 3 dp radius becomes 4.5 px and the 2 dp stroke
        // 3 px.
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
        vpiIndicator.setBackgroundColor(getResources().getColor(R.color.status_bar_roliki));
        // Added through the indicator, which after setViewPager owns the pager's page events and
        // forwards them to this listener.
        vpiIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Updating mContent here keeps onSaveInstanceState and UpdateButtons on the page
                // the user swiped to.
                mContent = position;
                Intent_Chooser_Fons.this.UpdateButtons(mContent);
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
        // Lets onCreate resume on the same page after the activity is recreated.
        outState.putInt(sKEY_CONTENT, mContent);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Update_Status_Bar_Color();
        // Asks the pager to redraw after the status bar change.
        mViewPager.invalidate();
    }

    @SuppressLint("NewApi")
    private void Update_Status_Bar_Color() {
        // Guarded because setStatusBarColor arrived in API 21; without
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucent status cleared the color would not
        // show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_gold_lady));
        }
    }

    /**
     * Does nothing until the menu items exist. Otherwise it hides all 29 select buttons and shows
     * the one at iPage, which must be 0..28.
     */
    private void UpdateButtons(int iPage) {
        if (onCreateOptionsMenu_Done) {
            for (int i = 0; i < gv.iVPI_MAX_Fons; i++) {
                // Every slot is touched, so a missing menu id, which leaves a null from findItem,
                // throws here.
                mButtonSelect[i].setVisible(false);
            }
            mButtonSelect[iPage].setVisible(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate first; findItem can only find ids that select_menu_fons defines.
        getMenuInflater().inflate(R.menu.select_menu_fons, menu);
        mButtonSelect[0] = menu.findItem(R.id.action_select_fon_00);
        mButtonSelect[1] = menu.findItem(R.id.action_select_fon_01);
        mButtonSelect[2] = menu.findItem(R.id.action_select_fon_02);
        mButtonSelect[3] = menu.findItem(R.id.action_select_fon_03);
        mButtonSelect[4] = menu.findItem(R.id.action_select_fon_04);
        mButtonSelect[5] = menu.findItem(R.id.action_select_fon_05);
        mButtonSelect[6] = menu.findItem(R.id.action_select_fon_06);
        mButtonSelect[7] = menu.findItem(R.id.action_select_fon_07);
        mButtonSelect[8] = menu.findItem(R.id.action_select_fon_08);
        mButtonSelect[9] = menu.findItem(R.id.action_select_fon_09);
        mButtonSelect[10] = menu.findItem(R.id.action_select_fon_10);
        mButtonSelect[11] = menu.findItem(R.id.action_select_fon_11);
        mButtonSelect[12] = menu.findItem(R.id.action_select_fon_12);
        mButtonSelect[13] = menu.findItem(R.id.action_select_fon_13);
        mButtonSelect[14] = menu.findItem(R.id.action_select_fon_14);
        mButtonSelect[15] = menu.findItem(R.id.action_select_fon_15);
        mButtonSelect[16] = menu.findItem(R.id.action_select_fon_16);
        mButtonSelect[17] = menu.findItem(R.id.action_select_fon_17);
        mButtonSelect[18] = menu.findItem(R.id.action_select_fon_18);
        mButtonSelect[19] = menu.findItem(R.id.action_select_fon_19);
        mButtonSelect[20] = menu.findItem(R.id.action_select_fon_20);
        mButtonSelect[21] = menu.findItem(R.id.action_select_fon_21);
        mButtonSelect[22] = menu.findItem(R.id.action_select_fon_22);
        mButtonSelect[23] = menu.findItem(R.id.action_select_fon_23);
        mButtonSelect[24] = menu.findItem(R.id.action_select_fon_24);
        mButtonSelect[25] = menu.findItem(R.id.action_select_fon_25);
        mButtonSelect[26] = menu.findItem(R.id.action_select_fon_26);
        mButtonSelect[27] = menu.findItem(R.id.action_select_fon_27);
        mButtonSelect[28] = menu.findItem(R.id.action_select_fon_28);
        onCreateOptionsMenu_Done = true;
        // The first page was set before the listener existed, so no onPageSelected ran for it;
        // this call shows its button.
        UpdateButtons(mContent);
        // Always true here, which lets the menu be displayed.
        return onCreateOptionsMenu_Done;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Compares the id against all 29 entries and forwards the matching page index; no check
        // stops early, and the method returns true for every item, matched or not.
        if (item.getItemId() == R.id.action_select_fon_00) {
            Fragments_Fons.OnClickListener(0);
        }
        if (item.getItemId() == R.id.action_select_fon_01) {
            Fragments_Fons.OnClickListener(1);
        }
        if (item.getItemId() == R.id.action_select_fon_02) {
            Fragments_Fons.OnClickListener(2);
        }
        if (item.getItemId() == R.id.action_select_fon_03) {
            Fragments_Fons.OnClickListener(3);
        }
        if (item.getItemId() == R.id.action_select_fon_04) {
            Fragments_Fons.OnClickListener(4);
        }
        if (item.getItemId() == R.id.action_select_fon_05) {
            Fragments_Fons.OnClickListener(5);
        }
        if (item.getItemId() == R.id.action_select_fon_06) {
            Fragments_Fons.OnClickListener(6);
        }
        if (item.getItemId() == R.id.action_select_fon_07) {
            Fragments_Fons.OnClickListener(7);
        }
        if (item.getItemId() == R.id.action_select_fon_08) {
            Fragments_Fons.OnClickListener(8);
        }
        if (item.getItemId() == R.id.action_select_fon_09) {
            Fragments_Fons.OnClickListener(9);
        }
        if (item.getItemId() == R.id.action_select_fon_10) {
            Fragments_Fons.OnClickListener(10);
        }
        if (item.getItemId() == R.id.action_select_fon_11) {
            Fragments_Fons.OnClickListener(11);
        }
        if (item.getItemId() == R.id.action_select_fon_12) {
            Fragments_Fons.OnClickListener(12);
        }
        if (item.getItemId() == R.id.action_select_fon_13) {
            Fragments_Fons.OnClickListener(13);
        }
        if (item.getItemId() == R.id.action_select_fon_14) {
            Fragments_Fons.OnClickListener(14);
        }
        if (item.getItemId() == R.id.action_select_fon_15) {
            Fragments_Fons.OnClickListener(15);
        }
        if (item.getItemId() == R.id.action_select_fon_16) {
            Fragments_Fons.OnClickListener(16);
        }
        if (item.getItemId() == R.id.action_select_fon_17) {
            Fragments_Fons.OnClickListener(17);
        }
        if (item.getItemId() == R.id.action_select_fon_18) {
            Fragments_Fons.OnClickListener(18);
        }
        if (item.getItemId() == R.id.action_select_fon_19) {
            Fragments_Fons.OnClickListener(19);
        }
        if (item.getItemId() == R.id.action_select_fon_20) {
            Fragments_Fons.OnClickListener(20);
        }
        if (item.getItemId() == R.id.action_select_fon_21) {
            Fragments_Fons.OnClickListener(21);
        }
        if (item.getItemId() == R.id.action_select_fon_22) {
            Fragments_Fons.OnClickListener(22);
        }
        if (item.getItemId() == R.id.action_select_fon_23) {
            Fragments_Fons.OnClickListener(23);
        }
        if (item.getItemId() == R.id.action_select_fon_24) {
            Fragments_Fons.OnClickListener(24);
        }
        if (item.getItemId() == R.id.action_select_fon_25) {
            Fragments_Fons.OnClickListener(25);
        }
        if (item.getItemId() == R.id.action_select_fon_26) {
            Fragments_Fons.OnClickListener(26);
        }
        if (item.getItemId() == R.id.action_select_fon_27) {
            Fragments_Fons.OnClickListener(27);
        }
        if (item.getItemId() == R.id.action_select_fon_28) {
            Fragments_Fons.OnClickListener(28);
        }

        return true;
    }

    public void ActionBar_Striped_TileMode(int idLocalBcGrnd) {
        // Fails with ClassCastException unless the resource is a bitmap; REPEAT on both axes tiles
        // the image over the whole bar.
        bgd = (BitmapDrawable) getResources().getDrawable(idLocalBcGrnd);
        bgd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        my_bar.setBackgroundDrawable(bgd);
        // Switching the title display off and on ends with the title shown.
        my_bar.setDisplayShowTitleEnabled(false);
        my_bar.setDisplayShowTitleEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only when it is this instance, so a newer chooser stays
        // reachable.
        if (mActivity == this) mActivity = null;
    }
}
