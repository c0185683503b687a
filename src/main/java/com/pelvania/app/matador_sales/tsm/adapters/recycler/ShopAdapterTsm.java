/*
 * Shows one row per outlet with its name and an order status. When the outlet's first order has a
 * positive gross amount, the row holds a nested list of that order, and taps expand these lists
 * accordion-style: a tap opens the tapped row's list and closes the one opened before it. The cur
 * and prev fields are shared by every row's click listener and record which row was opened last.
 * getItemViewType returns the position, so each row is its own view type and a holder is never
 * reused for another outlet, which keeps its id, listener and open state tied to one row.
 */
package com.pelvania.app.matador_sales.tsm.adapters.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.app.matador_sales.Network.outlet.Outlet;
import com.pelvania.matador_sales.R;

import java.util.List;

public class ShopAdapterTsm extends RecyclerView.Adapter<ShopAdapterTsm.VisitedViewHolder> {

    private Context context;
    private List<Outlet> outletList;
    /**
     * cur is the row just tapped, and prev is the row last opened by a tap, or null before the
     * first tap.
     */
    VisitedViewHolder cur, prev;

    public static class VisitedViewHolder extends RecyclerView.ViewHolder {

        public int id;
        public TextView shopName, visited;
        RecyclerView recyclerView;

        public VisitedViewHolder(@NonNull View view) {
            super(view);
            this.shopName = view.findViewById(R.id.shop_name);
            this.visited = view.findViewById(R.id.ordered);
            this.recyclerView = view.findViewById(R.id.recycler);
        }
    }

    public ShopAdapterTsm(Context context, List<Outlet> assignedOutletList) {
        this.context = context;
        this.outletList = assignedOutletList;
    }

    @NonNull
    @Override
    public VisitedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.shop_tsm, parent, false);
        return new VisitedViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VisitedViewHolder holder, int position) {
        Outlet outlet = outletList.get(position);
        // The click handler compares prev.id with cur.id to tell a second tap on the same row from
        // a tap on a different row.
        holder.id = holder.getAdapterPosition();

        // Uses nameBangla when it has text and falls back to name otherwise.
        if(!outlet.nameBangla.isEmpty() && !outlet.nameBangla.contentEquals("")) {
            holder.shopName.setText(outlet.nameBangla);
        } else {
            holder.shopName.setText(outlet.name);
        }

        // Only the first entry of orderSet is read. With no orders the amount stays 0, and the row
        // goes to the visited or not-visited branch.
        float orderedAmount = 0.0f;
        if(!outletList.get(position).orderSet.isEmpty()){
            orderedAmount = outletList.get(position).orderSet.get(0).orderGrossAmount;
        }
        if (orderedAmount > 0.0f) {
            // Formats the amount with the two_decimal string resource and appends the tk string.
            // The right arrow shows the row can be opened.
            holder.visited.setText(String.format(context.getString(R.string.two_decimal), orderedAmount) + " " + context.getString(R.string.tk));
            holder.visited.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_right), null);
            setupOrderHistoryRecycler(holder);
            // Expands the tapped row's order list and collapses the previously expanded one
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping row 2 first finds prev null, so it opens row 2 and sets
                    // prev to it. Tapping row 2 again takes the same-id branch and closes it.
                    // Tapping row 5 after that closes row 2, opens row 5 and makes row 5 prev.
                    cur = holder;
                    if (prev != null) {
                        if (prev.id == cur.id) {
                            if (prev.recyclerView.getVisibility() == View.VISIBLE) {
                                prev.recyclerView.setVisibility(View.GONE);
                                prev.visited.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_right), null);
                            } else {
                                prev.recyclerView.setVisibility(View.VISIBLE);
                                prev.visited.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_down), null);
                            }
                        } else {
                            prev.recyclerView.setVisibility(View.GONE);
                            prev.visited.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_right), null);
                            cur.recyclerView.setVisibility(View.VISIBLE);
                            cur.visited.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_down), null);
                            prev = cur;
                            cur = holder;

                        }
                    } else {
                        cur.recyclerView.setVisibility(View.VISIBLE);
                        cur.visited.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_down), null);
                        prev = cur;
                    }
                }
            });
        }
        else {
            if (outletList.get(position).visited){
                // Rows without a positive order get no arrow and no click listener here.
                holder.visited.setText(context.getResources().getString(R.string.visited_no_order));
                holder.visited.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            else {
                holder.visited.setText(context.getResources().getString(R.string.not_visited));
                holder.visited.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            }

        }
    }

    /**
     * Gives the row's nested list a vertical LinearLayoutManager and an OrderHistoryAdapter for
     * the first order of the outlet at the holder's adapter position. It is called only from the
     * positive-amount branch, so orderSet has at least one entry when it runs.
     */
    public void setupOrderHistoryRecycler(VisitedViewHolder holder){
        RecyclerView orderHistoryRecycler = holder.itemView.findViewById(R.id.recycler);
        orderHistoryRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        OrderHistoryAdapter orderHistoryAdapter = new OrderHistoryAdapter(context, outletList.get(holder.getAdapterPosition()).orderSet.get(0) );
        orderHistoryRecycler.setAdapter(orderHistoryAdapter);
    }

    @Override
    public int getItemCount() {
        return outletList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
