/*
 * Serializable route record filled from JSON replies: the owning employee, name, started and today
 * flags, schedule, outlet list, sales total, percentage and target.
 */
package com.pelvania.app.matador_sales.Network.route;

import com.pelvania.app.matador_sales.Network.login.Employee;
import com.pelvania.app.matador_sales.Network.outlet.Outlet;

import java.io.Serializable;
import java.util.List;

public class Route implements Serializable {
    public int id;
    public Employee sr;
    public String name;
    public boolean started;
    public boolean today;
    public RouteSchedule routeSchedule;
    public List<Outlet> outletSet;
    public double totalSales;
    public double percentage;
    public double targetSales;
    public double pc;
    public double lpc;

}
