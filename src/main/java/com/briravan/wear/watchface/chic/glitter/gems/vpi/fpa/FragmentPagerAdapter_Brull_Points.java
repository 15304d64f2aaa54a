/*
 * Feeds the brull point chooser's view pager. It builds each page's fragment from the page index
 * alone and reads the page count from the shared gv value.
 */
package com.briravan.wear.watchface.chic.glitter.gems.vpi.fpa;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briravan.wear.watchface.chic.glitter.gems.vars.gv;
import com.briravan.wear.watchface.chic.glitter.gems.vpi.Fragments_Brull_Points;

/**
 * One page per choice: page i shows choice i.
 */
public class FragmentPagerAdapter_Brull_Points extends FragmentPagerAdapter {

    public FragmentPagerAdapter_Brull_Points(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The position passes through unchanged, so page i always shows choice i.
        return Fragments_Brull_Points.newInstance(position);
    }

    @Override
    public int getCount() {
        // The count is read on each call, so the pager follows gv.
        return gv.iVPI_MAX_Brull_Points;
    }
}
