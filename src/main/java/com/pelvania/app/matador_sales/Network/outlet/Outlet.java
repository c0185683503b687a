/*
 * Serializable outlet record. GETTodaysOrder keys its request on the id, and POSTCreateShop copies
 * a subset of the fields into its create body.
 */
package com.pelvania.app.matador_sales.Network.outlet;

import com.pelvania.app.matador_sales.Network.order.Order;

import java.io.Serializable;
import java.util.List;

public class Outlet implements Serializable {

    public int id;
    public int shopType;
    public String name;
    public String nameBangla;
    public int category;
    public String address;
    public String addressBangla;
    public String ownerName;
    public String phone;
    public int routeId;
    public double geoLat;
    public double geoLong;
    public int type;
    public List<Order> orderSet;
    /**
     * These are boxed Doubles, unlike geoLat and geoLong, so they can be null when no value is
     * set.
     */
    public Double distance;
    public Double myLat;
    public Double myLng;
    public int isInrange;

    public boolean visited;
    public boolean ordered;

}
