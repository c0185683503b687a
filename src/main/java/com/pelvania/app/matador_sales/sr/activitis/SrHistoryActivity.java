/*
 * Searches one route's order history over a date range and an optional shop name, and lists the
 * results by day. The route comes in as an intent extra. setupDatePicker defaults both ends of the
 * range to the start of today and lets date pickers change them. The search button checks the
 * range, sends a filtered request and hands the reply to showHistory. The range is held as
 * millisecond timestamps in dateF and dateT, with -1 meaning unset.
 */
package com.pelvania.app.matador_sales.sr.activitis;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvania.app.matador_sales.Network.outlet.filtered.FilteredOutletReq;
import com.pelvania.app.matador_sales.Network.outlet.filtered.FilteredoutletReceiver;
import com.pelvania.app.matador_sales.Network.outlet.filtered.GETFilteredOutletList;
import com.pelvania.app.matador_sales.Network.outlet.filtered.PerDayOrderResponseList;
import com.pelvania.app.matador_sales.Network.route.Route;
import com.pelvania.app.matador_sales.common.util.ToastUtil;
import com.pelvania.app.matador_sales.sr.adapters.DateAdapter;
import com.pelvania.matador_sales.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SrHistoryActivity extends AppCompatActivity {

    /**
     * Extra key for the Route; OutletActivity sends the route under the same string.
     */
    public final static String ROUTE = "ROUTE";
    Route route;
    TextView route_name, dateFrom, dateTo;
    Button search;
    EditText shop_name;

    /**
     * Millisecond timestamps of the range ends; validateForm treats -1 as an unset end.
     */
    long dateF = -1, dateT = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        getIntents();
        setupUi();
    }

    public void getIntents() {
        route = (Route) getIntent().getSerializableExtra(ROUTE);
    }

    /**
     * Both range ends start at today. Each end has its own picker, whose listener rewrites that
     * end's timestamp and label.
     */
    public void setupDatePicker() {
        dateFrom = findViewById(R.id.date_from);
        dateTo = findViewById(R.id.date_to);
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy");
        dateF = new Date().getTime();
        dateT = new Date().getTime();
        String dateFromF = dateFormat.format(dateF);
        String dateToF = dateFormat.format(dateT);

        // Formatting to dd-MM-yy and parsing back drops the time of day: a screen opened at 14:30
        // sets both ends to 00:00 of that day in the default time zone. If parsing fails, the raw
        // current time is kept.
        try {
            dateF = dateFormat.parse(dateFromF).getTime();
            dateT = dateFormat.parse(dateToF).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }


        dateFrom.setText(dateFromF);
        dateTo.setText(dateToF);
        final DatePickerDialog.OnDateSetListener dateFromListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int day) {
                try {
                    // DatePicker months count from 0, hence the +1. The string is parsed with the
                    // same formatter; if that fails, the previous timestamp and label stay
                    // unchanged.
                    String date = Integer.toString(day) + "-" + Integer.toString(monthOfYear + 1) + "-" + Integer.toString(year);
                    dateF = dateFormat.parse(date).getTime();
                    dateFrom.setText(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };
        final DatePickerDialog.OnDateSetListener dateToListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int day) {
                try {
                    String date = Integer.toString(day) + "-" + Integer.toString(monthOfYear + 1) + "-" + Integer.toString(year);
                    dateT = dateFormat.parse(date).getTime();
                    dateTo.setText(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };
        // Today's date is captured once, so each picker opens on today rather than on the day
        // picked before.
        final Calendar c = Calendar.getInstance();
        final  int mYear = c.get(Calendar.YEAR);
        final int mMonth = c.get(Calendar.MONTH);
        final  int mDay = c.get(Calendar.DAY_OF_MONTH);

        dateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SrHistoryActivity.this, dateFromListener, mYear, mMonth, mDay).show();
            }
        });

        dateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SrHistoryActivity.this, dateToListener, mYear, mMonth, mDay).show();
            }
        });

        // setupUi attaches its own listener to the same button right after, replacing this one;
        // both validate and then search.
        Button search = findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm())
                    getHistory();
            }
        });
    }

    public void setupUi(){
        route_name = findViewById(R.id.route);
        route_name.setText(route.name);
        setupDatePicker();

        shop_name = findViewById(R.id.shop);

        search = findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm())
                    getHistory();
            }
        });
    }

    /**
     * Marks each unset end with an error on its label and refuses the search; returns true only
     * when both ends hold a timestamp.
     */
    public boolean validateForm(){

        if (dateF == -1 || dateT == -1){
            if (dateF == -1)
                dateFrom.setError(getString(R.string.pick_a_date));
            if (dateT == -1)
                dateTo.setError(getString(R.string.pick_a_date));

            return false;
        }
        return true;
    }

    /**
     * The reply arrives through the receiver. A null list means the request failed and shows an
     * error toast; otherwise showHistory replaces the results.
     */
    public void getHistory(){
        FilteredoutletReceiver filteredoutletReceiver = new FilteredoutletReceiver() {
            @Override
            public void onResponseReceived(PerDayOrderResponseList perDayOrderResponseList) {
                if (perDayOrderResponseList != null)
                    showHistory(perDayOrderResponseList);
                else
                    ToastUtil.showErrorToast(SrHistoryActivity.this, getString(R.string.error));
            }
        };
        new GETFilteredOutletList(this, filteredoutletReceiver).requestFilteredOutletList(getReqObject());
    }

    /**
     * Dates go as decimal millisecond strings, the shop name is sent as typed, and the route id
     * limits the search to this route.
     */
    private FilteredOutletReq getReqObject() {
        FilteredOutletReq filteredOutletReq = new FilteredOutletReq();
        filteredOutletReq.dateFrom = Long.toString(dateF);
        filteredOutletReq.dateTo = Long.toString(dateT);
        filteredOutletReq.outletName = shop_name.getText().toString();
        filteredOutletReq.routeId = route.id;
        return filteredOutletReq;
    }

    /**
     * An empty result hides the list and shows the no-history text. Otherwise a new DateAdapter
     * with the route name replaces any earlier results. The visibilities swap back, so a later
     * non-empty search undoes an earlier empty one.
     */
    public void showHistory(PerDayOrderResponseList perDayOrderResponseList){
        TextView no_history = findViewById(R.id.no_history);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        if (perDayOrderResponseList.perDayOrderResponseList.isEmpty()){
            no_history.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            DateAdapter dateAdapter = new DateAdapter(this, route.name, perDayOrderResponseList.perDayOrderResponseList);
            recyclerView.setAdapter(dateAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // One divider for the list, however many searches fill it.
            if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                    new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false).getOrientation()));
            recyclerView.setVisibility(View.VISIBLE);
            no_history.setVisibility(View.GONE);
        }
    }
}
