/*
 * GenericResponse subclass adding the SalesOrder carried in a sales order reply.
 */
package com.pelvania.app.matador_sales.Network.order;

import com.pelvania.app.matador_sales.Network.GenericResponse;

import java.io.Serializable;

public class SalesOrderResponse extends GenericResponse implements Serializable {
    public SalesOrder salesOrder;
}
