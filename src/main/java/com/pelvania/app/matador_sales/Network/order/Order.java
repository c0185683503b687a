/*
 * Serializable order record holding its id, gross amount, the product lines that make it up and
 * the Employee stored in orderSR.
 */
package com.pelvania.app.matador_sales.Network.order;

import com.pelvania.app.matador_sales.Network.login.Employee;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable{
    public int id;
    public float orderGrossAmount;
    public List<OrderProduct> orderProducts;
    public Employee orderSR;

}
