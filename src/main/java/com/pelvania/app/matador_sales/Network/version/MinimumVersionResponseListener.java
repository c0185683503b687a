/*
 * Receives the parsed Version, or null on failure or when the reply has none.
 */
package com.pelvania.app.matador_sales.Network.version;

public interface MinimumVersionResponseListener {

    void onMinimumVersionResponse(Version minimumVersionResponse);

}
