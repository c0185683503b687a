/*
 * Fetches the route schedules of one employee and hands them to a RouteScheduleReceiver as a typed
 * list. The caller builds the object with a context and receiver, then calls
 * requestRouteSchedules. That method checks connectivity, shows a blocking progress dialog, queues
 * an authenticated GET on the shared Volley queue and parses the reply with Gson. The receiver
 * gets null instead of a list when there is no connection or the request fails.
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
import com.google.gson.Gson;
import com.pelvania.app.matador_sales.Network.login.Employee;
import com.pelvania.app.matador_sales.common.util.ErrorUtil;
import com.pelvania.app.matador_sales.common.util.LoggerUtil;
import com.pelvania.app.matador_sales.common.util.NetworkUtil;
import com.pelvania.app.matador_sales.common.util.SharedPrefManager;
import com.pelvania.matador_sales.R;

import java.util.Map;

import org.json.JSONObject;

public class GETRouteScheduleList {

    Context context;
    RouteScheduleReceiver listener;

    public GETRouteScheduleList(Context context, RouteScheduleReceiver listener) {
        this.context = context;
        this.listener = listener;
    }

    public void requestRouteSchedules(Employee emp) {

        // Without a connection the method returns before touching the queue or the dialog, so the
        // receiver gets null and no request is sent.
        if (!NetworkUtil.isConnectionAvailable(context)) {
            Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            listener.onResponseReceived(null);
            return;
        }

        RequestQueue queue = NetworkUtil.getRequestQueue(context);

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.show();

        // The employee's numeric id is appended as the last path segment, so employee id 15 gives
        // a path ending in route-schedule/15.
        String url = "https://api.sales.example:1991/sales-api/v1/route/route-schedule/" + Integer.toString(emp.id);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                LoggerUtil.debug("MATADOR", response.toString());
                // The JSON reply is turned back into a string and mapped onto
                // RouteScheduleListRespone, and its routeSchedules list is what the receiver
                // receives.
                RouteScheduleListRespone scheduleReponse = new Gson().fromJson(response.toString(), RouteScheduleListRespone.class);
                progressDialog.dismiss();
                listener.onResponseReceived(scheduleReponse.routeSchedules);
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
                return SharedPrefManager.getAuth();
            }
        };
        queue.add(request);

    }

}
