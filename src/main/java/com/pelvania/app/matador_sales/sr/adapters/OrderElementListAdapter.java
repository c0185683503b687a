/*
 * Edits the items of an order. Each row shows an OrderElement's product name, quantity and price,
 * plus any discount, free pieces and cross pieces. The user can type a quantity, step it up or
 * down, or remove the row. The step buttons only rewrite the quantity text. The text watcher then
 * parses it with quantityOf, stores it with setQuantity, and shows the element's price, discount,
 * free and cross values again. The listener's onOrderChanged(true) is called on every bind, every
 * text change and every removal.
 */
package com.pelvania.app.matador_sales.sr.adapters;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.app.matador_sales.Network.order.OrderElement;
import com.pelvania.app.matador_sales.Network.receiver.OrderChangeResponseReceiver;
import com.pelvania.matador_sales.R;

import java.util.ArrayList;

public class OrderElementListAdapter extends RecyclerView.Adapter<OrderElementListAdapter.OrderElementViewHolder> {
    /**
     * The caller's own ArrayList. Removals and quantity changes are made in place, so the caller
     * sees them.
     */
    ArrayList<OrderElement> orderElements;
    Context context;
    /**
     * Gets onOrderChanged(true) after each bind, each typed or stepped quantity and each removal.
     */
    OrderChangeResponseReceiver listener;

    public OrderElementListAdapter(Context context, ArrayList<OrderElement> orderElements, OrderChangeResponseReceiver responseReceiver) {
        this.orderElements = orderElements;
        this.context = context;
        listener = responseReceiver;
    }

    public static class OrderElementViewHolder extends RecyclerView.ViewHolder {
        public TextView textView_name;
        public TextInputEditText editText_quantity;
        /**
         * The increase, decrease and remove controls are ImageViews that act as buttons through
         * click listeners.
         */
        ImageView button_increase, button_decrease, textView_remove;
        public TextView textView_price;
        public TextView freePcs;
        public TextView crossPcs;
        public LinearLayout freeLayout;
        public LinearLayout crossLayout;
        public TextView discountAmount;
        public TextView tkText;
        public TextView pcsText;
        public TextView crossPcsText;
        /**
         * The watcher that the latest bind added, kept so the next bind of this holder can detach
         * it.
         */
        TextWatcher quantityWatcher;

        public OrderElementViewHolder(View itemView) {
            super(itemView);
            freeLayout = itemView.findViewById(R.id.free_pcs_layout);
            crossLayout = itemView.findViewById(R.id.cross_pcs_layout);
            textView_name = itemView.findViewById(R.id.element_name);
            editText_quantity = itemView.findViewById(R.id.element_quantity);
            button_increase = itemView.findViewById(R.id.element_increase);
            button_decrease = itemView.findViewById(R.id.element_decrease);
            textView_remove = itemView.findViewById(R.id.element_remove);
            textView_price = itemView.findViewById(R.id.element_price);
            freePcs = itemView.findViewById(R.id.free_pcs);
            crossPcs = itemView.findViewById(R.id.cross_pcs);
            discountAmount = itemView.findViewById(R.id.discount_amount);
            tkText = itemView.findViewById(R.id.tk_text);
            pcsText = itemView.findViewById(R.id.pcs_text);
            crossPcsText = itemView.findViewById(R.id.cross_pcs_text);
        }
    }

