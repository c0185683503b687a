/*
 * Sends an edited order to the server for a given order id and reports the outcome through a
 * CreateOrderResponseReceiver. The flow matches order creation: a connectivity check, a blocking
 * progress dialog, a Volley POST carrying the auth headers from SharedPrefManager, and then a true
 * or false callback once the dialog is dismissed. The body is passed in per call, not stored, so
 * one instance can send several edits.
 */
package com.pelvania.app.matador_sales.Network.order.create;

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
import com.pelvania.app.matador_sales.common.util.ErrorUtil;
import com.pelvania.app.matador_sales.common.util.NetworkUtil;
import com.pelvania.app.matador_sales.common.util.SharedPrefManager;
import com.pelvania.matador_sales.R;

import java.util.Map;

import org.json.JSONObject;

public class UPDATEOrder {
    Context context;
    CreateOrderResponseReceiver listener;

    public UPDATEOrder(Context context, CreateOrderResponseReceiver listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * Appends the order id to the edit path and posts jsonObject as the body; with no connection
     * it calls back false at once without queueing anything.
     */
    public void requestUpdateOrder(int id, JSONObject jsonObject) {
        if (!NetworkUtil.isConnectionAvailable(context)) {
            Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            listener.onCreateOrderResponseReceived(false);
            return;
        }

        RequestQueue requestQueue = NetworkUtil.getRequestQueue(context);
        String url = "https://api.example:1991/sales-api/v1/order/edit/"+Integer.toString(id);

        // Dismissed in both outcome callbacks, so the dialog never outlives the request.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.show();

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        // The reply body is ignored; any reply Volley parses as a JSON object
                        // counts as success.
                        listener.onCreateOrderResponseReceived(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // ErrorUtil handles the Volley error before the listener is told false.
                ErrorUtil.handle(error);
                listener.onCreateOrderResponseReceived(false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return SharedPrefManager.getAuth();
            }
        };
        requestQueue.add(request);
    }

    private void launchLoginActivity() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
}
