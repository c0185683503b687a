/*
 * Displays the visited outlets passed to it as a vertical recycler list, or a no_visited text when
 * the list is empty. The one-argument constructor keeps the list in a field and in the arguments,
 * and onCreateView reads it back from the arguments when the field is null. Inflation happens
 * before showVisited, which relies on the view field.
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

import com.pelvania.app.matador_sales.Network.outlet.Outlet;
import com.pelvania.app.matador_sales.tsm.adapters.recycler.ShopAdapterTsm;
import com.pelvania.matador_sales.R;

import java.io.Serializable;
import java.util.List;

public class VisitedShopFragment extends Fragment {
    View view;

    List<Outlet> visited;

    /**
     * Framework re-creation path; the visited list is recovered from the arguments in
     * onCreateView.
     */
    public VisitedShopFragment() {

    }

    /**
     * The list passed in must be Serializable, or the cast below throws ClassCastException.
     */
    public VisitedShopFragment(List<Outlet> visited) {
        this.visited = visited;
        // Kept in the arguments too, so that a fragment that the system rebuilds gets it back.
        Bundle arguments = new Bundle();
        arguments.putSerializable("visited", (Serializable) visited);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_visited, container, false);
        // Covers a fragment built by the empty constructor, whose field is still null here.
        if (visited == null) visited = (List<Outlet>) getArguments().getSerializable("visited");
        showVisited();
        return view;
    }

    public void showVisited() {
        // No outlets shows only the no_visited text; for, say, five outlets a ShopAdapterTsm with
        // five rows is bound before the recycler is made visible.
        if (!visited.isEmpty()) {
            RecyclerView recyclerView = view.findViewById(R.id.recycler);

            ShopAdapterTsm adapterTsm = new ShopAdapterTsm(getContext(), visited);

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapterTsm);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            TextView textView = view.findViewById(R.id.no_visited);
            textView.setVisibility(View.VISIBLE);
        }

    }
}
