/*
 * True after a successful reply, false when offline or on any request error.
 */
package com.pelvania.app.matador_sales.Network.visit;

public interface VisitResponseReceiver {
    void onResponseReceived(boolean isSuccess);
}