    @Override
    public OrderElementListAdapter.OrderElementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_order_element, parent, false);
        return new OrderElementListAdapter.OrderElementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderElementListAdapter.OrderElementViewHolder holder, int position) {
        // Binding also notifies the listener, so any rebind, whether from scrolling or from the
        // notify calls below, reports a change.
        listener.onOrderChanged(true);
        // A recycled row drops the watcher of its last bind; this bind adds its own below.
        holder.editText_quantity.removeTextChangedListener(holder.quantityWatcher);

        holder.textView_name.setText(orderElements.get(holder.getAdapterPosition()).product.name);
        // The quantity text is set after the old watcher is removed and before the new one is
        // added. Filling the row therefore does not write back into any element.
        holder.editText_quantity.setText(Integer.toString(orderElements.get(holder.getAdapterPosition()).quantity));
        holder.textView_price.setText(String.format(context.getString(R.string.two_decimal), orderElements.get(holder.getAdapterPosition()).price) + " " + context.getString(R.string.tk));
        // The discount and its tk label are shown only when the discount is positive. Otherwise
        // both are hidden, so a recycled row keeps nothing from its previous item.
        if(orderElements.get(holder.getAdapterPosition()).discount > 0){
            holder.tkText.setVisibility(View.VISIBLE);
            holder.discountAmount.setVisibility(View.VISIBLE);
            holder.discountAmount.setText(context.getString(R.string.minus)+String.format(context.getString(R.string.two_decimal), orderElements.get(holder.getAdapterPosition()).discount));
        } else {
            holder.tkText.setVisibility(View.GONE);
            holder.discountAmount.setVisibility(View.GONE);
        }

        // Free and cross pieces each have their own layout, shown with a plus prefix only when the
        // count is positive.
        if(orderElements.get(holder.getAdapterPosition()).freePcs > 0){
            holder.freeLayout.setVisibility(View.VISIBLE);
            holder.freePcs.setText(context.getString(R.string.plus)+Integer.toString(orderElements.get(holder.getAdapterPosition()).freePcs));
        } else {
            holder.freeLayout.setVisibility(View.GONE);
        }
        if(orderElements.get(holder.getAdapterPosition()).crossPcs > 0){
            holder.crossLayout.setVisibility(View.VISIBLE);
            holder.crossPcs.setText(context.getString(R.string.plus)+Integer.toString(orderElements.get(holder.getAdapterPosition()).crossPcs));
        } else {
            holder.crossLayout.setVisibility(View.GONE);
        }

        // Decrease: empty text becomes "0", a positive value drops by one ("3" becomes "2"), and
        // zero or unreadable text stays as it is. Each setText fires the watcher, which stores the
        // new value.
        holder.button_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current_quantity = 0;
                if (TextUtils.isEmpty(holder.editText_quantity.getText())) {
                    holder.editText_quantity.setText("0");
                } else {
                    // Text that is not an integer or is outside the int range reads as -1.
                    current_quantity = quantityOf(holder.editText_quantity.getText().toString().compareTo("") != 0 ? holder.editText_quantity.getText().toString() : "0");
                    if (current_quantity > 0) {
                        holder.editText_quantity.setText(Integer.toString(--current_quantity));
                    }
                }
                // Asks RecyclerView to rebind from this row onward, which also calls the listener
                // again through onBindViewHolder.
                notifyItemRangeChanged(holder.getAdapterPosition(), orderElements.size());
            }
        });
        // Increase: "3" becomes "4". Empty text becomes "0" rather than "1". Unreadable text reads
        // as -1, so a lone "-" becomes "0".
        holder.button_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current_quantity = 0;
                if (TextUtils.isEmpty(holder.editText_quantity.getText())) {
                    holder.editText_quantity.setText("0");
                } else {
                    current_quantity = quantityOf(holder.editText_quantity.getText().toString().compareTo("") != 0 ? holder.editText_quantity.getText().toString() : "0");
                    holder.editText_quantity.setText(Integer.toString(++current_quantity));
                }
                notifyItemRangeChanged(holder.getAdapterPosition(), orderElements.size());
            }
        });

        holder.textView_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is changed before notifying, so RecyclerView sees data that matches the
                // removal. Later rows are rebound because their positions shift by one. A row that
                // is already being removed has no position, and a second tap does nothing.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                orderElements.remove(holder.getAdapterPosition());
                notifyItemRemoved(holder.getAdapterPosition());
                notifyItemRangeChanged(holder.getAdapterPosition(), orderElements.size());
                // The listener is called after the list has shrunk, so it sees the order without
                // the removed element.
                listener.onOrderChanged(true);
            }
        });

        // Runs after every keystroke and after every setText from the step buttons. It always
        // looks the element up by the holder's current adapter position.
        holder.editText_quantity.addTextChangedListener(holder.quantityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty, negative or unreadable input (a lone minus, a number beyond the int range)
                // stores quantity 0 and sets the decrease button unclickable. Otherwise the parsed
                // value is stored, so "007" stores 7, and the decrease button works again.
                if (TextUtils.isEmpty(s)) {
                    holder.editText_quantity.setError(context.getString(R.string.cannot_be_empty));
                    holder.button_decrease.setClickable(false);
                    orderElements.get(holder.getAdapterPosition()).setQuantity(0);
                    holder.textView_price.setText(String.format(context.getString(R.string.two_decimal), orderElements.get(holder.getAdapterPosition()).price) + " " + context.getString(R.string.tk));
                } else if (quantityOf(s) < 0) {
                    holder.editText_quantity.setError(context.getString(R.string.only_positive_numbers));
                    holder.button_decrease.setClickable(false);
                    orderElements.get(holder.getAdapterPosition()).setQuantity(0);
                    holder.textView_price.setText(String.format(context.getString(R.string.two_decimal), orderElements.get(holder.getAdapterPosition()).price) + " " + context.getString(R.string.tk));
                } else {
                    holder.button_decrease.setClickable(true);
                    // The value is parsed a second time here. Example: "12" passes the check above
                    // and stores 12.
                    orderElements.get(holder.getAdapterPosition()).setQuantity(quantityOf(s));
                    holder.textView_price.setText(String.format(context.getString(R.string.two_decimal), orderElements.get(holder.getAdapterPosition()).price) + " " + context.getString(R.string.tk));
                }
                // Discount, free pieces and cross pieces are read again after setQuantity, so the
                // row shows what the element holds for the new quantity.
                if(orderElements.get(holder.getAdapterPosition()).discount > 0){
                    holder.tkText.setVisibility(View.VISIBLE);
                    holder.discountAmount.setVisibility(View.VISIBLE);
                    // Written with the same minus and plus prefixes as in onBindViewHolder.
                    holder.discountAmount.setText(context.getString(R.string.minus)+String.format(context.getString(R.string.two_decimal), orderElements.get(holder.getAdapterPosition()).discount));
                } else {
                    holder.tkText.setVisibility(View.GONE);
                    holder.discountAmount.setVisibility(View.GONE);
                }

                if(orderElements.get(holder.getAdapterPosition()).freePcs > 0){
                    holder.freeLayout.setVisibility(View.VISIBLE);
                    holder.freePcs.setText(context.getString(R.string.plus)+Integer.toString(orderElements.get(holder.getAdapterPosition()).freePcs));
                } else {
                    holder.freeLayout.setVisibility(View.GONE);
                }
                if(orderElements.get(holder.getAdapterPosition()).crossPcs > 0){
                    holder.crossLayout.setVisibility(View.VISIBLE);
                    holder.crossPcs.setText(context.getString(R.string.plus)+Integer.toString(orderElements.get(holder.getAdapterPosition()).crossPcs));
                } else {
                    holder.crossLayout.setVisibility(View.GONE);
                }
                // Called after the element is updated in every branch, including the error
                // branches, which have stored 0.
                listener.onOrderChanged(true);
            }
        });
    }

    /** The typed quantity, or -1 when the text is no int, such as a lone minus or too many digits. */
    static int quantityOf(CharSequence text) {
        // parseInt takes an optional sign, so "+4" reads as 4, but it does not trim spaces, so "
        // 4" reads as -1.
        try {
            return Integer.parseInt(text.toString());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so it drops by one right after each removal and
        // before the notify calls.
        return orderElements.size();
    }
}
