/*
 * One day's route entry; GETRoutesTsm puts its routeId and startTimeOfDayInLong into the route
 * history query.
 */
package com.pelvania.app.matador_sales.Network.route;

import java.io.Serializable;

public class RouteResponsePerDay implements Serializable{
    public String date;
    public String routeName;
    public long visitedTime;
    public int routeId;
    public long startTimeOfDayInLong;

}
