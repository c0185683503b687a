/*
 * One outlet's entry within a day of order history: its id and name, visited and ordered flags,
 * and its sales order.
 */
package com.pelvania.app.matador_sales.Network.outlet.filtered;

import com.pelvania.app.matador_sales.Network.order.SalesOrder;

import java.io.Serializable;

public class PerDayOrderOutletResponse implements Serializable {
    public int outletId;
    public String outletName;
    public boolean visited;
    public boolean ordered;
    public SalesOrder salesOrder;
}
