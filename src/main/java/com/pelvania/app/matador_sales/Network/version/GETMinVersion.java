/*
 * Asks a version service for minimum app versions and passes a Version, or null, to a
 * MinimumVersionResponseListener. A non-cancelable dialog is shown first and dismissed on the
 * offline, success and error paths. Gson maps the JSON reply into MinVersionResponse. Every
 * failure, including being offline, shows an error toast and reports null, so a caller cannot tell
 * a failure from a reply without a version object.
 */
package com.pelvania.app.matador_sales.Network.version;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.pelvania.app.matador_sales.common.constants.Constants;
import com.pelvania.app.matador_sales.common.constants.NetworkConstants;
import com.pelvania.app.matador_sales.common.util.LoggerUtil;
import com.pelvania.app.matador_sales.common.util.NetworkUtil;
import com.pelvania.app.matador_sales.common.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GETMinVersion {

    public GETMinVersion() {
        //empty constructor
    }

    /**
     * The context shows the dialog and toasts, so it must be able to display a dialog.
     */
    public void getMinimumVersion(final Context context, final MinimumVersionResponseListener listener) {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setIndeterminate(true);
        String message = "Please Wait...";
        pDialog.setMessage(message);
        // The dialog is not cancelable, so it stays up until one of the paths below dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();

        // Unlike the sales API classes, the dialog is already showing here, so this branch must
        // dismiss it before returning.
        if (!NetworkUtil.isConnectionAvailable(context)) {
            // The listener is notified before the dialog is dismissed and the toast is shown.
            listener.onMinimumVersionResponse(null);
            pDialog.dismiss();
            ToastUtil.showErrorToast(context, "No Network Connection");
            return;
        }

        // The URL comes from a method, not from BASE_URL, so it points at a separate host.
        String URL = NetworkConstants.getMinVersionUrl();
        LoggerUtil.debug(Constants.ApplicationTag, "URL: " + URL);

        RequestQueue requestQueue = NetworkUtil.getRequestQueue(context);

        // There is no getHeaders override, so this request carries no auth headers.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL
                , null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        LoggerUtil.debug(Constants.ApplicationTag + " Login", response.toString());

                        Gson gson = new Gson();
                        // Gson maps the "version" key onto MinVersionResponse.version, and the
                        // field stays null when that key is missing.
                        MinVersionResponse minVersionResponse = gson.fromJson(response.toString(), MinVersionResponse.class);

                        // Both branches pass the same field, so a missing version reaches the
                        // listener as null, just like a failure.
                        if (minVersionResponse.version == null) {
                            listener.onMinimumVersionResponse(null);
                        } else {
                            listener.onMinimumVersionResponse(minVersionResponse.version);
                        }


                        // The dialog is dismissed only after the listener returns, so it is still
                        // up while the listener runs.
                        pDialog.dismiss();

                    }

                }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {
                // networkResponse is null when no HTTP reply arrived.
                NetworkResponse networkResponse = error.networkResponse;
                pDialog.dismiss();
                String errorMessage = "Something went wrong. Please try again later.";
                if (networkResponse == null) {
                    // The exact class is compared, so a subclass of TimeoutError or
                    // NoConnectionError keeps the generic message.
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                    }
                } else {
                    String result = new String(networkResponse.data);
                    // A status-code message is picked only if the body parses as JSON with both
                    // "status" and "message". For example, a 404 with an HTML body throws here and
                    // keeps the generic message.
                    try {
                        JSONObject response = new JSONObject(result);
                        String status = response.getString("status");
                        String message = response.getString("message");

                        LoggerUtil.error("Error Status", status);
                        LoggerUtil.error("Error Message", message);

                        // Any code other than 404, 401, 400 or 500 keeps the generic message.
                        if (networkResponse.statusCode == 404) {
                            errorMessage = "Resource not found";
                        } else if (networkResponse.statusCode == 401) {
                            errorMessage = "Please login again";
                        } else if (networkResponse.statusCode == 400) {
                            errorMessage = "Invalid User ID";
                        } else if (networkResponse.statusCode == 500) {
                            errorMessage = "Internal server error";
                        }
                    } catch (JSONException e) {

                    }
                }

                // Every error path shows the toast before reporting null.
                ToastUtil.showErrorToast(context, errorMessage);
                listener.onMinimumVersionResponse(null);

            }

        });

        requestQueue.add(jsonObjectRequest);

    }


}
