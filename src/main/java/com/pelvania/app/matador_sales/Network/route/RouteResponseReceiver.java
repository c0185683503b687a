/*
 * Shared callback for route requests: a success flag plus raw JSON, or null on failure.
 */
package com.pelvania.app.matador_sales.Network.route;

import org.json.JSONObject;

public interface RouteResponseReceiver {
    void onRouteResponseReceived(boolean isSuccess, JSONObject response);
}
