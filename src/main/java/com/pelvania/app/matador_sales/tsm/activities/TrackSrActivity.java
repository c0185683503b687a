/*
 * Shows one sales representative's current route, passed in the intent under SELECTED_SR, as a
 * summary of outlets and sales, three tabs that split the outlets into ordered, visited and not
 * visited, and a map of the outlets that starts hidden. onCreate wires the views, asks
 * GETRoutesTsm for the route and loads the map asynchronously. The route and the map can arrive in
 * either order, so onRouteResponseReceived and onMapReady each try to draw the markers, and
 * drawing shows nothing until both are present. The field all holds the route's outlets, and the
 * three filtered lists feed the pager. Tab clicks and page swipes keep the highlighted tab and the
 * pager in step.
 */
package com.pelvania.app.matador_sales.tsm.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.pelvania.app.matador_sales.Network.login.Employee;
import com.pelvania.app.matador_sales.Network.outlet.Outlet;
import com.pelvania.app.matador_sales.Network.route.GETRoutesTsm;
import com.pelvania.app.matador_sales.Network.route.Route;
import com.pelvania.app.matador_sales.Network.route.RouteListResponse;
import com.pelvania.app.matador_sales.Network.route.RouteResponseReceiver;
import com.pelvania.app.matador_sales.tsm.adapters.viewpagers.PagerAdapterTrack;
import com.pelvania.matador_sales.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class TrackSrActivity extends AppCompatActivity implements OnMapReadyCallback, RouteResponseReceiver {

    /**
     * Intent extra key under which the caller passes the Employee to track; onCreate reads it with
     * getSerializableExtra, so the value must be a serializable Employee.
     */
    public static final String SELECTED_SR = "SELECTED_SR";

    private MapView mapView;
    /**
     * Set only in onMapReady, so it stays null until the map has loaded, and
     * initializeMapWithOutletList returns early while it is null.
     */
    private GoogleMap googleMap;

    private TextView totalAmount;

    private LinearLayout orderedLayout, visitedLayout, nextShopLayout;
    private TextView orderdText, visitedText, nextShopText;

    private TextView orderedCount, visitedCount, nextShopCount;

    /**
     * all is the route's outlet list as received; ordered, visited and nextShops are built from it
     * in setupShopsArrays and stay null until the route arrives.
     */
    private List<Outlet> all, ordered, visited, nextShops;

    private ViewPager viewPager;
    /**
     * Only its length is used, to give PagerAdapterTrack three pages; their order of 0 ordered, 1
     * visited and 2 not visited matches the switch in onPageSelected and the tab click handlers.
     */
    private static final String[] TABS = {"ORDERED", "VISITED", "NOT VISITED"};

    private TextView showMap, hideMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_track_sr);

        Employee selectedSr = (Employee) getIntent().getSerializableExtra(SELECTED_SR);
        // initUI must run before setupMapView, which uses the mapView found here, and initTrackTab
        // must have found the count views before the route response arrives, because
        // setupShopsArrays writes into them.
        initUI();
        showSrName(selectedSr);
        getRoutesOfSr(selectedSr);
        setupMapView(savedInstanceState);
        initTrackTab();
    }

    private void initUI() {
        totalAmount = findViewById(R.id.total_amount);
        mapView = findViewById(R.id.map);
        // The map starts hidden; each click on the show or hide label swaps which of the two
        // labels is visible along with the map.
        mapView.setVisibility(View.GONE);
        showMap = findViewById(R.id.show_map);
        hideMap = findViewById(R.id.hide_map);
        showMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapView.setVisibility(View.VISIBLE);
                hideMap.setVisibility(View.VISIBLE);
                showMap.setVisibility(View.GONE);
            }
        });
        hideMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapView.setVisibility(View.GONE);
                showMap.setVisibility(View.VISIBLE);
                hideMap.setVisibility(View.GONE);
            }
        });

    }

    private void initTrackTab() {
        orderedLayout = findViewById(R.id.ordered_layout);
        visitedLayout = findViewById(R.id.visited_layout);
        nextShopLayout = findViewById(R.id.next_shop_layout);

        orderdText = findViewById(R.id.ordered_text);
        visitedText = findViewById(R.id.visited_text);
        nextShopText = findViewById(R.id.next_shop_text);

        orderedCount = findViewById(R.id.ordered_count);
        visitedCount = findViewById(R.id.visited_count);
        nextShopCount = findViewById(R.id.next_shop_count);

        // Highlights the ordered tab, which matches pager page 0.
        whitenOrdered();
    }

    public void showSrName(Employee employee) {
        TextView srName = findViewById(R.id.sr_name);
        srName.setText(employee.name);
    }

    public void setupMapView(Bundle savedInstanceState) {

        // MapView needs the activity's lifecycle calls forwarded to it, here onCreate and below
        // onResume and onPause; getMapAsync then calls onMapReady once the map can be used.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    public void getRoutesOfSr(Employee selectedSr) {
        GETRoutesTsm getRoutesTsm = new GETRoutesTsm(this, this);
        getRoutesTsm.requestTodaysRouteOfSr(selectedSr);
    }

    /**
     * Ordered outlets go into both ordered and visited, so the visited count includes them.
     * Visited but unordered outlets go only into visited, and the rest go into nextShops. Example:
     * A ordered with a first order of 100.50, B visited only and C neither gives counts of 1, 2
     * and 1 and a total of 100.50.
     */
    public void setupShopsArrays(Route route) {

        all = route.outletSet;

        ordered = new ArrayList<>();
        visited = new ArrayList<>();
        nextShops = new ArrayList<>();

        double total = 0;

        for (int i = 0; i < route.outletSet.size(); i++) {

            if (route.outletSet.get(i).ordered) {
                ordered.add(route.outletSet.get(i));
                visited.add(route.outletSet.get(i));
                // Only the first order of an ordered outlet is counted, so every ordered outlet
                // must carry at least one entry in orderSet.
                total += route.outletSet.get(i).orderSet.get(0).orderGrossAmount;
            } else if (!route.outletSet.get(i).ordered && route.outletSet.get(i).visited) {
                visited.add(route.outletSet.get(i));
            } else {
                nextShops.add(route.outletSet.get(i));
            }

        }

        orderedCount.setText(String.valueOf(ordered.size()));
        visitedCount.setText(String.valueOf(visited.size()));
        nextShopCount.setText(String.valueOf(nextShops.size()));

        // The two_decimal_tk string resource is the format pattern for the total, and the tk
        // resource is appended after a space.
        totalAmount.setText(String.format(getResources().getString(R.string.two_decimal_tk), total) + " " + getResources().getString(R.string.tk));
    }

    public void showRouteNameDate(Route route) {
        TextView routeName = findViewById(R.id.route_name);
        routeName.setText(route.name);

        TextView outletCount = findViewById(R.id.route_outlets);
        outletCount.setText("Outlets : " + String.valueOf(route.outletSet.size()));

        TextView date = findViewById(R.id.route_date);
        // Shows the device's current date, not a date taken from the route; with d-MM-yy, day 5 of
        // month 3 prints as 5-03 followed by a two-digit year.
        Date currentTime = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("d-MM-yy");
        String dateString = dateFormat.format(currentTime);

        date.setText(dateString);
    }


    /**
     * Clears the map and adds one marker for each outlet whose coordinates are both non-zero:
     * green if ordered, yellow if visited but not ordered, red otherwise. One MarkerOptions is
     * reused, and each addMarker call reads the position and title set just before it.
     */
    public void setMarkerOnMap(List<Outlet> list, GoogleMap googleMap) {

        if (googleMap != null) googleMap.clear();

        if (list != null && list.size() != 0) {
            MarkerOptions markerOptions = new MarkerOptions();
            for (int i = 0; i < list.size(); i++) {

                // A coordinate of exactly 0 is treated as a missing location, and the outlet gets
                // no marker.
                if (list.get(i).geoLong != 0 && list.get(i).geoLat != 0) {

                    markerOptions.position(new LatLng(list.get(i).geoLat, list.get(i).geoLong));
                    markerOptions.title(list.get(i).name);

                    if (list.get(i).ordered) {
                        googleMap.addMarker(markerOptions).setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                    } else if (list.get(i).visited) {
                        googleMap.addMarker(markerOptions).setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
                    } else {
                        googleMap.addMarker(markerOptions).setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                    }
                }
            }
        }
        focusOnFirstOutlet(list);
    }


    /**
     * Always draws the full outlet list, whichever tab is selected. all is still null before the
     * route arrives, and then the map is only cleared and the camera stays where it is.
     */
    public void initializeMapWithOutletList(GoogleMap googleMap) {
        // Before the map is ready there is nothing to draw on; onMapReady draws the outlets then.
        if (googleMap == null) return;

        setMarkerOnMap(all, googleMap);
        focusOnFirstOutlet(all);
    }

    /**
     * Animates the camera to zoom 15 on the first outlet, in list order, whose coordinates are
     * both non-zero; nothing moves if no outlet has one. It reads the googleMap field, not a
     * parameter, so it needs onMapReady to have run.
     */
    public void focusOnFirstOutlet(List<Outlet> list) {
        if (list == null || list.isEmpty()) return;

        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).geoLat != 0 && list.get(i).geoLong != 0) {
                LatLng srLocation = new LatLng(list.get(i).geoLat, list.get(i).geoLong);

                CameraPosition cameraPosition = new CameraPosition.Builder().target(srLocation).zoom(15).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                break;
            }
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The field must be set before drawing, because focusOnFirstOutlet reads the field.
        this.googleMap = googleMap;
        initializeMapWithOutletList(this.googleMap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on every resume; until onMapReady has run the field is null and the call returns
        // at once.
        mapView.onResume();
        initializeMapWithOutletList(googleMap);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Resets every tab label and count to dark grey; each whiten method calls this first so that
     * only the chosen tab ends up white.
     */
    private void greyAllTabs() {
        orderdText.setTextColor(getResources().getColor(R.color.colorDarkGray));
        visitedText.setTextColor(getResources().getColor(R.color.colorDarkGray));
        nextShopText.setTextColor(getResources().getColor(R.color.colorDarkGray));

        orderedCount.setTextColor(getResources().getColor(R.color.colorDarkGray));
        visitedCount.setTextColor(getResources().getColor(R.color.colorDarkGray));
        nextShopCount.setTextColor(getResources().getColor(R.color.colorDarkGray));
    }

    private void whitenOrdered() {
        greyAllTabs();
        orderdText.setTextColor(getResources().getColor(R.color.colorWhite));
        orderedCount.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    private void whitenVisited() {
        greyAllTabs();
        visitedText.setTextColor(getResources().getColor(R.color.colorWhite));
        visitedCount.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    private void whitenNexts() {
        greyAllTabs();
        nextShopText.setTextColor(getResources().getColor(R.color.colorWhite));
        nextShopCount.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    /**
     * Set only after the route arrives, because the handlers use viewPager. Each one highlights
     * its tab, moves the pager to the matching page and redraws the map.
     */
    private void setupTrackTablayoutSelectionActions() {
        orderedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whitenOrdered();
                viewPager.setCurrentItem(0);
                initializeMapWithOutletList(googleMap);
            }
        });
        visitedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whitenVisited();
                viewPager.setCurrentItem(1);
                initializeMapWithOutletList(googleMap);
            }
        });
        nextShopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whitenNexts();
                viewPager.setCurrentItem(2);
                initializeMapWithOutletList(googleMap);
            }
        });
    }

    private void setupViewPagerForTrackTab() {
        viewPager = findViewById(R.id.view_pager);
        // The three lists go to the adapter as they are, so setupShopsArrays must fill them first;
        // the page count comes from TABS.
        PagerAdapterTrack pagerAdapterTrack = new PagerAdapterTrack(getSupportFragmentManager(), TABS.length, ordered, visited, nextShops);
        viewPager.setAdapter(pagerAdapterTrack);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes between pages; positions
                // outside 0 to 2 change nothing.
                switch (position) {
                    case 0:
                        whitenOrdered();
                        initializeMapWithOutletList(googleMap);
                        break;

                    case 1:
                        whitenVisited();
                        initializeMapWithOutletList(googleMap);
                        break;

                    case 2:
                        whitenNexts();
                        initializeMapWithOutletList(googleMap);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onRouteResponseReceived(boolean isSuccessful, JSONObject response) {
        // A failed call or a null body leaves the screen unchanged, and only the first route in
        // the list is shown.
        if (isSuccessful && response != null) {
            Gson gson = new Gson();
            RouteListResponse routeListResponse = gson.fromJson(response.toString(), RouteListResponse.class);
            if (!routeListResponse.routeList.isEmpty()) {
                Route route = routeListResponse.routeList.get(0);

                showRouteNameDate(route);
                setupShopsArrays(route);

                // Must follow setupShopsArrays, because the pager adapter is handed the three
                // lists it builds.
                setupViewPagerForTrackTab();
                setupTrackTablayoutSelectionActions();
                // The map may be ready before the route arrives; then it gets the outlets now.
                if (googleMap != null) initializeMapWithOutletList(googleMap);

            } else {
                showNotAssigned();
            }
        }
    }


    /**
     * Used when the response holds no routes: the summary and tab bar are hidden and the
     * not_assigned view is shown instead.
     */
    public void showNotAssigned() {
        LinearLayout summaryLayout = findViewById(R.id.lin1);
        LinearLayout trackTabLayout = findViewById(R.id.track_tab_layout);

        summaryLayout.setVisibility(View.GONE);
        trackTabLayout.setVisibility(View.GONE);

        findViewById(R.id.not_assigned).setVisibility(View.VISIBLE);
    }

}
