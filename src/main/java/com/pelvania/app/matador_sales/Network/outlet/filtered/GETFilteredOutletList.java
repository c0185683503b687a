/*
 * Fetches order history filtered by route, date range and outlet name, and delivers it to a
 * FilteredoutletReceiver. requestFilteredOutletList checks connectivity, shows a progress dialog
 * and queues an authenticated Volley GET. The query string is built from a FilteredOutletReq, and
 * each text value passes through encode. A success is parsed with Gson into
 * PerDayOrderResponseList. If there is no connection or the request fails, the listener gets null.
 */
package com.pelvania.app.matador_sales.Network.outlet.filtered;

import android.app.ProgressDialog;
import android.content.Context;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class GETFilteredOutletList {

    Context context;
    FilteredoutletReceiver listener;

    public GETFilteredOutletList(Context context, FilteredoutletReceiver listener) {
        this.context = context;
        this.listener = listener;
    }

    public void requestFilteredOutletList(FilteredOutletReq req) {

        if(!NetworkUtil.isConnectionAvailable(context)){
            Toast.makeText(context, R.string.check_internet_connection,Toast.LENGTH_SHORT).show();
            listener.onResponseReceived(null);
            return;
        }

        RequestQueue queue = NetworkUtil.getRequestQueue(context);
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.show();

        // Text values are form-encoded and a null one becomes an empty value. For example,
        // outletName "Tea & Co" is sent as "outletName=Tea+%26+Co", so the "&" cannot split the
        // query. routeId is appended as a plain integer.
        String url = "https://api.sales.example:1991/sales-api/v1/order/order-history?from="+encode(req.dateFrom)+"&to="+encode(req.dateTo) + "&routeId="+Integer.toString(req.routeId) + "&outletName="+encode(req.outletName);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                PerDayOrderResponseList perDayOrderResponse = gson.fromJson(response.toString(),PerDayOrderResponseList.class);
                // Here the listener runs before the dialog is dismissed, so the dialog stays up
                // while the listener works. The error path dismisses first.
                listener.onResponseReceived(perDayOrderResponse);
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ErrorUtil.handle(error);
                listener.onResponseReceived(null);
            }
        }){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The auth headers are taken from SharedPrefManager when Volley sends the request.
                return SharedPrefManager.getAuth();
            }
        };

        queue.add(request);

    }

    // URL-encodes a query value; null is sent as an empty value
    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Form encoding turns spaces into "+" and reserved characters such as "&" and "=" into
            // percent escapes.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback, which returns the raw
            // value, is not expected to run.
            return value;
        }
    }

}
