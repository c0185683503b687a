/*
 * Callback that reports only whether an order change succeeded or failed.
 */
package com.pelvania.app.matador_sales.Network.receiver;

public interface OrderChangeResponseReceiver {
    void onOrderChanged(boolean isSuccess);
}
