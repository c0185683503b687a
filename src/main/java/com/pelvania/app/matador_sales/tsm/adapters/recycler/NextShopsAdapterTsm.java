/*
 * Shows the given outlets as a list of rows, each inflated from shop_tsm and showing only the
 * outlet's name. The list is kept by reference in a public field and its size is the item count,
 * so changes to it appear once the adapter is notified.
 */
package com.pelvania.app.matador_sales.tsm.adapters.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.app.matador_sales.Network.outlet.Outlet;
import com.pelvania.matador_sales.R;

import java.util.ArrayList;

public class NextShopsAdapterTsm extends RecyclerView.Adapter<NextShopsAdapterTsm.NextShopsViewHolder> {

    public Context context;
    public ArrayList<Outlet> nextShops;

    public NextShopsAdapterTsm(Context context, ArrayList<Outlet> nextShops) {
        this.context = context;
        this.nextShops = nextShops;
    }

    @Override
    public NextShopsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.shop_tsm, parent, false);
        return new NextShopsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NextShopsViewHolder holder, int position) {
        // The position indexes straight into nextShops, and name is the only outlet field read.
        String shopNameStr = nextShops.get(position).name;
        holder.shopName.setText(shopNameStr);
    }

    @Override
    public int getItemCount() {
        return nextShops.size();
    }

    public static class NextShopsViewHolder extends RecyclerView.ViewHolder {

        public TextView shopName;

        public NextShopsViewHolder(View itemView) {
            super(itemView);
            shopName = itemView.findViewById(R.id.shop_name);
        }
    }
}
