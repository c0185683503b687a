/*
 * Marks a route as started by sending an authenticated POST with no body to a path that ends in
 * the route's id. The caller constructs it with a context and a RouteResponseReceiver, then calls
 * requestStartRoute. That method checks connectivity, shows a wait dialog and queues the request
 * on the shared Volley queue. It reports success with the JSON reply, or failure with null.
 */
package com.pelvania.app.matador_sales.Network.route;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvania.app.matador_sales.common.util.ErrorUtil;
import com.pelvania.app.matador_sales.common.util.NetworkUtil;
import com.pelvania.app.matador_sales.common.util.SharedPrefManager;
import com.pelvania.matador_sales.R;

import java.util.Map;

import org.json.JSONObject;

public class POSTRouteStarted {

    Context context;
    RouteResponseReceiver listener;

    public POSTRouteStarted(Context context,RouteResponseReceiver listener) {
        this.context = context;
        this.listener=listener;
    }

    public void requestStartRoute(Route route) {

        // When offline, the receiver gets a failure with null and nothing is posted.
        if (!NetworkUtil.isConnectionAvailable(context)) {
            Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            listener.onRouteResponseReceived(false, null);
            return;
        }


        RequestQueue queue = NetworkUtil.getRequestQueue(context);
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.show();
        // Only the route's id is used, so route 42 gives a path ending in route/start/42, and the
        // request body is null.
        String url = "https://api.sales.example:1991/sales-api/v1/route/start/" + Integer.toString(route.id);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                // The dialog is dismissed before the receiver is called, so it is already gone
                // when the receiver runs.
                progressDialog.dismiss();
                listener.onRouteResponseReceived(true,response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ErrorUtil.handle(error);
                listener.onRouteResponseReceived(false, null);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return SharedPrefManager.getAuth();
            }
        };
        queue.add(request);

    }

}
