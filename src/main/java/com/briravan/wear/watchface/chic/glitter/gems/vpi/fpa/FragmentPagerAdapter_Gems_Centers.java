/*
 * Feeds the gem centre chooser's view pager. Each fragment is built from its page index, and the
 * page count comes from the shared gv value.
 */
package com.briravan.wear.watchface.chic.glitter.gems.vpi.fpa;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briravan.wear.watchface.chic.glitter.gems.vars.gv;
import com.briravan.wear.watchface.chic.glitter.gems.vpi.Fragments_Gems_Centers;

/**
 * One page per choice: page i shows choice i.
 */
public class FragmentPagerAdapter_Gems_Centers extends FragmentPagerAdapter {

    public FragmentPagerAdapter_Gems_Centers(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The position passes through unchanged, so page i always shows gem centre i.
        return Fragments_Gems_Centers.newInstance(position);
    }

    @Override
    public int getCount() {
        // This count is read each time, so it follows the gv value.
        return gv.iVPI_MAX_Gems_Centers;
    }
}
