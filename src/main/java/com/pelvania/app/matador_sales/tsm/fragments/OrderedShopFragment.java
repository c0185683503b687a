/*
 * Lists the outlets handed in as ordered in a vertical recycler, or shows a not_ordered text when
 * there are none. The one-argument constructor stores the list in a field and in the arguments; a
 * fragment rebuilt through the empty constructor recovers it in onCreateView. onCreateView
 * inflates the layout first and then calls showOrdered, which reads both fields.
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

public class OrderedShopFragment extends Fragment {

    View view;
    List<Outlet> ordered;

    /**
     * Used by the framework on re-creation; the ordered list is then restored from the arguments.
     */
    public OrderedShopFragment() {

    }

    /**
     * Requires a Serializable list implementation, otherwise the cast below throws
     * ClassCastException.
     */
    public OrderedShopFragment(List<Outlet> ordered) {
        this.ordered = ordered;
        // Kept in the arguments too, so that a fragment that the system rebuilds gets it back.
        Bundle arguments = new Bundle();
        arguments.putSerializable("ordered", (Serializable) ordered);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ordered_shop, container, false);
        // Restores the list from the arguments when the field was not set by the constructor.
        if (ordered == null) ordered = (List<Outlet>) getArguments().getSerializable("ordered");
        showOrdered();
        return view;
    }

    public void showOrdered() {
        // With zero outlets only the not_ordered text is made visible; otherwise one
        // ShopAdapterTsm row per outlet is bound and the recycler shown.
        if (!ordered.isEmpty()) {
            RecyclerView recyclerView = view.findViewById(R.id.recycler);

            ShopAdapterTsm adapter = new ShopAdapterTsm(getContext(), ordered);

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);

        } else {
            TextView textView = view.findViewById(R.id.not_ordered);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
