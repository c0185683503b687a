/*
 * Supplies the pages of the tracking screen: position 0 shows the ordered outlets, 1 the visited
 * outlets and 2 the next shops. Each fragment is built from the matching list passed to the
 * constructor. The page count is the numOfTabs the caller passes in, not the number of lists.
 */
package com.pelvania.app.matador_sales.tsm.adapters.viewpagers;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvania.app.matador_sales.Network.outlet.Outlet;
import com.pelvania.app.matador_sales.tsm.fragments.NextShopFragment;
import com.pelvania.app.matador_sales.tsm.fragments.OrderedShopFragment;
import com.pelvania.app.matador_sales.tsm.fragments.VisitedShopFragment;

import java.util.List;

public class PagerAdapterTrack extends FragmentPagerAdapter {

    private int numOfTabs;
    /**
     * The lists are passed to the new fragments as they are, and this class makes no copy of them.
     */
    private List<Outlet> ordered, visited, nextShops;

    public PagerAdapterTrack(@NonNull FragmentManager fragmentManager, int numOfTabs, List<Outlet> ordered, List<Outlet> visited, List<Outlet> nextShops) {
        super(fragmentManager);
        this.numOfTabs = numOfTabs;
        this.ordered = ordered;
        this.visited = visited;
        this.nextShops = nextShops;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new OrderedShopFragment(ordered);
            case 1:
                return new VisitedShopFragment(visited);
            case 2:
                return new NextShopFragment(nextShops);
            // Any position above 2 also gets a VisitedShopFragment, so a numOfTabs above 3 repeats
            // that page.
            default:
                return new VisitedShopFragment(visited);
        }
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }
}
