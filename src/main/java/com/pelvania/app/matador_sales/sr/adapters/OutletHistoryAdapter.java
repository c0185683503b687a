/*
 * Lists per-day outlet results, showing each outlet's name and a status: the order's gross amount
 * for ordered outlets, or a fixed text for visited-without-order and not-visited outlets. Each
 * ordered row carries a nested RecyclerView that OrderHistoryAdapter fills with the order's
 * products, and tapping the row expands or collapses it. The shared fields prev and cur remember
 * the last expanded holder, so opening one row closes the one opened before. Each holder stores
 * its adapter position in id at bind time, and the click handler compares these ids to tell a
 * second tap on the same row from a tap on another row.
 */
package com.pelvania.app.matador_sales.sr.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.app.matador_sales.Network.order.Order;
import com.pelvania.app.matador_sales.Network.outlet.filtered.PerDayOrderOutletResponse;
import com.pelvania.app.matador_sales.tsm.adapters.recycler.OrderHistoryAdapter;
import com.pelvania.matador_sales.R;

import java.util.List;

public class OutletHistoryAdapter extends RecyclerView.Adapter<OutletHistoryAdapter.HistoryViewHolder> {
    Context context;
    List<PerDayOrderOutletResponse> list;

    public OutletHistoryAdapter(Context context, List<PerDayOrderOutletResponse> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * prev is the holder whose product list was opened last; cur is the holder just tapped. Both
     * are shared by every row.
     */
    HistoryViewHolder prev, cur;

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.shop_sr_history, parent, false));
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, int position) {
        // id is rewritten on every bind, because recycled holders move between positions and the
        // click handler compares ids.
        holder.id=holder.getAdapterPosition();
        // Uses the order outlet's nameBangla only when both salesOrder and orderOutlet exist;
        // otherwise it starts as "", so the row falls back to outletName.
        String banglaname=list.get(holder.getAdapterPosition()).salesOrder!=null&&list.get(holder.getAdapterPosition()).salesOrder.orderOutlet!=null?list.get(holder.getAdapterPosition()).salesOrder.orderOutlet.nameBangla:"";
        String name=!banglaname.isEmpty()&&!banglaname.contentEquals("")?banglaname:list.get(holder.getAdapterPosition()).outletName;
        holder.outletname.setText(name);
        // A recycled row starts collapsed and without the toggle of the row it showed before.
        holder.recyclerView.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(null);

        if (list.get(holder.getAdapterPosition()).ordered) {
            // The amount goes through Double.toString before the tk string is appended, so 1250
            // shows as "1250.0" followed by that string.
            holder.notVisited.setText(Double.toString(list.get(holder.getAdapterPosition()).salesOrder.orderGrossAmount) + context.getString(R.string.tk));
            holder.notVisited.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_right), null);
            // A fresh Order holding only this entry's product list is built just to feed
            // OrderHistoryAdapter.
            Order order = new Order();
            order.orderProducts = list.get(holder.getAdapterPosition()).salesOrder.orderProducts;
            holder.recyclerView.setAdapter(new OrderHistoryAdapter(context, order));
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle the tapped item's product list and collapse the previously expanded one
                    cur=holder;
                    if (prev != null) {
                        // A second tap on the same row flips its list between shown and hidden,
                        // with the matching arrow. prev stays pointing at this row.
                        if (prev.id==cur.id) {
                            if (prev.recyclerView.getVisibility() == View.VISIBLE) {
                                prev.recyclerView.setVisibility(View.GONE);
                                prev.notVisited.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_right), null);
                            } else {
                                prev.recyclerView.setVisibility(View.VISIBLE);
                                prev.notVisited.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_down), null);
                            }
                        } else {
                            // A tap on another row closes the earlier row, opens this one, and
                            // makes this row prev.
                            prev.recyclerView.setVisibility(View.GONE);
                            prev.notVisited.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_right), null);
                            cur.recyclerView.setVisibility(View.VISIBLE);
                            cur.notVisited.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_down), null);
                            prev=cur;
                            cur=holder;
                        }
                    } else {
                        // On the very first tap there is no earlier row, so this row simply opens
                        // and becomes prev.
                        cur.recyclerView.setVisibility(View.VISIBLE);
                        cur.notVisited.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_down), null);
                        prev=cur;
                    }
                }
            });

        } else if (list.get(holder.getAdapterPosition()).visited) {
            // Visited and not-visited rows get no arrow and no click listener.
            holder.notVisited.setText(context.getResources().getString(R.string.visited_no_order));
            holder.notVisited.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        } else {
            holder.notVisited.setText(context.getResources().getString(R.string.not_visited));
            holder.notVisited.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * id holds the adapter position from the last bind, and recyclerView is the nested product
     * list that starts hidden on each bind.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public Integer id;
        RecyclerView recyclerView;
        TextView outletname, notVisited;


        public HistoryViewHolder(View itemView) {
            super(itemView);
            outletname = itemView.findViewById(R.id.shop_name);
            notVisited = itemView.findViewById(R.id.not_visited);
            recyclerView = itemView.findViewById(R.id.recycler);
        }
    }
}
