/*
 * Serializable filter of outlet name, route id and date range for the order-history query.
 */
package com.pelvania.app.matador_sales.Network.outlet.filtered;

import java.io.Serializable;

public class FilteredOutletReq implements Serializable {
    public String outletName;
    public int routeId;
    public String dateTo;
    public String dateFrom;

}
