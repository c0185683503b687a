/*
 * Gson target for the per-product offer response: products grouped under string keys, one list per
 * key, in a serializable GenericResponse whose public map can also be set through the constructor.
 */
package com.pelvania.app.matador_sales.Network.offer;

import com.pelvania.app.matador_sales.Network.GenericResponse;
import com.pelvania.app.matador_sales.Network.product.Product;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CategoryWiseResponse extends GenericResponse implements Serializable {

    public Map<String, List<Product>> categoryWiseProduct;

    public CategoryWiseResponse(Map<String, List<Product>> categoryWiseProduct) {
        this.categoryWiseProduct = categoryWiseProduct;
    }
}
