/*
 * Lists current product offers. The request is made in onResume, so every return to the screen
 * fetches a fresh list. GETOffersList calls back into showOffers, which either fills the
 * RecyclerView through an OffersAdapter or shows the empty-state text instead.
 */
package com.pelvania.app.matador_sales;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelvania.app.matador_sales.Network.offer.GETOffersList;
import com.pelvania.app.matador_sales.Network.offer.OffersListReceiver;
import com.pelvania.app.matador_sales.Network.order.ProductOffer;
import com.pelvania.app.matador_sales.sr.adapters.OffersAdapter;
import com.pelvania.matador_sales.R;

import java.util.List;

public class OfferActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running here rather than in onCreate reloads the list whenever another activity closes
        // over this one.
        getOffers();
    }

    private void getOffers() {
        OffersListReceiver offersListReceiver = new OffersListReceiver() {
            @Override
            public void onOffersListReceived(List<ProductOffer> offersList) {
                showOffers(offersList);
            }
        };
        GETOffersList getOffersList = new GETOffersList(this, offersListReceiver);
        getOffersList.requestOffersList();
    }

    public void showOffers(List<ProductOffer> offersList) {
        TextView noOffer = findViewById(R.id.no_offer);
        RecyclerView offersRecyclerView = findViewById(R.id.offersListRecyclerView);
        // A null list and an empty list both hide the list and show the no-offer text.
        if (offersList != null && !offersList.isEmpty()) {
            // A new adapter and layout manager replace the previous ones on each reload.
            offersRecyclerView.setAdapter(new OffersAdapter(this, offersList));
            offersRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(offersRecyclerView.getContext(),
                    new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false).getOrientation());
            offersRecyclerView.addItemDecoration(dividerItemDecoration);
            offersRecyclerView.setVisibility(View.VISIBLE);
            noOffer.setVisibility(View.GONE);
        } else {
            noOffer.setVisibility(View.VISIBLE);
            offersRecyclerView.setVisibility(View.GONE);
        }
    }
}
