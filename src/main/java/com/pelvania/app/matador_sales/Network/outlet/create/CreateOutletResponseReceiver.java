/*
 * Callback for outlet creation: true with the server's JSON on success, false with null otherwise.
 */
package com.pelvania.app.matador_sales.Network.outlet.create;

import org.json.JSONObject;

public interface CreateOutletResponseReceiver {
    void onResponseReceived(boolean isCompleted,JSONObject jsonObject);
}
