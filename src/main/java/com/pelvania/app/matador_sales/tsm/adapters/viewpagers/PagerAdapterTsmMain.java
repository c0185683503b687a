/*
 * Supplies the pages of the main screen: position 0 is a RouteFragment and 1 is an SrListFragment,
 * with the page count set by the caller's numOfTabs.
 */
package com.pelvania.app.matador_sales.tsm.adapters.viewpagers;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvania.app.matador_sales.tsm.fragments.RouteFragment;
import com.pelvania.app.matador_sales.tsm.fragments.SrListFragment;

public class PagerAdapterTsmMain extends FragmentPagerAdapter {

    private int numOfTabs;

    public PagerAdapterTsmMain(@NonNull FragmentManager fragmentManager, int numOfTabs) {
        super(fragmentManager);
        this.numOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new RouteFragment();
            case 1:
                return new SrListFragment();
            // Positions above 1 fall back to a RouteFragment, so any extra tabs repeat the route
            // page.
            default:
                return new RouteFragment();
        }
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }
}
