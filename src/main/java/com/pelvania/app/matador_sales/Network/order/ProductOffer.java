/*
 * Serializable offer definition: free-item and discount thresholds, a cross product with base and
 * free quantities, Long start and expiry values, a status and region, territory and dealer ids.
 * Boxed fields may be null.
 */
package com.pelvania.app.matador_sales.Network.order;

import com.pelvania.app.matador_sales.Network.product.Product;

import java.io.Serializable;

public class ProductOffer implements Serializable {
    public Integer id;
    public Product product;
    public Integer minQuantityRequiredForOffer;
    public Integer quantityOfFreeItems;
    public Integer discountAmount;
    public Integer minQuantityRequiredForDiscount;
    public Product crossProduct;
    public Integer crossBaseQty;
    public Integer crossFreeQty;
    public Long startDate;
    public Long expiryDate;
    public Integer status;
    public Integer regionId;
    public Integer territoryId;
    public Integer dealerId;
}
