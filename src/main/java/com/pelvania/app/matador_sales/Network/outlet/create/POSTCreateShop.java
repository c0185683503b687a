/*
 * Sends a new outlet to the API as an authenticated POST and reports the outcome through a
 * CreateOutletResponseReceiver. The Outlet is fixed when the object is built. requestCreateOutlet
 * checks connectivity, shows a progress dialog, builds a JSON body from the outlet's fields and
 * queues a Volley request. Success passes true and the response body. Having no connection or
 * getting a network or HTTP error passes false and null; in the error case, ErrorUtil.handle runs
 * first.
 */
package com.pelvania.app.matador_sales.Network.outlet.create;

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

public class POSTCreateShop {

    Context context;
    Outlet outlet;
    CreateOutletResponseReceiver listener;

    public POSTCreateShop(Context context,Outlet outlet,CreateOutletResponseReceiver listener){
        this.context = context;
        this.outlet = outlet;
        this.listener = listener;
    }

    public void requestCreateOutlet(){
        if(!NetworkUtil.isConnectionAvailable(context)){
            Toast.makeText(context, R.string.check_internet_connection,Toast.LENGTH_SHORT).show();
            // No dialog is open on this path, and the listener gets the same false/null pair as on
            // a request error.
            listener.onResponseReceived(false,null);
            return;
        }

        RequestQueue queue = NetworkUtil.getRequestQueue(context);
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.show();

        String url = "https://api.sales.example:1991/sales-api/v1/outlet/create/";
        // A put throws JSONException for a NaN or infinite double such as geoLat. The catch only
        // prints it, and the request is still sent with the keys added up to that point.
        JSONObject parameter = null;

        try {
            parameter = new JSONObject();
            // Android's JSONObject.put removes the key when the value is null, so a null address,
            // name, ownerName or phone is left out of the body rather than sent as null.
            parameter.put("address",outlet.address);
            parameter.put("type",outlet.type);
            parameter.put("shopType",outlet.shopType);
            parameter.put("category",outlet.category);
            parameter.put("geoLat",outlet.geoLat);
            parameter.put("geoLong",outlet.geoLong);
            parameter.put("name",outlet.name);
            parameter.put("ownerName",outlet.ownerName);
            // The server's key is ownerPhone, but the value comes from the outlet's phone field.
            parameter.put("ownerPhone",outlet.phone);
            parameter.put("routeId",outlet.routeId);
        }catch (Exception e){
            e.printStackTrace();
        }

        final JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url, parameter, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is closed before the listener runs, the same order as in the error
                // path.
                progressDialog.dismiss();
                listener.onResponseReceived(true,response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ErrorUtil.handle(error);
                listener.onResponseReceived(false,null);
            }
        }){

            // Each send carries the auth headers stored in SharedPrefManager.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return SharedPrefManager.getAuth();
            }
        };

        queue.add(objectRequest);
    }
}
