/*
 * GenericResponse subclass that holds the list of Route objects in a route list reply.
 */
package com.pelvania.app.matador_sales.Network.route;

import com.pelvania.app.matador_sales.Network.GenericResponse;

import java.io.Serializable;
import java.util.List;

public class RouteListResponse extends GenericResponse implements Serializable{
    public List<Route> routeList;

}
