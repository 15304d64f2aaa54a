/*
 * Feeds the fons chooser's view pager with one fragment per page, each built from the page index,
 * and reads the page count from the shared gv value.
 */
package com.briravan.wear.watchface.chic.glitter.gems.vpi.fpa;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briravan.wear.watchface.chic.glitter.gems.vars.gv;
import com.briravan.wear.watchface.chic.glitter.gems.vpi.Fragments_Fons;

/**
 * One page per choice: page i shows choice i.
 */
public class FragmentPagerAdapter_Fons extends FragmentPagerAdapter {

    public FragmentPagerAdapter_Fons(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // No mapping is applied: page i shows fon i.
        return Fragments_Fons.newInstance(position);
    }

    @Override
    public int getCount() {
        // Fixes how many pages the pager can swipe through.
        return gv.iVPI_MAX_Fons;
    }
}
