/*
 * Shows one row for each product line of a single Order: the product name, quantity and amount,
 * plus optional free-pieces, cross-product and discount parts. Each optional part is shown when
 * its value is positive and hidden otherwise, and each is set both ways. A recycled row therefore
 * keeps none of them from the line it showed before. Each row reads order.orderProducts at the
 * holder's adapter position.
 */
package com.pelvania.app.matador_sales.tsm.adapters.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.app.matador_sales.Network.order.Order;
import com.pelvania.matador_sales.R;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.OrderHistoryViewHolder> {
    Context context;
    Order order;

    public OrderHistoryAdapter(Context context, Order order) {
        this.context = context;
        this.order = order;
    }

    @Override
    public OrderHistoryAdapter.OrderHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.history_element, parent, false);
        return new OrderHistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OrderHistoryViewHolder holder, int position) {
        // String.replace removes every occurrence of the literal, not only a leading one, before
        // the name is shown.
        String productName = order.orderProducts.get(holder.getAdapterPosition()).orderedProduct.name;
        productName = productName.replace("Matador ", "");
        holder.textView_name.setText(productName);
        holder.textView_quantity.setText(Integer.toString(order.orderProducts.get(holder.getAdapterPosition()).quantity));
        // The amount is printed with Float.toString rather than a fixed format, so 150.0 shows as
        // "150.0", followed by the tk string.
        holder.textView_price.setText(Float.toString(order.orderProducts.get(holder.getAdapterPosition()).orderAmount) + " " +context.getString(R.string.tk));

        // With offerQty 2, the free layout is shown and its text is the plus string followed by 2.
        if((order.orderProducts.get(holder.getAdapterPosition()).offerQty)>0) {
            holder.freeLayout.setVisibility(View.VISIBLE);
            holder.freePcs.setText(context.getString(R.string.plus) + Integer.toString(order.orderProducts.get(holder.getAdapterPosition()).offerQty));
        }
        else {
            holder.freeLayout.setVisibility(View.GONE);
        }
        // The cross product's name is read only when crossQty is above 0, so crossProduct has to
        // be present only on those lines.
        if((order.orderProducts.get(holder.getAdapterPosition()).crossQty)>0) {
            holder.crossLayout.setVisibility(View.VISIBLE);
            holder.crossPcs.setText(context.getString(R.string.plus) + Integer.toString(order.orderProducts.get(holder.getAdapterPosition()).crossQty));
            holder.crossProductName.setText(order.orderProducts.get(holder.getAdapterPosition()).crossProduct.name);
        }
        else {
            holder.crossLayout.setVisibility(View.GONE);
        }

        // Uses the same offerQty test as above, but here it toggles pcsText and freePcs themselves
        // rather than their enclosing layout.
        if(order.orderProducts.get(holder.getAdapterPosition()).offerQty > 0) {
            holder.pcsText.setVisibility(View.VISIBLE);
            holder.freePcs.setVisibility(View.VISIBLE);
            holder.freePcs.setText(context.getString(R.string.plus) + Integer.toString(order.orderProducts.get(holder.getAdapterPosition()).offerQty));
        }
        else {
            holder.pcsText.setVisibility(View.GONE);
            holder.freePcs.setVisibility(View.GONE);
        }
        // A discount of 12.5 shows the minus string followed by 12.5. Zero or a negative value
        // hides both the amount and its tk label.
        if(order.orderProducts.get(holder.getAdapterPosition()).discountedAmount > 0.0) {
            holder.tkText.setVisibility(View.VISIBLE);
            holder.discountAmount.setVisibility(View.VISIBLE);
            holder.discountAmount.setText(context.getString(R.string.minus) + String.valueOf(order.orderProducts.get(holder.getAdapterPosition()).discountedAmount));
        }
        else {
            holder.discountAmount.setVisibility(View.GONE);
            holder.tkText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return order.orderProducts.size();
    }

    public static class OrderHistoryViewHolder extends RecyclerView.ViewHolder {

        LinearLayout freeLayout;
        LinearLayout crossLayout;
        TextView textView_name;
        TextView textView_quantity;
        TextView textView_price;
        TextView freePcs;
        TextView crossPcs;
        TextView discountAmount;
        TextView pcsText;
        TextView tkText;
        TextView crossProductName;

        public OrderHistoryViewHolder(View itemView) {
            super(itemView);
            freeLayout = itemView.findViewById(R.id.free_pcs_layout);
            crossLayout = itemView.findViewById(R.id.cross_pcs_layout);
            textView_name = itemView.findViewById(R.id.name);
            textView_quantity = itemView.findViewById(R.id.quantity);
            textView_price = itemView.findViewById(R.id.price);
            freePcs = itemView.findViewById(R.id.free_pcs);
            crossPcs = itemView.findViewById(R.id.cross_pcs);
            discountAmount = itemView.findViewById(R.id.discount_amount);
            pcsText = itemView.findViewById(R.id.pcs_text);
            tkText = itemView.findViewById(R.id.tk_text);
            crossProductName = itemView.findViewById(R.id.cross_product_name);
        }
    }
}
