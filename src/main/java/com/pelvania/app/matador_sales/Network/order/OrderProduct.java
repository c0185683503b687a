/*
 * Serializable order line carrying ordered and delivered quantities and amounts, offer and cross
 * quantities, tp and dp prices, the discount and a link back to its Order.
 */
package com.pelvania.app.matador_sales.Network.order;

import com.pelvania.app.matador_sales.Network.product.Product;

import java.io.Serializable;

public class OrderProduct implements Serializable {
    public int id;
    public Product orderedProduct;
    public int quantity;
    public float orderAmount;
    public int deliveredQty;
    public float deliveredAmount;
    public Order order;
    public int offerQty;
    public double tp;
    public double dp;
    public double discountedAmount;
    public Product crossProduct;
    public int crossQty;
    public int deliveredCrossQty;

}
