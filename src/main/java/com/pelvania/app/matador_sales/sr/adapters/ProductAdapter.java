/*
 * Lists products, each with a name, an optional offer summary built as HTML from its first
 * ProductOffer, and a quantity field with decrease, increase and add controls. All three controls
 * read the field through OrderElementListAdapter.quantityOf. Decrease never goes below 0, and add
 * rejects negative readings. A valid add builds an OrderElement from the product, the typed
 * quantity and its first offer, then hands it to the ProductSelectedListener. Every bind resets
 * the field to 0.
 */
package com.pelvania.app.matador_sales.sr.adapters;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.app.matador_sales.Network.order.OrderElement;
import com.pelvania.app.matador_sales.Network.order.ProductOffer;
import com.pelvania.app.matador_sales.Network.product.Product;
import com.pelvania.app.matador_sales.Network.product.ProductSelectedListener;
import com.pelvania.matador_sales.R;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    Context context;
    List<Product> products;
    ProductSelectedListener listener;

    public ProductAdapter(Context context, List<Product> products, ProductSelectedListener listener) {
        this.context = context;
        this.products = products;
        this.listener = listener;
    }

    @Override
    public ProductAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product, parent, false);
        return new ProductAdapter.ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductAdapter.ProductViewHolder holder, int position) {
        // Only the first offer is ever shown; a product with an empty offer list has its offer
        // area hidden.
        if (products.get(holder.getAdapterPosition()).productOffers.isEmpty())
            holder.offerLayout.setVisibility(View.GONE);
        else {
            // Builds up to three segments. For example, minQuantityRequiredForOffer 10 and
            // quantityOfFreeItems 2 give "10 PC = + 2 PC", with "+ 2" inside the coloured font
            // tag.
            String offer = "";

            ProductOffer productOffer = products.get(holder.getAdapterPosition()).productOffers.get(0);

            if (productOffer.minQuantityRequiredForOffer > 0) {
                offer = offer + productOffer.minQuantityRequiredForOffer;
                offer = offer + " PC = <font color=#00D814>+ ";
                offer = offer + productOffer.quantityOfFreeItems;
                offer = offer + "</font> PC";
            }

            if (productOffer.minQuantityRequiredForDiscount > 0) {
                // A <br/> is added only when an earlier segment was written, so segments are
                // separated without a leading break.
                if (productOffer.minQuantityRequiredForOffer > 0)
                    offer = offer + "<br/>";
                offer = offer + productOffer.minQuantityRequiredForDiscount;
                offer = offer + " PC = <font color=#E90000>- ";
                offer = offer + productOffer.discountAmount;
                offer = offer + "</font> TK";
            }

            // The cross segment names another product; crossProduct.name is read only when
            // crossBaseQty is above 0.
            if (productOffer.crossBaseQty > 0) {
                if (productOffer.minQuantityRequiredForOffer > 0 || productOffer.minQuantityRequiredForDiscount > 0)
                    offer = offer + "<br/>";
                offer = offer + productOffer.crossBaseQty;
                offer = offer + " PC = <font color=#FF851B>+ ";
                offer = offer + productOffer.crossFreeQty;
                offer = offer + "</font> PC <font color=#FF851B>";
                offer = offer + productOffer.crossProduct.name;
                offer = offer + "</font>";
            }

            // If the list has an offer but all three counts are 0 or less, the area still shows,
            // with empty text.
            holder.offerLayout.setVisibility(View.VISIBLE);
            holder.p_offer.setText(Html.fromHtml(offer));
        }
        holder.textView_name.setText(products.get(holder.getAdapterPosition()).name);
        // The field is reset on every bind, so a quantity typed into a row is lost once the row
        // scrolls away and is bound again.
        holder.editText_quantity.setText(Integer.toString(0));

        holder.button_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(holder.editText_quantity.getText())) {
                    // Text that is not an int, such as a value beyond the int range, reads as -1.
                    int number = OrderElementListAdapter.quantityOf(holder.editText_quantity.getText());
                    if (number < 0) {
                        holder.editText_quantity.setError(context.getString(R.string.only_positive_numbers));
                    } else {
                        // At 0 the value stays 0, so this button never produces a negative
                        // quantity.
                        if (number > 0) {
                            --number;
                            holder.editText_quantity.setText(Integer.toString(number));
                        }
                    }
                } else {
                    holder.editText_quantity.setError(context.getString(R.string.cannot_be_empty));
                }
            }
        });

        holder.button_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(holder.editText_quantity.getText())) {
                    // An unreadable value reads as -1, so one tap turns it into 0.
                    int number = OrderElementListAdapter.quantityOf(holder.editText_quantity.getText());
                    ++number;
                    holder.editText_quantity.setText(Integer.toString(number));
                } else {
                    // An empty field becomes 1, as if counting up from 0.
                    holder.editText_quantity.setText("1");
                }
            }
        });

        holder.fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(holder.editText_quantity.getText())) {
                    holder.editText_quantity.setError(context.getResources().getString(R.string.required));

                } else {
                    int quantity = OrderElementListAdapter.quantityOf(holder.editText_quantity.getText());
                    // Only negative readings are rejected, so a quantity of 0 is still sent to the
                    // listener.
                    if (quantity < 0) {
                        holder.editText_quantity.setError(context.getResources().getString(R.string.only_positive_numbers));
                    } else {
                        // The quantity is parsed again from the text with Integer.parseInt, and
                        // the first offer is passed, or null when the product has none.
                        OrderElement orderElement = new OrderElement(products.get(holder.getAdapterPosition()), Integer.parseInt(holder.editText_quantity.getText().toString()), products.get(holder.getAdapterPosition()).productOffers.size() > 0 ? products.get(holder.getAdapterPosition()).productOffers.get(0) : null);
                        listener.onProductSelected(orderElement);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Holds the views found once in the product layout, which each bind then fills and wires to
     * listeners.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView textView_name;
        TextView p_offer;
        TextInputEditText editText_quantity;
        ImageView fab_add;
        ImageView button_increase;
        ImageView button_decrease;
        LinearLayout offerLayout;

        public ProductViewHolder(View itemView) {
            super(itemView);
            offerLayout = itemView.findViewById(R.id.offerLayout);
            textView_name = itemView.findViewById(R.id.product_name);
            p_offer = itemView.findViewById(R.id.p_offer);
            editText_quantity = itemView.findViewById(R.id.product_quantity);
            fab_add = itemView.findViewById(R.id.product_add);
            button_increase = itemView.findViewById(R.id.product_increase);
            button_decrease = itemView.findViewById(R.id.product_decrease);
        }
    }
}
