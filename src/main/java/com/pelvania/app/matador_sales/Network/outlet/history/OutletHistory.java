/*
 * Response that adds a list of Outlet records to the fields inherited from GenericResponse, and
 * can be serialized.
 */
package com.pelvania.app.matador_sales.Network.outlet.history;

import com.pelvania.app.matador_sales.Network.GenericResponse;
import com.pelvania.app.matador_sales.Network.outlet.Outlet;

import java.io.Serializable;
import java.util.List;

public class OutletHistory extends GenericResponse implements Serializable {
    public List<Outlet> outletList;
}
