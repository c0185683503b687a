/*
 * Requests the employee list once the view exists and shows it as a vertical recycler list, or a
 * no_sr view when the reply holds none. onCreateView only inflates and stores the layout;
 * onViewCreated then starts the request through GETSrListTsm with this fragment as receiver.
 * onSRListResponseReceived hands a successful reply to showSRList. The nested listener interface
 * declares one callback taking a Uri.
 */
package com.pelvania.app.matador_sales.tsm.fragments;

import android.net.Uri;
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
import com.pelvania.app.matador_sales.Network.login.Employee;
import com.pelvania.app.matador_sales.Network.receiver.SRListResponseReceiver;
import com.pelvania.app.matador_sales.Network.tsm.GETSrListTsm;
import com.pelvania.app.matador_sales.tsm.adapters.recycler.SRListAdapterTsm;
import com.pelvania.matador_sales.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SrListFragment extends Fragment implements SRListResponseReceiver {

    /**
     * Assigned only when the employee list is non-empty; otherwise it stays null.
     */
    private RecyclerView recyclerView;
    /**
     * Stored in onCreateView and used by showSRList, since the view parameter of onViewCreated is
     * not kept.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sr_list_tsm, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Starting the request here, after onCreateView has stored the layout, gives showSRList a
        // view to search.
        getSRList();
    }

    public void getSRList() {
        new GETSrListTsm(getContext(), this).requestSRList();
    }

    public void showSRList(JSONObject response) {
        try {
            // Reads the employeeList array and lets Gson map each entry to an Employee; an array
            // of two entries gives a two-item list and a two-row adapter.
            JSONArray jsonArray = response.getJSONArray("employeeList");
            Gson gson = new Gson();
            Employee[] arrayTemp = gson.fromJson(jsonArray.toString(), Employee[].class);
            ArrayList<Employee> employeeList = new ArrayList<>(Arrays.asList(arrayTemp));

            if (employeeList.isEmpty()) {
                view.findViewById(R.id.no_sr).setVisibility(View.VISIBLE);
            } else {
                recyclerView = view.findViewById(R.id.recycler_list_sr);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                SRListAdapterTsm srListAdapterTsm = new SRListAdapterTsm(employeeList, getContext());
                recyclerView.setAdapter(srListAdapterTsm);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // Only JSON errors are caught, for example a reply without an employeeList key; the
            // screen then stays as inflated.
            e.printStackTrace();
        }
    }

    @Override
    public void onSRListResponseReceived(boolean status, JSONObject response) {
        // Unsuccessful replies are dropped with no visible change.
        if (status) {
            showSRList(response);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
