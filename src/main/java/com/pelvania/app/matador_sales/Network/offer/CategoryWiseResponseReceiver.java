/*
 * Callback from GETCategoryWiseOffersList carrying the parsed response, or null on any failure.
 */
package com.pelvania.app.matador_sales.Network.offer;

public interface CategoryWiseResponseReceiver {

    void onResponseReceived(CategoryWiseResponse response);
}
