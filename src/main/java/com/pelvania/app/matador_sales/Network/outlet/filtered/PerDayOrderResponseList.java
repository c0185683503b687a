/*
 * Top-level order-history response that GETFilteredOutletList builds with Gson, adding the list of
 * days to GenericResponse's fields.
 */
package com.pelvania.app.matador_sales.Network.outlet.filtered;

import com.pelvania.app.matador_sales.Network.GenericResponse;

import java.io.Serializable;
import java.util.List;

public class PerDayOrderResponseList extends GenericResponse implements Serializable {
    public List<PerDayOrderResponse> perDayOrderResponseList;
}
