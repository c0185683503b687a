/*
 * Signs an employee in over HTTP and stores the returned credentials and profile through
 * SharedPrefManager. requestLogin posts a JSON body built by prepareJsonForLogin. Volley's
 * parseNetworkResponse hook reads the token headers and saves them before the body is parsed. The
 * success callback then maps the body with Gson, saves the employee fields and reports the
 * designation id to the listener as the role. A missing connection and any Volley error both
 * report false with role 0.
 */
package com.pelvania.app.matador_sales.Network.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.pelvania.app.matador_sales.common.util.ErrorUtil;
import com.pelvania.app.matador_sales.common.util.LoggerUtil;
import com.pelvania.app.matador_sales.common.util.NetworkUtil;
import com.pelvania.app.matador_sales.common.util.SharedPrefManager;
import com.pelvania.matador_sales.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class POSTLogin {

    public Context context;

    public LoginResponseReceiver listener;

    /**
     * Names of the response headers that carry the access token and the refresh token.
     */
    public static final String TOKEN = "token";
    public static final String REFRESH_TOKEN = "refresh-token";

    /**
     * Keys of the sign-in JSON body, which is sent as {"employee_identifier": ..., "password":
     * ...}.
     */
    private final String USERNAME = "employee_identifier";
    private final String PASSWORD = "password";

    public POSTLogin(Context context, LoginResponseReceiver listener) {
        this.context = context;
        this.listener = listener;
    }

    public void requestLogin(String employee_identifier, String password) {

        // When offline, a toast is shown, failure is reported with role 0, and the method returns
        // before a dialog or request is created.
        if (!NetworkUtil.isConnectionAvailable(context)) {
            Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            listener.onLoginResponseReceived(false,0);
            return;
        }

        // The app's one RequestQueue.
        RequestQueue queue = NetworkUtil.getRequestQueue(context);

        JSONObject jsonObject = prepareJsonForLogin(employee_identifier, password);

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.authenticating));
        progressDialog.show();

        String URL = "https://sales-api.example:1991/api/v1/auth/signin";

        LoggerUtil.debug("SALES", "URL" + URL);
        // Request a jsonObject response from the provided URL.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, URL, jsonObject, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        LoggerUtil.debug("SALES", response.toString());
                        // Gson copies the body's employee object, with its nested designation,
                        // onto the public fields of Employee and Designation by matching names.
                        LoginResponse loginResponse = new Gson().fromJson(response.toString(), LoginResponse.class);
                        // The profile is stored before the dialog closes and before the listener
                        // hears of success.
                        saveEmployeeInfoLocally(loginResponse.employee);
                        progressDialog.dismiss();
                        // The designation id is the role value; saveEmployeeInfoLocally stores the
                        // same id through saveEmployeeRole, and GETOffersList compares it with
                        // Constants.TSM and Constants.SR.
                        listener.onLoginResponseReceived(true, loginResponse.employee.designation.id);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LoggerUtil.debug("SALES", error.getMessage());
                        progressDialog.dismiss();
                        ErrorUtil.handle(error);
                        listener.onLoginResponseReceived(false, 0);
                    }
                }
        ) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                // Volley runs this on a worker thread, and only for responses it treats as
                // successful, so the tokens are saved before onResponse is delivered.
                Map<String, String> networkResponseHeaders = response.headers;

                String customToken = networkResponseHeaders.get(TOKEN);
                // A header missing from the response comes back as null, and that null is passed
                // to the save calls unchanged.
                String refreshToken = networkResponseHeaders.get(REFRESH_TOKEN);

                saveAuthenticationKeyLocally(customToken, refreshToken);

                // The parent class parses the body as JSON; a malformed body becomes a ParseError
                // for the error listener, after the tokens above have already been saved.
                return super.parseNetworkResponse(response);
            }
        };

        // Add the request to the RequestQueue.
        queue.add(jsObjRequest);
    }


    /**
     * Saves both tokens through the SharedPrefManager instance obtained for this context.
     */
    private void saveAuthenticationKeyLocally(String customToken, String refreshToken) {
        SharedPrefManager sharedPrefManager = SharedPrefManager.getInstance(context);
        sharedPrefManager.saveAPIToken(customToken);
        sharedPrefManager.saveAPIRefreshToken(refreshToken);
    }

    /**
     * Copies the id, name, identifier, role (the designation id) and designation name into
     * SharedPrefManager; the identifier and role go through static methods, the rest through the
     * instance.
     */
    private void saveEmployeeInfoLocally(Employee employee) {
        SharedPrefManager sharedPrefManager = SharedPrefManager.getInstance(context);
        sharedPrefManager.saveEmployeeId(employee.id);
        LoggerUtil.debug("SALES", employee.name);
        sharedPrefManager.saveEmployeeName(employee.name);
        SharedPrefManager.saveEmployeeIdentifier(employee.employeeIdentifier);
        SharedPrefManager.saveEmployeeRole(employee.designation.id);
        sharedPrefManager.saveEmployeeDesignation(employee.designation.name);
    }

    /**
     * Builds the sign-in body; a null argument leaves its key out, because JSONObject.put with a
     * null value removes the mapping, and a JSONException is only printed before the partly filled
     * object is returned.
     */
    private JSONObject prepareJsonForLogin(String employee_identifier, String password) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(USERNAME, employee_identifier);
            jsonObject.put(PASSWORD, password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
