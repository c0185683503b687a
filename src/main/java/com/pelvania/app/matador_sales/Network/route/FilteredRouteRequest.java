/*
 * Serializable holder for a from/to range and an srId, which GETRoutesTsm reads field by field to
 * build a filtered route query string.
 */
package com.pelvania.app.matador_sales.Network.route;

import java.io.Serializable;

public class FilteredRouteRequest implements Serializable {
    public long from;
    public long to;
    public int srId;

    public FilteredRouteRequest(long from, long to, int srId) {
        this.from = from;
        this.to = to;
        this.srId = srId;
    }
}
