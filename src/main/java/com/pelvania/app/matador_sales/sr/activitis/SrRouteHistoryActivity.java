/*
 * Shows one day's outlet activity on a route. The route name, the date and the outlet list arrive
 * as intent extras, and the employee name is read from SharedPrefManager. onCreate runs
 * getIntents, initUI and showUI in that order, and the counter fields are shared between the last
 * two steps. initUI looks up the views and writes the counters while they are still zero. showUI
 * attaches the outlet list to the RecyclerView, tallies the outlets into the counters and writes
 * the summary views again with the tallies.
 */
package com.pelvania.app.matador_sales.sr.activitis;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelvania.app.matador_sales.Network.outlet.filtered.PerDayOrderOutletResponse;
import com.pelvania.app.matador_sales.Network.outlet.filtered.PerDayOrderResponse;
import com.pelvania.app.matador_sales.common.util.SharedPrefManager;
import com.pelvania.app.matador_sales.sr.adapters.OutletHistoryAdapter;
import com.pelvania.matador_sales.R;

import java.util.List;

public class SrRouteHistoryActivity extends AppCompatActivity {
    /**
     * Keys for the intent extras. DateAdapter fills ROUTE_NAME, DATE and OUTLET_LIST when it opens
     * this screen.
     */
    public static final String ROUTE_NAME = "ROUTE_NAME";
    public static final String DATE = "DATE";
    public static final String OUTLET_LIST = "OUTLET_LIST";
    public static final String SR_NAME = "SR_NAME";

    private String routeName;
    private String date;
    private TextView srNameText;
    private TextView routeNameText;
    private TextView dateText;

    private TextView orderedAmountText;
    private TextView orderedCountText;
    private TextView visitedCountText;
    private TextView notVisitedCountText;
    private TextView totalOutletsText;

    /**
     * These counters start at zero. Only showUI adds to them, and it never resets them first.
     */
    private int orderedCount = 0;
    private int visitedCount = 0;
    private int notVisitedCount = 0;
    private int totalOutletCount = 0;
    private double orderedAmount = 0;
    private String srName;

    private List<PerDayOrderOutletResponse> perDayOrderOutletResponseList;
    private RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sr_route_history);

        // The order of these calls matters. initUI shows routeName and date, which getIntents
        // sets. showUI needs the text views that initUI finds and the list that getIntents reads.
        getIntents();
        initUI();
        showUI();
    }

    private void getIntents(){
        // Each extra is read as a Serializable and cast. The OUTLET_LIST extra must be present,
        // because its list field is read at once.
        routeName = (String) getIntent().getSerializableExtra(ROUTE_NAME);
        date = (String) getIntent().getSerializableExtra(DATE);
        PerDayOrderResponse perDayOrderResponse = (PerDayOrderResponse) getIntent().getSerializableExtra(OUTLET_LIST);
        perDayOrderOutletResponseList = perDayOrderResponse.perDayOrderOutletResponseList;
    }

    private void initUI(){
        srNameText = findViewById(R.id.sr_name);
        routeNameText = findViewById(R.id.route_name);
        dateText = findViewById(R.id.date);
        recyclerView = findViewById(R.id.recycler);

        srName = SharedPrefManager.getEmployeeName();
        srNameText.setText(srName);
        routeNameText.setText(routeName);
        dateText.setText(date);

        orderedAmountText = findViewById(R.id.ordered_amount);
        orderedCountText = findViewById(R.id.ordered_count);
        visitedCountText = findViewById(R.id.visited_count);
        totalOutletsText = findViewById(R.id.total_outlets);
        notVisitedCountText = findViewById(R.id.next_shop_count);

        // Before any tally the summary shows zeros. The amount goes through the two_decimal_tk
        // format string, then a space and the tk string.
        orderedAmountText.setText(String.format(getResources().getString(R.string.two_decimal_tk),orderedAmount)+" "+getResources().getString(R.string.tk));
        orderedCountText.setText(String.valueOf(orderedCount));
        visitedCountText.setText(String.valueOf(visitedCount));
        notVisitedCountText.setText(String.valueOf(notVisitedCount));
        totalOutletsText.setText(String.valueOf(totalOutletCount));
    }

    private void showUI(){
        recyclerView.setAdapter(new OutletHistoryAdapter(SrRouteHistoryActivity.this, perDayOrderOutletResponseList));
        recyclerView.setLayoutManager(new LinearLayoutManager(SrRouteHistoryActivity.this, LinearLayoutManager.VERTICAL, false));

        // Each outlet counts in exactly one branch. An ordered outlet counts as ordered and as
        // visited, and its salesOrder.orderGrossAmount is added, so salesOrder must be non-null
        // whenever ordered is true. A visited outlet without an order counts only as visited, and
        // any other outlet counts as not visited. Example: an ordered outlet at 150.5, a visited
        // one, an unvisited one and an ordered one at 49.5 give ordered 2, visited 3, not visited
        // 1 and an amount of 200.0.
        for(int i=0; i<perDayOrderOutletResponseList.size(); i++){
            PerDayOrderOutletResponse perDayOrderOutletResponse = perDayOrderOutletResponseList.get(i);

            if(perDayOrderOutletResponse.ordered){
                orderedCount++;
                visitedCount++;
                orderedAmount = orderedAmount+perDayOrderOutletResponse.salesOrder.orderGrossAmount;
            } else if (perDayOrderOutletResponse.visited){
                visitedCount++;
            } else {
                notVisitedCount++;
            }
        }

        orderedAmountText.setText(String.format(getResources().getString(R.string.two_decimal_tk),orderedAmount)+" "+getResources().getString(R.string.tk));
        orderedCountText.setText(String.valueOf(orderedCount));
        visitedCountText.setText(String.valueOf(visitedCount));
        notVisitedCountText.setText(String.valueOf(notVisitedCount));
        // The total is the list size, so it always equals visited plus not visited. In the example
        // above that is 3 + 1 = 4.
        totalOutletsText.setText(String.valueOf(perDayOrderOutletResponseList.size()));
    }
}
