/*
 * Shows one day's route for one employee: the route name, the formatted date, counts of ordered,
 * visited, not-visited and total outlets, the summed order amount, and a list of outlets. onCreate
 * reads the Employee and RouteResponsePerDay passed as serializable extras, binds the views with
 * zeroed counters, then asks GETRoutesTsm for the route history. The reply arrives in showUi,
 * which parses it with Gson into RouteResponse and fills in the counters and the list. The extras
 * must be read before initUi and the request, because showRouteSr and the request both use them.
 */
package com.pelvania.app.matador_sales.tsm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvania.app.matador_sales.Network.login.Employee;
import com.pelvania.app.matador_sales.Network.outlet.Outlet;
import com.pelvania.app.matador_sales.Network.route.GETRoutesTsm;
import com.pelvania.app.matador_sales.Network.route.RouteResponse;
import com.pelvania.app.matador_sales.Network.route.RouteResponsePerDay;
import com.pelvania.app.matador_sales.Network.route.RouteResponseReceiver;
import com.pelvania.app.matador_sales.common.util.RouteScheduleUtil;
import com.pelvania.app.matador_sales.tsm.adapters.recycler.ShopAdapterTsm;
import com.pelvania.matador_sales.R;

import org.json.JSONObject;

public class TsmRouteHistoyActivity extends AppCompatActivity {

    private TextView srName;
    private TextView routeName;
    private TextView date;
    private TextView notFound;
    private RecyclerView recyclerView;
    private TextView visitedCountText;
    private TextView orderedCountText;
    private TextView notVisitedCountText;
    private TextView orderedAmountText;
    private TextView totalOutletsText;
    private RouteResponsePerDay routeResponsePerDay;
    private Employee sr;
    private int orderedCount = 0;
    private int visitedCount = 0;
    private int notVisitedCount = 0;
    private int totalOutletCount = 0;
    private double orderedAmount = 0.0;

    /**
     * Extra keys shared with RouteHistoryAdapterTsm, which puts the RouteResponsePerDay and the
     * Employee under these names when it starts this activity.
     */
    public final static String ROUTE_RESPONSE_PER_DAY = "ROUTE_RESPONSE_PERDAY";
    public final static String SR = "SR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sr_route_histoy);
        getIntents();
        initUi();
        // Passes the fields just read from the intent. The on-screen totals stay at their starting
        // values until the reply reaches showUi.
        getRouteHistory(routeResponsePerDay, sr);
    }

    public void getIntents() {
        Intent calledIntent = getIntent();
        sr = (Employee) calledIntent.getSerializableExtra(SR);
        routeResponsePerDay = (RouteResponsePerDay) calledIntent.getSerializableExtra(ROUTE_RESPONSE_PER_DAY);
    }

    public void showRouteSr() {
        srName.setText(sr.name);
        routeName.setText(routeResponsePerDay.routeName);
        RouteScheduleUtil routeScheduleUtil = new RouteScheduleUtil();
        date.setText(routeScheduleUtil.formatDateTo12hrs(routeResponsePerDay.date));
    }

    private void initUi() {
        srName = findViewById(R.id.sr_name);
        routeName = findViewById(R.id.route_name);
        date = findViewById(R.id.date);
        notFound = findViewById(R.id.no_outlet);
        recyclerView = findViewById(R.id.recycler);
        orderedAmountText = findViewById(R.id.ordered_amount);
        orderedCountText = findViewById(R.id.ordered_count);
        visitedCountText = findViewById(R.id.visited_count);
        totalOutletsText = findViewById(R.id.total_outlets);
        notVisitedCountText = findViewById(R.id.next_shop_count);
        // Fills the summary with the starting counter values, all zero, while the request is in
        // flight. The amount goes through the two_decimal_tk format string and is followed by a
        // space and the tk string.
        String twoDeciTk = String.format(this.getResources().getString(R.string.two_decimal_tk), orderedAmount);
        orderedAmountText.setText(twoDeciTk + " " + getResources().getString(R.string.tk));
        orderedCountText.setText(String.valueOf(orderedCount));
        visitedCountText.setText(String.valueOf(visitedCount));
        notVisitedCountText.setText(String.valueOf(notVisitedCount));
        totalOutletsText.setText(String.valueOf(totalOutletCount));
    }

    public void showUi(JSONObject jsonObject) {
        // The JSON object is turned back into a string and Gson maps its keys onto RouteResponse
        // and its nested outlet and order types.
        RouteResponse routeResponse = new Gson().fromJson(jsonObject.toString(), RouteResponse.class);
        showRouteSr();
        // An empty outlet set shows the not-found text and hides the list, leaving the counters as
        // initUi set them.
        if(!routeResponse.route.outletSet.isEmpty()) {
            for (int i = 0; i < routeResponse.route.outletSet.size(); i++) {
                Outlet outlet = routeResponse.route.outletSet.get(i);
                // Each outlet lands in exactly one branch, and an ordered outlet also counts as
                // visited. For example, outlets [ordered, visited only, neither] give ordered 1,
                // visited 2, not visited 1 and total 3. For an ordered outlet, only the gross
                // amount of the first entry in its orderSet is added.
                if(outlet.ordered) {
                    orderedCount++;
                    visitedCount++;
                    orderedAmount += outlet.orderSet.get(0).orderGrossAmount;
                }
                else {
                    if (outlet.visited) {
                        visitedCount++;
                    } else {
                        notVisitedCount++;
                    }
                }
            }
            String twoDeciTk = String.format(this.getResources().getString(R.string.two_decimal_tk), orderedAmount);
            orderedAmountText.setText(twoDeciTk + " " + getResources().getString(R.string.tk));
            orderedCountText.setText(String.valueOf(orderedCount));
            visitedCountText.setText(String.valueOf(visitedCount));
            notVisitedCountText.setText(String.valueOf(notVisitedCount));
            // The total shown is the size of the outlet list just counted.
            totalOutletsText.setText(String.valueOf(routeResponse.route.outletSet.size()));
            notFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // ShopAdapterTsm gets the same outlet list that the counts were taken from.
            ShopAdapterTsm shopAdapterTsm = new ShopAdapterTsm(this, routeResponse.route.outletSet);
            recyclerView.setAdapter(shopAdapterTsm);
            recyclerView.setVisibility(View.VISIBLE);
        }
        else {
            notFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void getRouteHistory(RouteResponsePerDay routeResponsePerDay, Employee sr) {
        RouteResponseReceiver routeResponseReceiver = new RouteResponseReceiver() {
            @Override
            public void onRouteResponseReceived(boolean responseReceived, JSONObject response) {
                // The reply is handed straight to showUi, which does the parsing and all the view
                // updates.
                showUi(response);
            }
        };
        GETRoutesTsm getRoutesTsm = new GETRoutesTsm(this, routeResponseReceiver);
        getRoutesTsm.requestRouteHistoryOfSr(routeResponsePerDay, sr);
    }
}
