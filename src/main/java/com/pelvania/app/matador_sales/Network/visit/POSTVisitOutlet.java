/*
 * Sends two authenticated POSTs about outlets: requestVisit records a visit within a route, and
 * requestUpdate sends coordinates for an outlet. Both check connectivity, build a small JSON body,
 * show a progress dialog and queue the request on the shared Volley queue with headers from
 * SharedPrefManager. Both then dismiss the dialog and report one boolean. Both use the same
 * VisitResponseReceiver with only that flag, so the receiver cannot tell which request finished.
 */
package com.pelvania.app.matador_sales.Network.visit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvania.app.matador_sales.LoginActivity;
import com.pelvania.app.matador_sales.Network.outlet.Outlet;
import com.pelvania.app.matador_sales.common.constants.NetworkConstants;
import com.pelvania.app.matador_sales.common.util.ErrorUtil;
import com.pelvania.app.matador_sales.common.util.NetworkUtil;
import com.pelvania.app.matador_sales.common.util.SharedPrefManager;
import com.pelvania.matador_sales.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class POSTVisitOutlet {

    /**
     * Used for connectivity checks, the queue, dialogs, strings and starting LoginActivity, so it
     * must be able to show a dialog.
     */
    public Context context;
    public VisitResponseReceiver listener;


    public POSTVisitOutlet(Context context, VisitResponseReceiver listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * routeDetailsId goes into the URL path and outletId into the body. For example, 42 and 7 post
     * {"outletId":7} to VISIT_OUTLET followed by "42".
     */
    public void requestVisit(int routeDetailsId, int outletId) {

        if (!NetworkUtil.isConnectionAvailable(context)) {
            Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            listener.onResponseReceived(false);
            return;
        }

        RequestQueue requestQueue = NetworkUtil.getRequestQueue(context);

        // The object is assigned before any put, so a failed put leaves it with fewer keys rather
        // than null.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("outletId", outletId);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The dialog is created after the offline check, so the early return needs no dismiss.
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setIndeterminate(true);
        String message = context.getString(R.string.please_wait);
        pDialog.setMessage(message);
        pDialog.show();

        String url = NetworkConstants.VISIT_OUTLET + Integer.toString(routeDetailsId);

        // The body is sent as JSON, the reply body is ignored, and only success or failure is
        // passed on.
        JsonObjectRequest visitOutletRequest = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        pDialog.dismiss();
                        listener.onResponseReceived(true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        pDialog.dismiss();
                        // Error details go only to ErrorUtil.handle, and the receiver just gets
                        // false.
                        ErrorUtil.handle(error);
                        listener.onResponseReceived(false);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley reads the headers when it sends the request, so the auth stored at that
                // moment is used.
                return SharedPrefManager.getAuth();
            }
        };

        requestQueue.add(visitOutletRequest);

    }

    /**
     * Not called within this class; starts LoginActivity from the stored context.
     */
    public void launchLoginActivity() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * outlet must be non-null because its id forms the path. For example, id 15 posts to
     * UPDATE_OUTLET followed by "15".
     */
    public void requestUpdate(Outlet outlet, Double latitude, Double longitude) {

        if (!NetworkUtil.isConnectionAvailable(context)) {
            Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            listener.onResponseReceived(false);
            return;
        }

        RequestQueue requestQueue = NetworkUtil.getRequestQueue(context);

        JSONObject params = null;
        try {
            params = new JSONObject();
            // These Doubles use the put(String, Object) overload. org.json drops a key whose value
            // is null, and it throws for NaN or infinity; the catch logs that and leaves any later
            // key unset.
            params.put("geoLat", latitude);
            params.put("geoLong", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setIndeterminate(true);
        String message = context.getString(R.string.please_wait);
        pDialog.setMessage(message);
        pDialog.show();

        String url = NetworkConstants.UPDATE_OUTLET + Integer.toString(outlet.id);

        JsonObjectRequest updateOutletRequest = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        pDialog.dismiss();
                        // Reports through the same callback as requestVisit.
                        listener.onResponseReceived(true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        pDialog.dismiss();
                        ErrorUtil.handle(error);
                        listener.onResponseReceived(false);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return SharedPrefManager.getAuth();
            }
        };

        requestQueue.add(updateOutletRequest);
    }
}
