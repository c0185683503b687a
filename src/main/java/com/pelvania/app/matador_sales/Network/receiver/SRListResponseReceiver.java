/*
 * Callback that passes a success flag together with the raw JSON list response.
 */
package com.pelvania.app.matador_sales.Network.receiver;

import org.json.JSONObject;

public interface SRListResponseReceiver {
    void onSRListResponseReceived(boolean isSuccess, JSONObject response);
}
