/*
 * Serializable product record with public fields and no behaviour: id, name, category, pieces per
 * pack, status and its list of product offers.
 */
package com.pelvania.app.matador_sales.Network.product;

import com.pelvania.app.matador_sales.Network.order.ProductOffer;

import java.io.Serializable;
import java.util.List;

public class Product implements Serializable{

    public int id;
    public String name;
    public String category;
    public int pcsPerPack;
    public int status;
    public List<ProductOffer> productOffers;
    public float tp;
}
