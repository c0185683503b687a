/*
 * Gson target for the offer-list body; GETOffersList passes on productOffers and never reads
 * message.
 */
package com.pelvania.app.matador_sales.Network.offer;

import com.pelvania.app.matador_sales.Network.order.ProductOffer;

import java.io.Serializable;
import java.util.List;

public class OffersListResponse implements Serializable {

    public String message;
    public List<ProductOffer> productOffers;
}
