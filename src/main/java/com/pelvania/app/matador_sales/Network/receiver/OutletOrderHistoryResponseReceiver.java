/*
 * Callback that delivers a success flag together with the raw JSON outlet order history.
 */
package com.pelvania.app.matador_sales.Network.receiver;

import org.json.JSONObject;

public interface OutletOrderHistoryResponseReceiver {
    void onOutletOrderResponseReceived(boolean isSuccess, JSONObject response);
}
