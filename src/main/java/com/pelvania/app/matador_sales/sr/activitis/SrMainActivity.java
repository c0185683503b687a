/*
 * Home screen for the sales representative: it shows the employee's name and sales achievement,
 * lists the routes, and checks location permission and providers. onCreate only sets the layout.
 * Each onResume looks up the views again, attaches listeners, and starts the route and achievement
 * requests along with the permission check, so every return to this screen refreshes the data.
 * Route replies come back through onRouteResponseReceived and achievements through an inline
 * receiver. Logout clears the stored API token and returns to login.
 */
package com.pelvania.app.matador_sales.sr.activitis;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelvania.app.matador_sales.LoginActivity;
import com.pelvania.app.matador_sales.Network.achievement.Achievement;
import com.pelvania.app.matador_sales.Network.achievement.AchievementReceiver;
import com.pelvania.app.matador_sales.Network.achievement.GETAchievements;
import com.pelvania.app.matador_sales.Network.logout.LogoutResponseReceiver;
import com.pelvania.app.matador_sales.Network.logout.POSTLogout;
import com.pelvania.app.matador_sales.Network.route.GETRoutesSR;
import com.pelvania.app.matador_sales.Network.route.RouteListResponse;
import com.pelvania.app.matador_sales.Network.route.RouteResponseReceiver;
import com.pelvania.app.matador_sales.OfferActivity;
import com.pelvania.app.matador_sales.common.util.LocationUtil;
import com.pelvania.app.matador_sales.common.util.PermissionUtil;
import com.pelvania.app.matador_sales.common.util.SharedPrefManager;
import com.pelvania.app.matador_sales.sr.adapters.RouteAdapterSr;
import com.pelvania.app.matador_sales.sr.fragments.AchievementDetailsBottomSheet;
import com.pelvania.matador_sales.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own RouteResponseReceiver, so GETRoutesSR reports back to onRouteResponseReceived.
 */
public class SrMainActivity extends AppCompatActivity implements RouteResponseReceiver {

    private RecyclerView recyclerView;
    private LocationManager locationManager;

    private ImageView offerBtn;
    private TextView srName, totalSales, targetSales, achievementTextView,
            timePass;
    private Button achievementDetails;

    /**
     * Request code passed when the location settings screen is launched.
     */
    public static final int LOCATION_SETTINGS_PERMISSION_CODE = 9876;

    /**
     * Request code for the runtime permission dialog; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    private static final int REQUEST_LOCATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sr_main);

    }

    /**
     * Runs on every resume. The name shown comes from SharedPrefManager, not from a network reply.
     */
    private void initUi() {
        totalSales = findViewById(R.id.total_sale);
        targetSales = findViewById(R.id.target_sale);
        offerBtn = findViewById(R.id.sr_offers);
        achievementTextView = findViewById(R.id.achievement);
        timePass = findViewById(R.id.time_pass);
        achievementDetails = findViewById(R.id.achievement_dtails);
        srName = findViewById(R.id.sr_name);
        srName.setText(SharedPrefManager.getEmployeeName());
    }

    /**
     * A null achievement leaves the figures as they were; nothing is shown for a failed request.
     */
    private void getAchievements() {
        AchievementReceiver receiver = new AchievementReceiver() {
            @Override
            public void onResponseReceived(Achievement achievement) {
                if (achievement != null) {
                    showAchievement(achievement);
                }
            }
        };
        new GETAchievements(this, receiver).requestAchievement(SharedPrefManager.getEmployeeId());
    }

