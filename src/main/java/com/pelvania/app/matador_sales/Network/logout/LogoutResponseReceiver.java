/*
 * Logout callback with a success flag and the response body, which is null on failure.
 */
package com.pelvania.app.matador_sales.Network.logout;

import org.json.JSONObject;

public interface LogoutResponseReceiver {

    void onLogoutResponseReceived(boolean success, JSONObject response);
}
