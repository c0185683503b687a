/*
 * Callback from GETOffersList carrying the offers list, or null when offline or on error.
 */
package com.pelvania.app.matador_sales.Network.offer;

import com.pelvania.app.matador_sales.Network.order.ProductOffer;

import java.util.List;

public interface OffersListReceiver {

    void onOffersListReceived(List<ProductOffer> offersList);
}
