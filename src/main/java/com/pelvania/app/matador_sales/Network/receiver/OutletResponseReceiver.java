/*
 * Callback that delivers a success flag plus the outlet list, already converted from the response.
 */
package com.pelvania.app.matador_sales.Network.receiver;

import com.pelvania.app.matador_sales.Network.outlet.Outlet;

import java.util.ArrayList;

public interface OutletResponseReceiver {
    void onOutletResponseReceived(boolean isSuccess, ArrayList<Outlet> outletList);
}
