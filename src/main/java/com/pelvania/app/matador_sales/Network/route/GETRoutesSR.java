/*
 * Requests a route list through one fixed, parameterless, authenticated GET and passes the raw
 * JSON to a RouteResponseReceiver. requestRoute checks connectivity first and shows a progress
 * dialog while the request waits on the shared Volley queue. It then reports success with the
 * JSON, or failure with null. launchLoginActivity only starts the login screen from the stored
 * context.
 */
package com.pelvania.app.matador_sales.Network.route;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvania.app.matador_sales.LoginActivity;
import com.pelvania.app.matador_sales.common.util.ErrorUtil;
import com.pelvania.app.matador_sales.common.util.NetworkUtil;
import com.pelvania.app.matador_sales.common.util.SharedPrefManager;
import com.pelvania.matador_sales.R;

import java.util.Map;

import org.json.JSONObject;

public class GETRoutesSR {

    public Context context;
    public RouteResponseReceiver listener;

    public GETRoutesSR(Context c,RouteResponseReceiver receiver) {
        context = c;
        listener=receiver;
    }

    public void requestRoute() {

        // When offline, the method shows a short toast and makes an immediate failure callback
        // with a null response, and no dialog is shown.
        if (!NetworkUtil.isConnectionAvailable(context)) {
            Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            listener.onRouteResponseReceived(false, null);
            return;
        }

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.fetching_route));
        progressDialog.show();

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://api.sales.example:1991/sales-api/v1/route/sr", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                // The receiver gets the unparsed response and must turn it into route types
                // itself; the dialog is dismissed only after this callback returns.
                listener.onRouteResponseReceived(true, response);
                System.out.println(response.toString());
                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // ErrorUtil handles the Volley error before the receiver is told of the failure
                // with a null response.
                ErrorUtil.handle(error);
                listener.onRouteResponseReceived(false, null);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return SharedPrefManager.getAuth();
            }
        };
        NetworkUtil.getRequestQueue(context).add(request);
    }

    public void launchLoginActivity() {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
