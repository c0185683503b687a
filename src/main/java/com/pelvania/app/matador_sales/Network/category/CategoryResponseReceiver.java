/*
 * Callback from GETCategory with a success flag and the raw JSON body, which is null whenever
 * success is false.
 */
package com.pelvania.app.matador_sales.Network.category;

import org.json.JSONObject;

public interface CategoryResponseReceiver {

    void onCategoryResponseReceived(boolean success, JSONObject response);
}
