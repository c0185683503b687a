/*
 * Shows one route's outlets as a list, with route figures and visit/order tallies, and keeps the
 * outlets ranked by distance from the device. onCreate reads the Route extra and fills the header
 * views. It then builds the list and tallies, and if a last known network location exists it marks
 * each outlet in or out of range and sorts the list at once. It then registers for network and GPS
 * updates that repeat the ranking. The Route object is shared state: setupWithLocation writes
 * distance, range flag and device position into its outlets and sorts its outlet list in place,
 * and the adapter is built from that same object. Updates stop in onStop and are registered again
 * in onRestart.
 */
package com.pelvania.app.matador_sales.sr.activitis;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.pelvania.app.matador_sales.Network.outlet.Outlet;
import com.pelvania.app.matador_sales.Network.route.Route;
import com.pelvania.app.matador_sales.common.constants.Constants;
import com.pelvania.app.matador_sales.common.util.LocationUtil;
import com.pelvania.app.matador_sales.sr.adapters.OutletAdapterSr;
import com.pelvania.matador_sales.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OutletActivity extends AppCompatActivity{

    /**
     * Intent extra key that getIntents reads the Route from; the value must be Serializable, since
     * it is read with getSerializableExtra.
     */
    public static String ROUTE = "ROUTE";
    public Route route;
    private RecyclerView recyclerView;
    private OutletAdapterSr outletAdapterSr;
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Stays null until a last known location or an update arrives; setupWithLocation marks every
     * outlet -1 while it is null.
     */
    private Location currentLocation = null;
    /**
     * Running tallies filled by showSrStats; they start at zero and are only added to, so one
     * onCreate counts the route once. setupViews shows totalOutletCount, still 0, until
     * showSrStats writes the list size.
     */
    private int orderedCount = 0, visitedCount = 0, notVisitedCount = 0, totalOutletCount = 0;
    private double orderedAmount = 0;
    private TextView orderedAmountText, orderedCountText, visitedCountText, notVisitedCountText, totalOutletsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_outlet);

        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Without either location permission, onCreate returns here after the layout is set but
        // before the route is read or any view is filled. The later location calls need a
        // permission, because the platform throws SecurityException without one.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // May be null when the network provider has no fix yet; the list is then shown in route
        // order until the first update arrives.
        currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        getIntents();
        // setupViews must run before showOutlets, because showSrStats writes to the tally
        // TextViews that setupViews looks up.
        setupViews();
        if (route.outletSet.isEmpty()){
            showNoOutlet();
        } else {
            showOutlets();
            if (currentLocation != null) {
                // Ranks by distance before the first draw; notifyDataSetChanged makes the adapter
                // redraw after the in-place reorder.
                setupWithLocation();
                outletAdapterSr.notifyDataSetChanged();
            }
            // Registers for updates even when a fix is already in hand, so the ranking follows the
            // device as it moves.
            showOutletAsPerLocation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both are null when onCreate returned early for lack of permission or the route had no
        // outlets; removing the listener stops updates reaching a hidden screen.
        if (locationManager != null && locationListener != null)
            locationManager.removeUpdates(locationListener);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Back from another screen: the updates that onStop removed start again.
        if (locationListener != null) showOutletAsPerLocation();
    }

    public void getIntents() {
        route = (Route) getIntent().getSerializableExtra(OutletActivity.ROUTE);
    }

    /**
     * For each outlet, stores the device position and an in-range flag of 1 or 0, or -1 when there
     * is no location, then sorts outlets by ascending distance. The distance the sort compares is
     * written by validateLocation, so the flag loop must run first. Example: outlets at 900, 120
     * and 40 units end up ordered 40, 120, 900.
     */
    public void setupWithLocation(){

        for (int i = 0; i < route.outletSet.size(); i ++){
            Outlet outlet = route.outletSet.get(i);
            if (currentLocation != null){
                if (validateLocation(outlet, currentLocation)){
                    outlet.isInrange = 1;
                } else {
                    outlet.isInrange = 0;
                }
                outlet.myLat = currentLocation.getLatitude();
                outlet.myLng = currentLocation.getLongitude();
            } else {
                outlet.isInrange = -1;
            }
        }
        // The sort reorders route.outletSet itself; no copy is made.
        Collections.sort(route.outletSet, new Comparator<Outlet>() {
            @Override
            public int compare(Outlet o1, Outlet o2) {
                return o1.distance.compareTo(o2.distance);
            }
        });
    }

    /**
     * Computes the distance from the device to the outlet's geoLat/geoLong with
     * LocationUtil.distance. It saves that distance on the outlet for the sort, and reports
     * whether it is within Constants.DISTANCE_THRESHOLD. A distance exactly equal to the threshold
     * counts as in range.
     */
    public boolean validateLocation(Outlet outlet, Location location){
        double distance = LocationUtil.distance(location.getLatitude(), location.getLongitude(), outlet.geoLat, outlet.geoLong);
        outlet.distance = distance;
        if (distance <= Constants.DISTANCE_THRESHOLD){
            return true;
        } else {
            return false;
        }
    }

    public void showOutlets(){
        recyclerView = findViewById(R.id.recycler_outlet);
        recyclerView.setVisibility(View.VISIBLE);
        outletAdapterSr = new OutletAdapterSr(this, route);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(outletAdapterSr);
        showSrStats(route.outletSet);
    }

    /**
     * An ordered outlet counts as both ordered and visited, a visited outlet without an order
     * counts only as visited, and every other outlet counts as not visited. Only the first entry
     * of orderSet adds to the amount, so an ordered outlet must carry at least one order. Example:
     * outlets ordered with 150.0, visited only, and untouched give ordered 1, visited 2, not
     * visited 1, amount 150.00, total 3.
     */
    private void showSrStats(List<Outlet> outletList) {
        if (!outletList.isEmpty()){
            for (int i = 0; i < outletList.size(); i ++){
                Outlet outlet = outletList.get(i);
                if (outlet.ordered){
                    orderedCount ++;
                    visitedCount ++;
                    orderedAmount = orderedAmount + outlet.orderSet.get(0).orderGrossAmount;
                } else if (outlet.visited)
                    visitedCount ++;
                else
                    notVisitedCount ++;
            }
        }
        orderedAmountText.setText(String.format(getResources().getString(R.string.two_decimal_tk), orderedAmount) + " " + getResources().getString(R.string.tk));
        orderedCountText.setText(String.valueOf(orderedCount));
        visitedCountText.setText(String.valueOf(visitedCount));
        notVisitedCountText.setText(String.valueOf(notVisitedCount));
        totalOutletsText.setText(String.valueOf(outletList.size()));
    }

    /**
     * Fills the route header: name, lpc, pc as a percentage, total sales and a progress bar. It
     * then looks up the tally views and shows their starting values. Tapping the name closes this
     * screen, the add button opens AddShopActivity and the history icon opens SrHistoryActivity.
     */
    public void setupViews(){

        TextView routName = findViewById(R.id.route_name);
        routName.setText(route.name);
        routName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchRouteActivity();
            }
        });

        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchAddShopActivity();
            }
        });

        ImageView details = findViewById(R.id.history);
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchHistoryActivity();
            }
        });

        TextView lpcText = findViewById(R.id.lpc);
        lpcText.setText(String.format(getString(R.string.two_decimal), route.lpc));

        TextView pcText = findViewById(R.id.pc);
        pcText.setText(String.format(getString(R.string.two_decimal), route.pc) + getString(R.string.percent_symbol));

        TextView totalText = findViewById(R.id.total_sale);
        totalText.setText(String.format(getString(R.string.two_decimal_tk), route.totalSales));

        NumberProgressBar numberProgressBar = findViewById(R.id.percentage);
        // The cast drops the fraction, so 67.9 shows as 67.
        int acvPer = (int) route.percentage;
        numberProgressBar.setProgress(acvPer);

        orderedAmountText = findViewById(R.id.ordered_amount);
        orderedCountText = findViewById(R.id.ordered_count);
        visitedCountText = findViewById(R.id.visited_count);
        notVisitedCountText = findViewById(R.id.next_shop_count);
        totalOutletsText = findViewById(R.id.total_outlets);

        orderedAmountText.setText(String.format(getResources().getString(R.string.two_decimal_tk), orderedAmount) + " " + getResources().getString(R.string.tk));
        orderedCountText.setText(String.valueOf(orderedCount));
        visitedCountText.setText(String.valueOf(visitedCount));
        notVisitedCountText.setText(String.valueOf(notVisitedCount));
        totalOutletsText.setText(String.valueOf(totalOutletCount));
    }

    public void launchHistoryActivity(){
        Intent intent = new Intent(this, SrHistoryActivity.class);
        intent.putExtra("ROUTE", route);
        startActivity(intent);
    }

    /**
     * Finishes this screen after starting AddShopActivity, so back does not return here. History
     * keeps this screen open instead, and returning from it leads to onRestart.
     */
    public void launchAddShopActivity(){
        Intent intent = new Intent(this, AddShopActivity.class);
        intent.putExtra("ROUTE", route);
        startActivity(intent);
        finish();
    }

    public void launchRouteActivity(){
        finish();
    }

    public void showNoOutlet(){
        TextView noOutlet = findViewById(R.id.no_outlet);
        noOutlet.setVisibility(View.VISIBLE);
    }

    /**
     * Creates a new listener on each call and stores it in the field, so onStop removes the latest
     * one. Each update stores the location, reranks and redraws the list. Callbacks arrive on the
     * main thread's looper because registration happens there.
     */
    public void showOutletAsPerLocation(){
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location loc) {
                currentLocation = loc;
                setupWithLocation();
                outletAdapterSr.notifyDataSetChanged();
            }
            @Override
            public void onProviderDisabled(String provider){
            }
            @Override
            public void onProviderEnabled(String provider){
            }
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras){
            }
        };
        // Only fine permission is checked here; with coarse permission alone, the listener is
        // created but not registered.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // At most one update per minute from each provider, with no minimum distance; both
        // providers feed the same listener.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 0, locationListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 0, locationListener);
    }

}