    /**
     * Sales and target use the currency format, while time passed and achievement are two-decimal
     * percentages. The details listener holds this achievement, so the bottom sheet shows the
     * latest reply.
     */
    private void showAchievement(final Achievement achievement) {
        totalSales.setText(String.format(getResources().getString(R.string.two_decimal_tk), achievement.totalSalesAmount));
        targetSales.setText(String.format(getResources().getString(R.string.two_decimal_tk), achievement.totalTargetAmount));
        timePass.setText(String.format(getString(R.string.two_decimal), achievement.timePassed) + getString(R.string.percent_symbol));

        achievementTextView.setText(String.format(getResources().getString(R.string.two_decimal), achievement.achievement)
                + getString(R.string.percent_symbol));

        achievementDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAchievementDetails(achievement);
            }
        });
    }

    private void showAchievementDetails(Achievement achievement) {
        new AchievementDetailsBottomSheet(achievement).show(getSupportFragmentManager(), getResources().getString(R.string.achievement_details));
    }

    /**
     * On API 23 and up, a missing permission is requested at run time. Older versions grant it at
     * install, so they go straight to the provider check.
     */
    private void getLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtil.isNecessaryPermissionExists(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            } else getLocationSettings();
        } else
            getLocationSettings();
    }

    private void getLocationSettings() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Both GPS and network providers must be on; if either is off, the settings dialog
        // appears, and otherwise LocationUtil.getLocation runs.
        if (!(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)))
            buildAlertMessageNoGps();
        else
            LocationUtil.getLocation(this);
    }

    private void setupUIElements() {
        setupLogout();
    }

    /**
     * The logout icon's listener is set again on every resume, replacing the previous one.
     */
    public void setupLogout() {
        ImageView logout = findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoutResponseReceiver logoutResponseReceiver = new LogoutResponseReceiver() {
                    @Override
                    public void onLogoutResponseReceived(boolean success, JSONObject jsonObject) {
                        try {
                            // Only a reply whose message is exactly "Success", case included, logs
                            // out. Any other reply or a null object leaves the user here, and a
                            // reply without a message key lands in the catch.
                            if (jsonObject != null && jsonObject.get("message").toString().compareTo("Success") == 0)
                                launchLoginActivity();
                            
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                new POSTLogout(SrMainActivity.this, logoutResponseReceiver).requestLogout();
            }
        });
    }

    /**
     * This activity is the receiver, so the reply arrives at onRouteResponseReceived.
     */
    public void getRoute() {
        new GETRoutesSR(this, SrMainActivity.this).requestRoute();
    }

    /**
     * Gson maps the reply to RouteListResponse. An empty route list shows the no-route text and
     * leaves the list hidden; otherwise a fresh RouteAdapterSr fills the list.
     */
    public void showRoute(JSONObject jsonObject) {
        Gson gson = new Gson();
        RouteListResponse routeListResponse = gson.fromJson(jsonObject.toString(), RouteListResponse.class);

        if (routeListResponse.routeList.isEmpty()) {
            TextView noRoute = findViewById(R.id.no_route);
            noRoute.setVisibility(View.VISIBLE);
        } else {
            recyclerView = findViewById(R.id.recycler_route);

            recyclerView.setVisibility(View.VISIBLE);
            RouteAdapterSr routeAdapter = new RouteAdapterSr(routeListResponse.routeList, this);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(routeAdapter);
        }
    }

    public void setupButtonActions() {
        offerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SrMainActivity.this, OfferActivity.class));
            }
        });
    }

    /**
     * The token is removed before the login screen starts, and finish keeps back from returning to
     * this screen.
     */
    private void launchLoginActivity() {
        SharedPrefManager.getInstance(this).removeAPIToken();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onRouteResponseReceived(boolean success, JSONObject jsonObject) {
        // A failed request leaves the screen as it was; no error is shown.
        if (success)
            showRoute(jsonObject);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views are looked up before the requests start, because the replies write into these
        // fields.
        initUi();
        setupUIElements();
        setupButtonActions();
        getRoute();
        getLocationPermission();
        getAchievements();
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap, so the user either opens
     * location settings or leaves, since cancel finishes this activity. On return from settings,
     * onResume runs again and repeats the provider check.
     */
    protected void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.location_service_disabled)
                .setMessage(R.string.location_access_needed)
                .setCancelable(false)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), LOCATION_SETTINGS_PERMISSION_CODE);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        finish();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this request code is handled. A denied fine location permission shows a toast and
        // closes the screen. A grant goes through getLocationPermission again, which now finds the
        // permission and moves on to the provider check.
        if (requestCode == REQUEST_LOCATION)
            for (int i = 0; i < permissions.length; i++) {
                switch (permissions[i]) {
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            Toast.makeText(this, R.string.location_access_needed, Toast.LENGTH_LONG).show();
                            finish();
                        } else
                            getLocationPermission();
                        break;
                }

            }
    }

}
