/*
 * Groups six route requests that share one context and one RouteResponseReceiver: a fixed route
 * list, an employee's route for today, all of an employee's routes, routes filtered by range,
 * route assignment, and one day's route history. Every method follows the same sequence. When
 * offline it shows a toast and makes a failure callback; otherwise it shows an indeterminate
 * progress dialog, sends an authenticated Volley request and passes success with the raw JSON, or
 * failure with null, to the receiver. The callback carries only a flag and JSON, so a caller that
 * starts two requests at once cannot tell from the callback which one has answered.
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
import com.pelvania.app.matador_sales.Network.login.Employee;
import com.pelvania.app.matador_sales.common.util.ErrorUtil;
import com.pelvania.app.matador_sales.common.util.NetworkUtil;
import com.pelvania.app.matador_sales.common.util.SharedPrefManager;
import com.pelvania.matador_sales.R;

import java.util.Map;

import org.json.JSONObject;

public class GETRoutesTsm {

    public Context context;
    public RouteResponseReceiver listener;

    public GETRoutesTsm(Context c, RouteResponseReceiver receiver) {
        context = c;
        listener = receiver;
    }

    /**
     * Fetches a route list from a fixed path with no parameters; the JSON reply goes to the
     * receiver untouched.
     */
    public void requestRoute() {

        // The offline guard returns before any dialog is created, so no dialog is left on screen;
        // the same guard opens every method below.
        if (!NetworkUtil.isConnectionAvailable(context)) {
            Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            listener.onRouteResponseReceived(false, null);
            return;
        }

        // The dialog is a local variable captured by both anonymous listeners, which compiles
        // because it is never reassigned; each callback path dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.fetching_route));
        progressDialog.show();

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://api.sales.example:1991/sales-api/v1/route/tsm/", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                // Success is reported before the dialog is dismissed, so the receiver runs while
                // the dialog is still showing; the error path dismisses it first.
                listener.onRouteResponseReceived(true, response);
                progressDialog.dismiss();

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
                // Headers come from SharedPrefManager each time Volley asks for them, so every
                // request carries the auth data stored at that moment.
                return SharedPrefManager.getAuth();
            }
        };
        NetworkUtil.getRequestQueue(context).add(request);
    }

    /**
     * Asks for the given employee's route for today, keyed only by employee id; no date is sent
     * from here.
     */
    public void requestTodaysRouteOfSr(Employee employee) {

        if (!NetworkUtil.isConnectionAvailable(context)) {
            Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            listener.onRouteResponseReceived(false, null);
            return;
        }

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.fetching_route));
        progressDialog.show();
        // The employee id is appended after the track path, so id 23 gives a path ending in
        // track/tsm/23.
        String url = "https://api.sales.example:1991/sales-api/v1/route/track/tsm/" + Integer.toString(employee.id);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                listener.onRouteResponseReceived(true, response);
                progressDialog.dismiss();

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
        NetworkUtil.getRequestQueue(context).add(request);
    }

    /**
     * Fetches every route of the given employee; it differs from requestTodaysRouteOfSr only in
     * the path, which is the route path with the employee id appended.
     */
    public void requestAllRoutesOfSr(Employee employee) {

        if (!NetworkUtil.isConnectionAvailable(context)) {
            Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            listener.onRouteResponseReceived(false, null);
            return;
        }

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.fetching_route));
        progressDialog.show();
        // Employee id 23 gives a path ending in tsm/sr/23, so the id must be the numeric id of an
        // already loaded Employee.
        String url = "https://api.sales.example:1991/sales-api/v1/route/tsm/sr/" + Integer.toString(employee.id);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                listener.onRouteResponseReceived(true, response);
                progressDialog.dismiss();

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
        NetworkUtil.getRequestQueue(context).add(request);
    }

    /**
     * Filters an employee's routes by the from/to range and srId carried in FilteredRouteRequest;
     * the values reach the query string without any conversion or validation.
     */
    public void requestFilteredRoutesOfSr(FilteredRouteRequest requestData) {

        if (!NetworkUtil.isConnectionAvailable(context)) {
            Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            listener.onRouteResponseReceived(false, null);
            return;
        }

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.fetching_route));
        progressDialog.show();

        RequestQueue queue = NetworkUtil.getRequestQueue(context);

        // Longs and the int are concatenated as decimal text, so from 1000, to 2000 and srId 7
        // give the query from=1000&to=2000&srId=7; plain numbers need no URL encoding.
        String url = "https://api.sales.example:1991/sales-api/v1/route/sr/filtered?from=" + requestData.from + "&to=" + requestData.to + "&srId=" + requestData.srId;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                listener.onRouteResponseReceived(true, response);
                progressDialog.dismiss();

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

    /**
     * Posts a route assignment as a JSON body built from RouteAssignObject; on success the
     * receiver gets the JSON reply to the post.
     */
    public void requestAssignRoute(final RouteAssignObject object) {

        if (!NetworkUtil.isConnectionAvailable(context)) {
            Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            listener.onRouteResponseReceived(false, null);
            return;
        }

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.fetching_route));
        progressDialog.show();

        // Each field of RouteAssignObject maps to a JSON key of the same name, so routeId 5,
        // scheduleType 1 and srId 7 appear in the body as routeId 5, scheduleType 1 and srId 7.
        JSONObject jsonBody = null;
        try {
            jsonBody = new JSONObject();
            jsonBody.put("routeId", object.routeId);
            jsonBody.put("scheduleString", object.scheduleString);
            jsonBody.put("scheduleType", object.scheduleType);
            jsonBody.put("srId", object.srId);
            jsonBody.put("evenOdd", object.evenOdd);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String url = "https://api.sales.example:1991/sales-api/v1/route/assign";

        // The prepared JSONObject is passed as the request body, and JsonObjectRequest sends it as
        // JSON text with the POST.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onRouteResponseReceived(true, response);
                progressDialog.dismiss();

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
        NetworkUtil.getRequestQueue(context).add(request);
    }

    /**
     * Fetches the route history of one day for an employee, taking the day's start time and the
     * route id from a RouteResponsePerDay entry.
     */
    public void requestRouteHistoryOfSr(RouteResponsePerDay response, Employee employee) {

        if (!NetworkUtil.isConnectionAvailable(context)) {
            Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            listener.onRouteResponseReceived(false, null);
            return;
        }

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.fetching_route));
        progressDialog.show();
        RequestQueue queue = NetworkUtil.getRequestQueue(context);
        // Day start 5000, route 4 and employee 9 give the query
        // startTimeOfDay=5000&routeId=4&srId=9; inside onResponse the parameter named response is
        // shadowed by the JSON reply.
        String url = "https://api.sales.example:1991/sales-api/v1/route/track/tsm/history?"
                + "startTimeOfDay=" + response.startTimeOfDayInLong + "&routeId=" + response.routeId
                + "&srId=" + Integer.toString(employee.id);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                listener.onRouteResponseReceived(true, response);
                progressDialog.dismiss();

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
