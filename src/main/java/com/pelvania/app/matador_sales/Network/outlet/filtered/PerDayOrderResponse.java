/*
 * One day of order history: a date string, a start-of-day long, per-outlet entries, and a boxed
 * sales total that may be null.
 */
package com.pelvania.app.matador_sales.Network.outlet.filtered;

import java.io.Serializable;
import java.util.List;

public class PerDayOrderResponse implements Serializable {
    public String date;
    public long startOfDayInLong;
    public List<PerDayOrderOutletResponse> perDayOrderOutletResponseList;
    public Double totalSalesInDay;
}
