/*
 * Shows one sales representative's route history for the employee passed under SELECTED_SR. On
 * start it requests all of that employee's routes into the top list. The Go button requests the
 * routes between two picked dates into the bottom list, and either list shows a placeholder view
 * when its answer is empty. The picked range is kept in dateF and dateT as millisecond times at
 * local midnight; setupDatePicker sets both to today, and the two date dialogs overwrite them.
 */
package com.pelvania.app.matador_sales.tsm.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvania.app.matador_sales.Network.login.Employee;
import com.pelvania.app.matador_sales.Network.route.FilteredRouteRequest;
import com.pelvania.app.matador_sales.Network.route.GETRoutesTsm;
import com.pelvania.app.matador_sales.Network.route.Route;
import com.pelvania.app.matador_sales.Network.route.RouteListResponse;
import com.pelvania.app.matador_sales.Network.route.RouteListResponseDateFIltered;
import com.pelvania.app.matador_sales.Network.route.RouteResponsePerDay;
import com.pelvania.app.matador_sales.Network.route.RouteResponseReceiver;
import com.pelvania.app.matador_sales.tsm.adapters.recycler.RouteHistoryAdapterTsm;
import com.pelvania.app.matador_sales.tsm.adapters.recycler.RouteScheduleAdapterTsm;
import com.pelvania.matador_sales.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class TsmHistoryActivity extends AppCompatActivity {

    public static final String SELECTED_SR = "SELECTED_SR";

    /**
     * Holds the receiver for the all-routes request; the filtered request builds its own local
     * receiver.
     */
    RouteResponseReceiver routeResponseReceiver;
    private Employee selectedSr;
    private RecyclerView recyclerView;
    private TextView dateFrom, dateTo;
    /**
     * Start and end of the search range in milliseconds; -1 means unset, and the Go button sends a
     * request only when neither is -1.
     */
    private long dateF = -1;
    private long dateT = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sr_history);
        Intent starterIntent = getIntent();
        selectedSr = (Employee) starterIntent.getSerializableExtra(SELECTED_SR);

        // The field holds the bottom list for filtered history; showAllROutes looks up the top
        // list separately.
        recyclerView = findViewById(R.id.recycler_bottom);
        showSr();
        setupDatePicker();
        getSrAllRoutes();
    }

    public void getSrAllRoutes() {
        routeResponseReceiver = new RouteResponseReceiver() {
            @Override
            public void onRouteResponseReceived(boolean isSuccessful, JSONObject response) {
                // A failed call shows nothing; on success an empty list shows the no_route view
                // and any other list fills the top list.
                if (isSuccessful) {
                    Gson gson = new Gson();
                    RouteListResponse routeListResponse = gson.fromJson(response.toString(), RouteListResponse.class);
                    if (routeListResponse.routeList.isEmpty()) {
                        showNoROute();
                    } else {
                        showAllROutes(routeListResponse.routeList);
                    }
                }
            }
        };

        GETRoutesTsm getSrRoutes = new GETRoutesTsm(this, routeResponseReceiver);
        getSrRoutes.requestAllRoutesOfSr(selectedSr);

    }


    public void getFilteredRoutes(FilteredRouteRequest filteredRouteRequest) {
        RouteResponseReceiver filteredReceiver = new RouteResponseReceiver() {
            @Override
            public void onRouteResponseReceived(boolean isSuccessful, JSONObject response) {
                if (isSuccessful) {
                    Gson gson = new Gson();
                    RouteListResponseDateFIltered filtered = gson.fromJson(response.toString(), RouteListResponseDateFIltered.class);
                    // Each search either hides the bottom list and shows no_history or replaces
                    // the list's adapter with the new days.
                    if (filtered.routeResponsePerDayList.isEmpty()) {
                        showNoROuteHistory();
                    } else {
                        showFilteredRoutes(filtered.routeResponsePerDayList);
                    }
                }
            }
        };
        GETRoutesTsm getRoutesTsm = new GETRoutesTsm(this, filteredReceiver);
        getRoutesTsm.requestFilteredRoutesOfSr(filteredRouteRequest);
    }

    public void showNoROuteHistory() {
        findViewById(R.id.no_history).setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void showFilteredRoutes(List<RouteResponsePerDay> list) {
        findViewById(R.id.no_history).setVisibility(View.GONE);
        // A new adapter is built on every search, so earlier results are fully replaced.
        recyclerView.setAdapter(new RouteHistoryAdapterTsm(this, list, selectedSr));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showNoROute() {
        findViewById(R.id.no_route).setVisibility(View.VISIBLE);
    }

    public void showAllROutes(List<Route> routeList) {
        // This local variable shadows the field: it is the top list, while the field is the bottom
        // one.
        RecyclerView recyclerView = findViewById(R.id.recycler_top);
        recyclerView.setAdapter(new RouteScheduleAdapterTsm(routeList, this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The orientation comes from a new LinearLayoutManager, which is vertical by default, so
        // the divider is drawn between rows.
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(
                        recyclerView.getContext(),
                        new LinearLayoutManager(this).getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_item_divider));

        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void showSr() {
        TextView srName = findViewById(R.id.sr_name);
        srName.setText(selectedSr.name);
    }


    public void setupDatePicker() {
        dateFrom = findViewById(R.id.date_from);
        dateTo = findViewById(R.id.date_to);

        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy");
        // Formatting today and parsing it back drops the time of day, so both ends start at
        // today's local midnight; if parsing failed they would keep the current time.
        dateF = new Date().getTime();
        dateT = new Date().getTime();

        String fromDate = dateFormat.format(dateF);
        String toDate = dateFormat.format(dateT);

        dateFrom.setText(fromDate);
        dateTo.setText(toDate);

        try {
            dateF = dateFormat.parse(fromDate).getTime();
            dateT = dateFormat.parse(toDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        final DatePickerDialog.OnDateSetListener fromListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                try {
                    // DatePicker months start at 0, hence monthOfYear + 1. Day 5, month index 2
                    // gives "5-3-" followed by the four-digit year. This parses to midnight of that
                    // day and is shown unpadded.
                    String date = Integer.toString(dayOfMonth) + "-" + Integer.toString(monthOfYear + 1) + "-" + Integer.toString(year);
                    dateF = dateFormat.parse(date).getTime();
                    dateFrom.setText(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        };

        final DatePickerDialog.OnDateSetListener toListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                try {
                    // Same as the from listener, but sets the end of the range.
                    String date = Integer.toString(dayOfMonth) + "-" + Integer.toString(monthOfYear + 1) + "-" + Integer.toString(year);
                    dateT = dateFormat.parse(date).getTime();
                    dateTo.setText(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        };

        // The dialogs always open on the date captured here, when the screen was set up, not on
        // the last date picked.
        Calendar cal = Calendar.getInstance();
        final int mYear = cal.get(Calendar.YEAR);
        final int mMonth = cal.get(Calendar.MONTH);
        final int mDay = cal.get(Calendar.DAY_OF_MONTH);

        dateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TsmHistoryActivity.this is needed because plain this inside the listener refers
                // to the listener, not the activity.
                new DatePickerDialog(TsmHistoryActivity.this, fromListener, mYear, mMonth, mDay).show();
            }
        });
        dateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(TsmHistoryActivity.this, toListener, mYear, mMonth, mDay).show();
            }
        });

        Button goButton = findViewById(R.id.search);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request carries both millisecond times and the employee id; each end that is
                // still unset gets an error message on its label instead.
                if (dateF != -1 && dateT != -1)
                    getFilteredRoutes(new FilteredRouteRequest(dateF, dateT, selectedSr.id));

                if (dateF == -1) dateFrom.setError(getString(R.string.pick_a_date));
                if (dateT == -1) dateTo.setError(getString(R.string.pick_a_date));
            }
        });
    }


}
