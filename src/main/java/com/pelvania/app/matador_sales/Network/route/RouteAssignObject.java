/*
 * Input for route assignment; GETRoutesTsm.requestAssignRoute copies each field into a JSON key of
 * the same name.
 */
package com.pelvania.app.matador_sales.Network.route;

import java.io.Serializable;

public class RouteAssignObject implements Serializable{

    public int routeId;
    public String scheduleString;
    public int scheduleType;
    public int srId;
    public int evenOdd;
}
