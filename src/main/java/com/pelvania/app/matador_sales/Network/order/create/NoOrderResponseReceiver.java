/*
 * Callback told whether a no-order post succeeded, true, or failed, false.
 */
package com.pelvania.app.matador_sales.Network.order.create;

public interface NoOrderResponseReceiver {
    public void onNoOrderResponseReceived(boolean isSuccess);

}
