/*
 * Fetches one employee's achievements over Volley and hands the result to an AchievementReceiver.
 * requestAchievement first checks connectivity, then shows an indeterminate progress dialog and
 * sends a GET carrying the stored authentication headers. Gson turns the JSON body into an
 * Achievement. Each path ends with one listener call: the parsed object on success, or null when
 * offline or on a Volley error.
 */
package com.pelvania.app.matador_sales.Network.achievement;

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
import com.pelvania.app.matador_sales.common.util.LoggerUtil;
import com.pelvania.app.matador_sales.common.util.NetworkUtil;
import com.pelvania.app.matador_sales.common.util.SharedPrefManager;
import com.pelvania.matador_sales.R;

import java.util.Map;

import org.json.JSONObject;

public class GETAchievements {
    Context context;
    AchievementReceiver listener;

    public GETAchievements(Context context, AchievementReceiver listener) {
        this.context = context;
        this.listener = listener;
    }

    public void requestAchievement(final Integer srId) {
        // When offline, the toast and the null reply come at once and no request is queued or
        // dialog shown.
        if (!NetworkUtil.isConnectionAvailable(context)) {
            Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            listener.onResponseReceived(null);
            return;
        }

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.loading));
        progressDialog.show();

        RequestQueue queue = NetworkUtil.getRequestQueue(context);
        // srId is appended as the last path segment, so a null srId puts the text "null" in the
        // path.
        String url = "https://api.example:1991/sales-api/v1/employee/achievements/" + srId;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LoggerUtil.debug("MATADOR", response.toString());
                        // The dialog is dismissed in both the success and the error listener, so
                        // it closes however the request ends.
                        progressDialog.dismiss();
                        Gson gson = new Gson();
                        Achievement achievement = gson.fromJson(response.toString(), Achievement.class);
                        listener.onResponseReceived(achievement);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ErrorUtil.handle(error);
                listener.onResponseReceived(null);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are read from SharedPrefManager each time Volley asks for them, so they
                // reflect the current stored login.
                return SharedPrefManager.getAuth();
            }
        };
        queue.add(jsonObjectRequest);
    }
}
