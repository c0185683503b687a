/*
 * Shows a given list of outlets as a vertical recycler list, or a no_next text when that list is
 * empty. The list arrives through the one-argument constructor, which keeps it in a field and in
 * the fragment arguments. onCreateView inflates the layout, falls back to the arguments when the
 * field is null, and only then calls showNextShops, which needs both the view and the list in
 * place.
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

public class NextShopFragment extends Fragment {

    /**
     * Root of the inflated layout; showNextShops finds its child views here, so it cannot run
     * before onCreateView.
     */
    private View view;
    private List<Outlet> nextShops;

    /**
     * The list's class must implement Serializable, as ArrayList does, or the cast below throws
     * ClassCastException.
     */
    public NextShopFragment(List<Outlet> nextShops) {
        this.nextShops = nextShops;
        // Kept in the arguments too, so that a fragment that the system rebuilds gets it back.
        Bundle arguments = new Bundle();
        arguments.putSerializable("nextShops", (Serializable) nextShops);
        setArguments(arguments);
    }

    /**
     * Constructor the framework calls when it recreates the fragment; the list then comes back
     * from the arguments in onCreateView.
     */
    public NextShopFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_next_shop, container, false);
        // After re-creation the field starts out null, so the list is read back under the same key
        // the constructor used.
        if (nextShops == null) nextShops = (List<Outlet>) getArguments().getSerializable("nextShops");
        showNextShops();
        return view;
    }

    public void showNextShops() {

        // An empty list makes only the no_next text visible; a non-empty one, say three outlets,
        // gets a vertical LinearLayoutManager and a ShopAdapterTsm over those three, and the
        // recycler is then shown.
        if (!nextShops.isEmpty()) {
            RecyclerView recyclerView = view.findViewById(R.id.recycler);

            ShopAdapterTsm adapterTsm = new ShopAdapterTsm(getContext(), nextShops);

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapterTsm);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            TextView textView = view.findViewById(R.id.no_next);
            textView.setVisibility(View.VISIBLE);
        }

    }
}
