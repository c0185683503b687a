/*
 * Fetches the products for one outlet with Volley and hands the raw JSON to a
 * CategoryResponseReceiver. requestCategoryWiseProduct checks connectivity, shows an indeterminate
 * progress dialog and then queues a GET carrying the auth headers. The listener is called once on
 * each path: at once when offline, or later from Volley's success or error callback. On both
 * network paths the dialog is dismissed before the listener runs.
 */
package com.pelvania.app.matador_sales.Network.category;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvania.app.matador_sales.Network.outlet.Outlet;
import com.pelvania.app.matador_sales.common.util.ErrorUtil;
import com.pelvania.app.matador_sales.common.util.NetworkUtil;
import com.pelvania.app.matador_sales.common.util.SharedPrefManager;
import com.pelvania.matador_sales.R;

import java.util.Map;

import org.json.JSONObject;

public class GETCategory {

    Context context;
    CategoryResponseReceiver listener;

    public GETCategory(Context context, CategoryResponseReceiver listener){
        this.context = context;
        this.listener = listener;
    }

    public void requestCategoryWiseProduct(Outlet outlet){

        // When offline, a toast is shown and failure is reported synchronously, before any dialog
        // exists, so there is nothing to dismiss.
        if (!NetworkUtil.isConnectionAvailable(context)) {
            Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            listener.onCategoryResponseReceived(false, null);
            return;
        }

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.loading));
        progressDialog.show();

        // The app's one RequestQueue.
        RequestQueue queue = NetworkUtil.getRequestQueue(context);

        // The outlet id is the last path segment; for example, id 42 gives .../api/v1/product/42.
        String URL = "https://sales-api.example:1991/api/v1/product/" + Integer.toString(outlet.id);

        // Request a jsonObject response from the provided URL.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        listener.onCategoryResponseReceived(true, response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // ErrorUtil receives the VolleyError before the listener is told of
                        // failure with a null body.
                        ErrorUtil.handle(error);
                        listener.onCategoryResponseReceived(false, null);
                    }
                }
        ){
            // Volley asks for headers when it sends the request, so the auth map from
            // SharedPrefManager is read at send time, not when the request object is built.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return SharedPrefManager.getAuth();
            }
        };
        // Add the request to the RequestQueue.
        queue.add(jsObjRequest);
    }
}
