/*
 * Serializable holder for one product name string.
 */
package com.pelvania.app.matador_sales.Network.order;

import java.io.Serializable;

public class OrderedProduct implements Serializable {
    public String name;
}
