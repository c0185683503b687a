/*
 * Builds the request body for an order: the outlet id plus a map from each line's product id to
 * its quantity, filled from the OrderElement list when the request is constructed.
 */
package com.pelvania.app.matador_sales.Network.order;

import com.pelvania.app.matador_sales.Network.outlet.Outlet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderRequest implements Serializable {
    public int outletId;
    /**
     * Keys are product ids turned into strings; values are the ordered quantities.
     */
    public Map<String, Integer> productIdQuantityMap = new HashMap<>();

    public OrderRequest(ArrayList<OrderElement> orderElementList, Outlet outlet){
        outletId = outlet.id;
        initRequestObject(orderElementList);
    }

    /**
     * A product id that appears twice keeps the later element's quantity, and calling this again
     * adds to the map without clearing it.
     */
    public void initRequestObject(ArrayList<OrderElement> orderElementList){
        for(int i = 0 ; i < orderElementList.size() ; i++){
            productIdQuantityMap.put(Integer.toString(orderElementList.get(i).product.id), orderElementList.get(i).quantity);
        }
    }
}
