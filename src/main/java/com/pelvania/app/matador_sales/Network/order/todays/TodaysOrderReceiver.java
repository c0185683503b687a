/*
 * Callback that receives the fetched sales order, or null when the fetch fails.
 */
package com.pelvania.app.matador_sales.Network.order.todays;

import com.pelvania.app.matador_sales.Network.order.SalesOrder;

public interface TodaysOrderReceiver {

    void onResponseReceived(SalesOrder salesOrder);
}
