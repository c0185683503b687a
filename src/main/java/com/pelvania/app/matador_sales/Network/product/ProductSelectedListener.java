/*
 * Callback that hands the chosen product back to its listener as an order element.
 */
package com.pelvania.app.matador_sales.Network.product;

import com.pelvania.app.matador_sales.Network.order.OrderElement;

public interface ProductSelectedListener {
    void onProductSelected(OrderElement orderElement);
}
