/*
 * Renders product offers as rows. Each row shows the product name, a coloured summary of up to
 * three kinds of offer, and an expiry line. onBindViewHolder builds the summary as an HTML string
 * piece by piece. It then converts the string with Html.fromHtml, so the font colour tags and line
 * breaks take effect in the TextView.
 */
package com.pelvania.app.matador_sales.sr.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvania.app.matador_sales.Network.order.ProductOffer;
import com.pelvania.app.matador_sales.common.util.RouteScheduleUtil;
import com.pelvania.matador_sales.R;

import java.util.List;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.OfferViewHolder>{
    private Context context;

    private List<ProductOffer> productOffers;

    public OffersAdapter(Context context, List<ProductOffer> productOffers){
        this.context = context;
        this.productOffers = productOffers;
    }
    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.offer, parent, false);
        return new OffersAdapter.OfferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OfferViewHolder holder, int position) {
        ProductOffer productOffer = productOffers.get(holder.getAdapterPosition());
        holder.nameText.setText(productOffer.product.name);

        // Each kind of offer is added only when its threshold quantity is positive, and a <br/>
        // goes before it if an earlier kind was written. Example: 10 for free items with 2 free,
        // and 5 for a discount of 20, give a green "10 PC = + 2 PC", a line break, then a red line
        // with 5 PC = - 20 and TK.
        String offers = "";
        if(productOffer.minQuantityRequiredForOffer > 0){
            offers = offers + productOffer.minQuantityRequiredForOffer;
            offers = offers + " PC = <font color=#00D814>"+"+ " ;
            offers = offers + productOffer.quantityOfFreeItems;
            offers = offers + "</font> PC";
        }
        if(productOffer.minQuantityRequiredForDiscount > 0){
            if(productOffer.minQuantityRequiredForOffer > 0){
                offers = offers + "<br/>";
            }
            offers = offers + productOffer.minQuantityRequiredForDiscount;
            offers = offers + " PC = <font color=#E90000>"+"- " ;
            offers = offers + productOffer.discountAmount;
            offers = offers + "</font> TK";
        }
        // The cross offer also shows another product's name in orange, so crossProduct must be
        // non-null whenever crossBaseQty is positive. Its line break is needed if either of the
        // two earlier kinds was written.
        if(productOffer.crossBaseQty > 0){
            if(productOffer.minQuantityRequiredForOffer > 0 || productOffer.minQuantityRequiredForDiscount > 0){
                offers = offers + "<br/>";
            }
            offers = offers + productOffer.crossBaseQty;
            offers = offers + " PC = <font color=#FF851B>"+"+ " ;
            offers = offers + productOffer.crossFreeQty;
            offers = offers + "</font> PC";
            offers = offers + " <font color=#FF851B>"+productOffer.crossProduct.name+"</font>";
        }

        // When all three thresholds are zero or less, the string stays empty and the offer text is
        // blank.
        holder.offerText.setText(Html.fromHtml(offers));
        // The expiry comes from RouteScheduleUtil.getDateTimeString, with "Valid till " in front.
        holder.endDateText.setText("Valid till "+RouteScheduleUtil.getDateTimeString(productOffer.expiryDate));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return productOffers.size();
    }

    /**
     * Holds the row's product name, offer summary and expiry text views, found once per inflated
     * row.
     */
    public static class OfferViewHolder extends RecyclerView.ViewHolder {
        int id;
        TextView nameText;
        TextView offerText;
        TextView endDateText;

        public OfferViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.offer_product_name);
            offerText = itemView.findViewById(R.id.offer_product_offer);
            endDateText = itemView.findViewById(R.id.offer_product_end_date);
        }
    }
}
