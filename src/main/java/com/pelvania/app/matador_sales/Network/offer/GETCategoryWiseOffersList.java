/*
 * Fetches the product endpoint for one id, parses the JSON into a CategoryWiseResponse with Gson
 * and passes it to a CategoryWiseResponseReceiver. When offline, requestList fails at once with
 * null. Otherwise it shows a progress dialog, queues a GET with the auth headers and finishes in
 * Volley's success or error callback. As in GETOffersList, the success path calls the listener
 * before dismissing the dialog.
 */
package com.pelvania.app.matador_sales.Network.offer;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.pelvania.app.matador_sales.common.util.ErrorUtil;
import com.pelvania.app.matador_sales.common.util.NetworkUtil;
import com.pelvania.app.matador_sales.common.util.SharedPrefManager;
import com.pelvania.matador_sales.R;

import java.util.Map;

import org.json.JSONObject;

public class GETCategoryWiseOffersList {

    Context context;
    CategoryWiseResponseReceiver listener;

    public GETCategoryWiseOffersList(Context context, CategoryWiseResponseReceiver listener) {
        this.context = context;
        this.listener = listener;
    }

    public void requestList(String productId) {

        if (!NetworkUtil.isConnectionAvailable(context)) {
            Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            listener.onResponseReceived(null);
            return;
        }

        // The app's one RequestQueue.
        RequestQueue queue = NetworkUtil.getRequestQueue(context);

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.show();

        // The productId string is appended as given; for example, "7" gives .../api/v1/product/7.
        String URL = "https://sales-api.example:1991/api/v1/product/" + productId;

        // The URL is logged under the tag URL, and the raw response below is logged under
        // RESPONSE.
        Log.d("URL", "URL: " + URL);

        // Request a jsonObject response from the provided URL.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("RESPONSE", "RESPONSE: " + response.toString());

                        // Gson fills categoryWiseProduct from the JSON key of the same name; a
                        // body without that key leaves the map null instead of failing.
                        CategoryWiseResponse categoryWiseResponse = new Gson().fromJson(response.toString(), CategoryWiseResponse.class);
                        // The listener gets the object while the dialog is still showing; the
                        // dialog is dismissed only after the listener returns.
                        listener.onResponseReceived(categoryWiseResponse);

                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        ErrorUtil.handle(error);
                        listener.onResponseReceived(null);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The auth headers are read from SharedPrefManager when Volley sends the request.
                return SharedPrefManager.getAuth();
            }
        };
        // Add the request to the RequestQueue.
        queue.add(jsObjRequest);
    }
}
