/*
 * Lets a user register a new shop on the route passed in the intent. It fills three spinners from
 * string arrays, takes the shop's position from GPS or network location, validates the form and
 * posts the outlet to the server. Without location permission, setup requests it and waits; the
 * result calls getLocation, which calls setupLocation again. A successful response whose message
 * is exactly Success shows a toast and closes the screen, and a failed request shows a generic
 * error toast. Location updates are removed when the activity stops.
 */
package com.pelvania.app.matador_sales.sr.activitis;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelvania.app.matador_sales.Network.GenericResponse;
import com.pelvania.app.matador_sales.Network.outlet.Outlet;
import com.pelvania.app.matador_sales.Network.outlet.create.CreateOutletResponseReceiver;
import com.pelvania.app.matador_sales.Network.outlet.create.POSTCreateShop;
import com.pelvania.app.matador_sales.Network.route.Route;
import com.pelvania.matador_sales.R;

import org.json.JSONObject;

public class AddShopActivity extends AppCompatActivity {
    EditText outletName;
    EditText ownerName;
    EditText ownerMobileNumber;
    EditText shopAddress;
    TextView geoLat;
    TextView geoLng;
    LinearLayout location;
    Button addShop;
    TextView routeName;
    Spinner outlettypeSpinner;
    Spinner shoptypeSpinner;
    Spinner categorySpinner;

    /**
     * Set from the ROUTE intent extra. Its name is shown on screen, and its id is sent with the
     * outlet.
     */
    Route route;
    ProgressDialog progressDialog;
    /**
     * Request code for the permission request made in setupLocation, matched in
     * onRequestPermissionsResult.
     */
    public static final int LOCATION_REQ_CODE = 10;
    LocationManager locationManager;
    LocationListener locationListener;
    /**
     * Latest fix from the listener. The outlet gets its coordinates from the text fields, not from
     * this field.
     */
    Location locationVal;
    /**
     * Built by setupOutlet right before each create request.
     */
    Outlet outlet;

