/*
 * Signs the current employee out by posting to the sign-out endpoint with the stored auth headers,
 * then reports the outcome to a LogoutResponseReceiver. When offline the call fails at once
 * without a dialog. Otherwise an indeterminate progress dialog stays up until Volley's success or
 * error callback dismisses it and passes the body, or null, to the listener.
 */
package com.pelvania.app.matador_sales.Network.logout;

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

public class POSTLogout {

    Context context;
    LogoutResponseReceiver listener;

    public POSTLogout(Context context, LogoutResponseReceiver listener) {
        this.context = context;
        this.listener = listener;
    }

    public void requestLogout() {

        if (!NetworkUtil.isConnectionAvailable(context)) {
            Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            listener.onLogoutResponseReceived(false, null);
            return;
        }

        // The app's one RequestQueue.
        RequestQueue queue = NetworkUtil.getRequestQueue(context);

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        // Shows the same authenticating message that the login dialog uses.
        progressDialog.setMessage(context.getString(R.string.authenticating));
        progressDialog.show();

        String URL = "https://sales-api.example:1991/api/v1/auth/signout";

        // Request a jsonObject response from the provided URL.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, URL, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        listener.onLogoutResponseReceived(true, response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error the dialog closes first, ErrorUtil handles the error, and then
                        // the listener gets failure with a null body.
                        progressDialog.dismiss();
                        ErrorUtil.handle(error);
                        listener.onLogoutResponseReceived(false, null);
                    }
                }
        ){
            // The headers are fetched from SharedPrefManager when Volley sends the request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return SharedPrefManager.getAuth();
            }
        };

        // Add the request to the RequestQueue.
        queue.add(jsObjRequest);
    }
}
