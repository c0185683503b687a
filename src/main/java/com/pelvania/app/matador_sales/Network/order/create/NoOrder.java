/*
 * Serializable no-order record tying a comment to an outlet id and an order id that may be null.
 */
package com.pelvania.app.matador_sales.Network.order.create;

import java.io.Serializable;

public class NoOrder implements Serializable {
    public String comment;
    public int outletId;
    public Integer orderId;

    public NoOrder(String comment, int outletId, Integer orderId){
        this.comment = comment;
        this.outletId = outletId;
        this.orderId = orderId;
    }
}