    public static final String ROUTE = "ROUTE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shop);
        // The route must be read before setupViews, which shows its name. A missing extra would
        // make that step fail with a null route.
        getIntents();
        setupViews();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both are null if permission was never granted, so this check guards the removal.
        // Stopping also ends the one-second updates requested in getLocation.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    public void getIntents() {
        route = (Route) getIntent().getSerializableExtra(ROUTE);
    }

    public void setupViews() {

        initializeViews();
        setupLocation();

        // Needs the route from getIntents and the views from initializeViews.
        routeName.setText(route.name);
        //setting Selectors
        //Outlet type selector with the outlet_type string array
        ArrayAdapter<CharSequence> outletTypeAdapter = ArrayAdapter.createFromResource(this,
                R.array.outlet_type, android.R.layout.simple_spinner_item);
        // Each spinner lists one string array. setupOutlet sends the selected position, not the
        // text.
        outletTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        outlettypeSpinner.setAdapter(outletTypeAdapter);
        //end of outlet type selector


        //Shop Type selector with the shop_type string array
        ArrayAdapter<CharSequence> shopTypeAdapter = ArrayAdapter.createFromResource(this,
                R.array.shop_type, android.R.layout.simple_spinner_item);
        shopTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        shoptypeSpinner.setAdapter(shopTypeAdapter);

        //Category selector with the shop_category string array
        ArrayAdapter<CharSequence> categoryAdapter = ArrayAdapter.createFromResource(this,
                R.array.shop_category, android.R.layout.simple_spinner_item);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryAdapter);

        //End of selectors


        CreateOutletResponseReceiver listener = new CreateOutletResponseReceiver() {
            @Override
            public void onResponseReceived(boolean successful, JSONObject response) {
                // Success here means only that the request went through. The shop counts as added
                // only when the parsed message equals Success exactly, case included; any other
                // message leaves the screen open.
                if (successful) {
                    Gson gson = new Gson();
                    GenericResponse message = gson.fromJson(response.toString(), GenericResponse.class);
                    if (message.message.compareTo("Success") == 0) {
                        Toast.makeText(AddShopActivity.this, "Added shop " + outletName.getText().toString(), Toast.LENGTH_LONG).show();
                        finish();
                    }

                } else {
                    Toast.makeText(AddShopActivity.this, R.string.somethin_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        };
        addShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is sent unless every check in validateForm passes, which also ensures a
                // latitude text exists for setupOutlet to parse.
                if (validateForm()) {
                    setupOutlet();
                    new POSTCreateShop(AddShopActivity.this, outlet, listener).requestCreateOutlet();
                }
            }
        });

    }

    public void initializeViews() {
        outletName = findViewById(R.id.name);
        ownerName = findViewById(R.id.owner);
        ownerMobileNumber = findViewById(R.id.mobile);
        shopAddress = findViewById(R.id.address);
        geoLat = findViewById(R.id.lat);
        geoLng = findViewById(R.id.lon);
        location = findViewById(R.id.location);
        addShop = findViewById(R.id.add);
        routeName = findViewById(R.id.route);
        outlettypeSpinner = findViewById(R.id.outlettype_spinner);
        shoptypeSpinner = findViewById(R.id.shoptype_spinner);
        categorySpinner = findViewById(R.id.category_spinner);

    }

    public void setupLocation() {
        // This is the same view as the location field. It gets its click listener only once
        // permissions are in place.
        LinearLayout linearLayoutLocation = findViewById(R.id.location);
        // Setup stops here when neither fine nor coarse location is granted, leaving the manager,
        // listener and dialog unset until the permission result arrives.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Below Android M nothing is requested, because permissions are granted at install
            // there.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.INTERNET}, LOCATION_REQ_CODE);
            return;
        }
        // The dialog must exist before the listener can dismiss it.
        setupProgressDialog();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {

                // Each update, from either provider, overwrites the shown coordinates. Dismissing
                // a dialog that is already closed has no effect.
                locationVal = location;
                geoLat.setText(Double.toString(locationVal.getLatitude()));
                geoLng.setText(Double.toString(locationVal.getLongitude()));

                progressDialog.dismiss();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {
                // When a provider is turned off, the system location settings screen opens so the
                // user can enable it.
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(i);
            }
        };

        linearLayoutLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLocation();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the request code used in setupLocation is handled; other codes are ignored.
        switch (requestCode) {
            case LOCATION_REQ_CODE:
                // Goes on only when fine or coarse location was granted; a denial ends here rather
                // than asking again.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    getLocation();
                break;
        }
    }

    /**
     * Indeterminate because there is no progress to report while waiting for the first fix.
     */
    public void setupProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.fetchin_location));
    }

    public void getLocation() {
        // As in setupLocation, fine or coarse permission is enough to request updates.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Requests permission again, and a grant then re-enters getLocation through
            // onRequestPermissionsResult.
            setupLocation();
            Toast.makeText(this, R.string.enable_location, Toast.LENGTH_LONG).show();
            return;
        }
        // permission may have just been granted before the location manager was created
        if (locationManager == null) {
            // This call also creates the progress dialog and the click listener on the location
            // field.
            setupLocation();
        }
        // Requests a fix about every 1000 ms with no minimum distance. The first fix from either
        // provider fills the fields and closes the progress dialog.
        progressDialog.show();
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
    }


    /**
     * Copies the form into a new Outlet. Latitude and longitude are parsed from the text fields,
     * so those fields must hold the numbers written by the listener. Type and shop type are
     * zero-based spinner positions, while category is shifted by one, so the first category,
     * position 0, is sent as 1.
     */
    public void setupOutlet() {
        outlet = new Outlet();
        outlet.name = outletName.getText().toString();
        outlet.ownerName = ownerName.getText().toString();
        outlet.phone = ownerMobileNumber.getText().toString();
        outlet.address = shopAddress.getText().toString();
        outlet.geoLat = Double.parseDouble(geoLat.getText().toString());
        outlet.geoLong = Double.parseDouble(geoLng.getText().toString());
        outlet.type = outlettypeSpinner.getSelectedItemPosition();
        outlet.shopType = shoptypeSpinner.getSelectedItemPosition();
        outlet.category = categorySpinner.getSelectedItemPosition() + 1;
        outlet.routeId = route.id;
    }


    /**
     * Checks the fields from top to bottom and stops at the first empty one. A text field is
     * marked with an error, and missing location shows a toast. Returns true only when every check
     * passes.
     */
    public boolean validateForm() {
        if (TextUtils.isEmpty(outletName.getText())) {
            outletName.setError(getString(R.string.enter_shop_name));
            return false;
        } else if (TextUtils.isEmpty(ownerName.getText())) {
            ownerName.setError(getString(R.string.enter_owner_name));
            return false;
        } else if (TextUtils.isEmpty(ownerMobileNumber.getText())) {
            ownerMobileNumber.setError(getString(R.string.enter_owner_mobile));
            return false;
        } else if (TextUtils.isEmpty(shopAddress.getText())) {
            shopAddress.setError(getString(R.string.enter_shop_address));
            return false;
        } else if (TextUtils.isEmpty(geoLat.getText().toString())) {
            Toast.makeText(this, R.string.click_location_button, Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(geoLat.getText().toString())) {
            Toast.makeText(this, R.string.click_location_button, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Starts SrMainActivity without closing this screen.
     */
    public void launchSrMainActivity() {
        startActivity(new Intent(this, SrMainActivity.class));
    }


}
