/*
 * Fetches the route list from the network each time its view is created and shows it as a vertical
 * recycler list, or a no_route view when the list is empty. onCreateView inflates the layout and
 * then starts the request through GETRoutesTsm with this fragment as receiver. The reply comes
 * back through onRouteResponseReceived, which passes a successful response on to showRoutes.
 */
package com.pelvania.app.matador_sales.tsm.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvania.app.matador_sales.Network.route.GETRoutesTsm;
import com.pelvania.app.matador_sales.Network.route.Route;
import com.pelvania.app.matador_sales.Network.route.RouteResponseReceiver;
import com.pelvania.app.matador_sales.tsm.adapters.recycler.RouteAssignAdapterTsm;
import com.pelvania.matador_sales.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouteFragment extends Fragment implements RouteResponseReceiver {

    /**
     * Set before the request starts, so showRoutes can find its child views when the reply
     * arrives.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_route_tsm, container, false);
        getRoutes();
        return view;
    }

    @Override
    public void onRouteResponseReceived(boolean status, JSONObject response) {
        // A failed response changes nothing on screen, so neither the list nor the no_route view
        // appears.
        if (status) {
            showRoutes(response);
        }
    }

    public void showRoutes(JSONObject response) {
        try {
            // Expects a routeList array in the reply; Gson maps each entry to a Route, and the
            // array is copied into an ArrayList for the adapter.
            JSONArray routeArray = response.getJSONArray("routeList");
            Gson gson = new Gson();
            Route[] routeArrayTemp = gson.fromJson(routeArray.toString(), Route[].class);
            ArrayList<Route> routeArrayList = new ArrayList<>(Arrays.asList(routeArrayTemp));

            if (routeArrayList.isEmpty()) {
                view.findViewById(R.id.no_route).setVisibility(View.VISIBLE);
            } else {
                RecyclerView rvRoute = view.findViewById(R.id.recycler_route);
                rvRoute.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                rvRoute.setAdapter(new RouteAssignAdapterTsm(routeArrayList, getContext()));
                rvRoute.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            // Any error here, from a missing key to a parse failure, is only printed, leaving the
            // screen as inflated.
            ex.printStackTrace();
        }
    }

    private void getRoutes() {
        new GETRoutesTsm(getContext(), RouteFragment.this)
                .requestRoute();
    }
}
