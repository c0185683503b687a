/*
 * Callback that receives the parsed order history, or null on failure.
 */
package com.pelvania.app.matador_sales.Network.outlet.filtered;

public interface FilteredoutletReceiver {
    void onResponseReceived(PerDayOrderResponseList perDayOrderResponseList);
}
