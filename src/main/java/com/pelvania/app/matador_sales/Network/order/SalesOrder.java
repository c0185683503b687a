/*
 * Serializable sales order with long order and delivery dates, gross amounts for each, an int
 * status, the outlet and its product lines.
 */
package com.pelvania.app.matador_sales.Network.order;

import com.pelvania.app.matador_sales.Network.outlet.OrderOutlet;

import java.io.Serializable;
import java.util.List;

public class SalesOrder implements Serializable {
    public int id;
    public long orderDate;
    public OrderOutlet orderOutlet;
    public double orderGrossAmount;
    public long deliveryDate;
    public double deliveryGrossAmount;
    public int status;
    public List<OrderProduct> orderProducts;
}
