/*
 * Lets a TSM assign a route to an SR with a weekly or biweekly day schedule. onCreate reads the
 * route from the intent, shows its current assignment and fetches the SR list. Picking an SR
 * stores its id and fetches that SR's existing schedules, which are merged into three
 * seven-character day masks that feed the schedule-type spinner. Each schedule type sets type and
 * parity on the shared RouteAssignObject and rebuilds a seven-column day grid whose taps toggle
 * names in days. Assign turns the chosen days into a seven-character string and sends the object,
 * returning to the TSM main screen when the reply message is Success.
 */
package com.pelvania.app.matador_sales.tsm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelvania.app.matador_sales.Network.GenericResponse;
import com.pelvania.app.matador_sales.Network.login.Employee;
import com.pelvania.app.matador_sales.Network.receiver.SRListResponseReceiver;
import com.pelvania.app.matador_sales.Network.route.GETRouteScheduleList;
import com.pelvania.app.matador_sales.Network.route.GETRoutesTsm;
import com.pelvania.app.matador_sales.Network.route.Route;
import com.pelvania.app.matador_sales.Network.route.RouteAssignObject;
import com.pelvania.app.matador_sales.Network.route.RouteResponseReceiver;
import com.pelvania.app.matador_sales.Network.route.RouteSchedule;
import com.pelvania.app.matador_sales.Network.route.RouteScheduleReceiver;
import com.pelvania.app.matador_sales.Network.tsm.GETSrListTsm;
import com.pelvania.app.matador_sales.common.constants.Constants;
import com.pelvania.app.matador_sales.common.util.RouteScheduleUtil;
import com.pelvania.app.matador_sales.common.util.ToastUtil;
import com.pelvania.app.matador_sales.sr.activitis.interfaces.DataChangeListener;
import com.pelvania.app.matador_sales.tsm.adapters.recycler.DayAdapter;
import com.pelvania.matador_sales.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignSrActivity extends AppCompatActivity {

    public static final String ROUTE = "ROUTE";
    /**
     * Spinner positions map straight to these entries: 0 weekly, 1 biweekly even, 2 biweekly odd.
     */
    private static final String[] SCHEDULE_TYPES = {"WEEKLY", "BIWEEKLY (even)", "BIWEEKLY (odd)"};
    Route route;
    private TextView srName;
    private RelativeLayout srLayout;
    private RecyclerView recyclerView;
    private TextView srNotAssaigned;
    private TextView routeName;
    private TextView date;
    private Spinner spinner;
    private Button assign;
    /**
     * Request body filled in piecemeal: routeId in onCreate, srId on SR pick, type and parity on
     * schedule-type pick, scheduleString during validation.
     */
    RouteAssignObject routeAssignObject = null;
    /**
     * Seven-character masks, one per schedule type, where '1' marks a day taken by an existing
     * schedule of the selected SR; they are handed to DayAdapter.
     */
    private String scheduleStrWeekly;
    private String scheduleStrBiWeeklyEven;
    private String scheduleStrBiWeeklyOdd;
    /**
     * Names of the days picked in the grid; null until a schedule type is first chosen, and reset
     * to empty each time the grid is rebuilt.
     */
    ArrayList<String> days;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_sr);

        // getIntents must run first because the later steps read route, and setupUi must come
        // before anything that touches the views.
        getIntents();
        setupUi();
        initiateRouteAssignObject();
        showRouteName();
        showAssignedSr();
        // The schedule-type spinner is only set up after an SR is picked and its schedules arrive,
        // so days stays null until then.
        getSRList();
        setupAssign();
    }

    private void setupUi() {
        srName = findViewById(R.id.sr);
        srLayout = findViewById(R.id.assigned_sr);
        date = findViewById(R.id.date);
        srNotAssaigned = findViewById(R.id.no_sr);
        routeName = findViewById(R.id.route);
        recyclerView = findViewById(R.id.recycler);
        spinner = findViewById(R.id.spinner_sch_type);
        assign = findViewById(R.id.assign);
    }

    private void getRouteScheduleList(Employee employee){

        RouteScheduleReceiver routeScheduleReceiver = new RouteScheduleReceiver() {
            @Override
            public void onResponseReceived(List<RouteSchedule> routeSchedules) {
                // A null list leaves the spinner as it was, while an empty list still builds
                // all-zero masks below.
                if (routeSchedules != null)
                generateScheduleStr(routeSchedules);
            }
        };
        GETRouteScheduleList getRouteScheduleList = new GETRouteScheduleList(this, routeScheduleReceiver);
        getRouteScheduleList.requestRouteSchedules(employee);

    }

    /**
     * scheduleType 0 is weekly and 1 is biweekly; evenOdd 2 is even and anything else is odd. The
     * weekly string gathers every schedule, while each biweekly string gathers the weekly ones and
     * those of its own parity. Example: weekly "1000000" plus even "0010000" gives weekly
     * "1010000", even "1010000", odd "1000000".
     */
    private void generateScheduleStr(List<RouteSchedule> routeSchedules) {
        if (routeSchedules.isEmpty()){
            // With no schedules every day is free in all three masks; the spinner is still set up
            // below.
            scheduleStrWeekly = scheduleStrBiWeeklyEven = scheduleStrBiWeeklyOdd = "0000000";
        }
        else {
            StringBuilder weeklyStr = new StringBuilder("0000000");
            StringBuilder biWeeklyEvenStr = new StringBuilder("0000000");
            StringBuilder biWeeklyOddStr = new StringBuilder("0000000");
            for (RouteSchedule routeSchedule : routeSchedules) {
                if (routeSchedule.scheduleType == Constants.WEEKLY) {
                    setUnavailableDaysIn(weeklyStr, routeSchedule.dayDate);
                    setUnavailableDaysIn(biWeeklyEvenStr, routeSchedule.dayDate);
                    setUnavailableDaysIn(biWeeklyOddStr, routeSchedule.dayDate);
                }
                else if (routeSchedule.scheduleType == Constants.BIWEEKLY){
                    if (routeSchedule.evenOdd == Constants.EVEN) {
                        setUnavailableDaysIn(biWeeklyEvenStr, routeSchedule.dayDate);
                        setUnavailableDaysIn(weeklyStr, routeSchedule.dayDate);
                    }
                    else {
                        setUnavailableDaysIn(biWeeklyOddStr, routeSchedule.dayDate);
                        setUnavailableDaysIn(weeklyStr, routeSchedule.dayDate);
                    }

                }
            }
            scheduleStrWeekly = weeklyStr.toString();
            scheduleStrBiWeeklyEven = biWeeklyEvenStr.toString();
            scheduleStrBiWeeklyOdd = biWeeklyOddStr.toString();
        }
        // Runs on every schedule fetch, so each SR pick gives the spinner a fresh adapter backed
        // by that SR's masks.
        setupSpinnerScheduleType();
    }

    /**
     * ORs daysStr into str position by position: a '1' sets that index and a '0' leaves it, so a
     * day once set is never cleared; a '1' beyond str's length makes setCharAt throw.
     */
    public void setUnavailableDaysIn(StringBuilder str, String daysStr){
        int j = 0;
        for (char day : daysStr.toCharArray()){
            if (day == '1'){
                str.setCharAt(j, '1');
            }
            j++;
        }
    }

    public void showRouteName(){
        routeName.setText(route.name);
    }

    public void getIntents(){
        // The route must arrive under ROUTE; the setup steps after this read its fields without a
        // null check.
        route = (Route) getIntent().getSerializableExtra(ROUTE);
    }

    public void showAssignedSr(){
        if (route.sr != null){
            srName.setVisibility(View.VISIBLE);
            srNotAssaigned.setVisibility(View.GONE);
            srLayout.setVisibility(View.VISIBLE);
            srName.setText(route.sr.name);
            // An assigned SR without a schedule shows the not-available text instead of a day or
            // date.
            if (route.routeSchedule != null)
            date.setText(new RouteScheduleUtil().getDayOrDateString(route.routeSchedule.dayDate));
            else date.setText(getString(R.string.n_a));
        }
        else {
            srLayout.setVisibility(View.GONE);
            srNotAssaigned.setVisibility(View.VISIBLE);
            srName.setVisibility(View.GONE);
        }
    }

    public void initiateRouteAssignObject(){
        routeAssignObject = new RouteAssignObject();
        routeAssignObject.routeId = route.id;
    }

    public void setupSpinnerScheduleType(){
        ArrayAdapter<String> adapterGroup = new ArrayAdapter<>(AssignSrActivity.this, android.R.layout.simple_spinner_item, SCHEDULE_TYPES);
        adapterGroup.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapterGroup);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 and any unexpected position both fall back to weekly.
                switch (position){
                    case 0:
                        setupWeekly();
                        break;
                    case 1:
                        setupBiWeeklyEven();
                        break;
                    case 2:
                        setupBiWeeklyOdd();
                        break;
                    default:
                        setupWeekly();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupBiWeeklyOdd(){
        routeAssignObject.scheduleType = Constants.BIWEEKLY;
        routeAssignObject.evenOdd = Constants.Odd;
        setupDaysRecycler(scheduleStrBiWeeklyOdd);

    }

    private void setupBiWeeklyEven(){
        routeAssignObject.scheduleType = Constants.BIWEEKLY;
        routeAssignObject.evenOdd = Constants.EVEN;
        setupDaysRecycler(scheduleStrBiWeeklyEven);
    }

    private void setupDaysRecycler(String daysStr) {
        // Toggles the selected day in the chosen days list
        DataChangeListener dataChangeListener = new DataChangeListener() {
            @Override
            public void onDataChanged(Object day) {
                // remove(Object) is chosen because day is typed Object, so the match is by equals
                // rather than by index.
                if (days.contains(day))
                    days.remove(day);
                else days.add((String) day);
            }
        };
        // A fresh list drops days chosen under the previous schedule type, since the grid is
        // rebuilt with a different mask.
        days = new ArrayList<>();
        // Seven columns lay one week out on a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        DayAdapter dayAdapter = new DayAdapter(this, RouteScheduleUtil.DAYS, dataChangeListener, daysStr);
        recyclerView.setAdapter(dayAdapter);
    }

    public void setupWeekly(){
        routeAssignObject.scheduleType = Constants.WEEKLY;
        // Weekly carries no parity, so evenOdd is reset to 0.
        routeAssignObject.evenOdd = 0;
        setupDaysRecycler(scheduleStrWeekly);
    }

    public void getSRList(){
        SRListResponseReceiver srListResponseReceiver= new SRListResponseReceiver() {
            @Override
            public void onSRListResponseReceived(boolean result, JSONObject response) {
                // A failed request has no response to read; its error has been shown.
                if (result) showSRListSpinner(response);
            }
        };

        GETSrListTsm getSrListTsm = new GETSrListTsm(this, srListResponseReceiver);
        getSrListTsm.requestSRList();
    }

    public void showSRListSpinner(JSONObject response){
        try {
            JSONArray srJsonArray = response.getJSONArray("employeeList");
            // Gson maps the employeeList array to Employee objects, and the spinner items keep the
            // same order, so a spinner position indexes employeeList directly.
            Employee[] employeeArray = new Gson().fromJson(srJsonArray.toString(), Employee[].class);
            final ArrayList<Employee> employeeList = new ArrayList<>(Arrays.asList(employeeArray));
            if (!employeeList.isEmpty()){
                String[] spinnerItems = new String[employeeList.size()];
                for (int i = 0; i < employeeList.size(); i++)
                    spinnerItems[i] = employeeList.get(i).name;

                Spinner spinnerSR = findViewById(R.id.spinner_sr);
                ArrayAdapter<String> adapterGroup = new ArrayAdapter<>(AssignSrActivity.this, android.R.layout.simple_spinner_item, spinnerItems);
                adapterGroup.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerSR.setAdapter(adapterGroup);
                spinnerSR.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Each pick overwrites srId and fetches that SR's schedules, which in turn
                        // rebuild the schedule-type spinner.
                        routeAssignObject.srId = employeeList.get(position).id;
                        getRouteScheduleList(employeeList.get(position));

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false without a toast of its own while days is null, that is before any schedule
     * type is chosen; an empty selection shows the no-date toast. On success it also writes
     * scheduleString as a side effect.
     */
    public boolean validateForm(){
        if (days != null){
            if (days.size() != 0){
                setScheduleString();
                return true;
            }
            else ToastUtil.showErrorToast(this, getResources().getString(R.string.no_date_assigned));
        }
        return false;
    }

    /**
     * Each chosen day name is looked up in RouteScheduleUtil.DAYS and that index set to '1'.
     * Example: days holding DAYS[2] then DAYS[0] gives "1010000"; a name not found in DAYS is
     * skipped.
     */
    public void setScheduleString(){
        routeAssignObject.scheduleString = "";
        char[] daysServer = new char[]{'0', '0', '0', '0', '0', '0', '0'};
        for (int i = 0; i < days.size(); i++) {
            for (int j = 0; j < RouteScheduleUtil.DAYS.length; j++) {
                if (RouteScheduleUtil.DAYS[j].compareTo(days.get(i)) == 0) {
                    daysServer[j] = '1';
                    break;
                }
            }
        }
        // The string follows DAYS order, whatever order the days were tapped in.
        for (int i = 0; i < 7; i++) {
            routeAssignObject.scheduleString += daysServer[i];
        }
    }

    public void assignRoute(){
        RouteResponseReceiver routeResponseReceiver = new RouteResponseReceiver() {
            @Override
            public void onRouteResponseReceived(boolean success, JSONObject json) {
                // A null json leaves the screen as it is with no message from this callback.
                if (json != null){
                    GenericResponse genericResponse = new Gson().fromJson(json.toString(), GenericResponse.class);
                    // Only the exact message Success counts; any other message is shown as the
                    // error text.
                    if (genericResponse.message.compareTo("Success") == 0){
                        Toast.makeText(AssignSrActivity.this, R.string.route_assigned, Toast.LENGTH_SHORT).show();
                        launchTsmMainActivity();
                    }
                    else ToastUtil.showErrorToast(AssignSrActivity.this, genericResponse.message);
                }

            }
        };
        // validateForm also fills scheduleString, so it must run before the object is sent.
        if (validateForm()) {
            GETRoutesTsm getRoutesTsm = new GETRoutesTsm(this, routeResponseReceiver);
            getRoutesTsm.requestAssignRoute(routeAssignObject);
        }
        else ToastUtil.showErrorToast(this, getString(R.string.fill_the_form_correctly));
    }

    private void launchTsmMainActivity() {
        Intent i = new Intent(this, TsmMainActivity.class);
        // If TsmMainActivity is already in the task, CLEAR_TOP closes the activities above it,
        // this one included.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    public void setupAssign(){
        assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assignRoute();
            }
        });
    }
}
