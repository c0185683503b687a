/*
 * Callback told true when an order create or edit post succeeds, otherwise false.
 */
package com.pelvania.app.matador_sales.Network.order.create;

public interface CreateOrderResponseReceiver {
    public void onCreateOrderResponseReceived(boolean isSuccess);

}
