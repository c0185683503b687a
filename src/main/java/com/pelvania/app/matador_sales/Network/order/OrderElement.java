/*
 * Builds one order line from a product, a quantity and an optional ProductOffer, and derives the
 * price, free pieces, discount and cross-product pieces from them. The constructor and setQuantity
 * share the same three offer rules, each a threshold check followed by a whole-multiple count, so
 * they must be kept in step when one changes. Every count divides two integers, so Math.floor acts
 * on an already truncated quotient. A null offer zeroes every derived value. Each count field of a
 * non-null offer must be non-null, since the comparisons unbox them.
 */
package com.pelvania.app.matador_sales.Network.order;

import com.pelvania.app.matador_sales.Network.product.Product;
import com.pelvania.app.matador_sales.common.util.LoggerUtil;

import java.io.Serializable;

public class OrderElement implements Serializable {
    public Product product;
    public int quantity;
    public float price;
    /**
     * Optional; null means no free, discount or cross values are derived.
     */
    public ProductOffer productOffer;
    public int freePcs;
    public int crossPcs;
    public double discount;
    /**
     * Set only when quantity reaches crossBaseQty; otherwise it stays null from construction.
     */
    public Product crossProduct;

    public OrderElement(Product product, int quantity, ProductOffer productOffer) {
        this.product = product;
        this.quantity = quantity;
        this.productOffer = productOffer;
        if (this.productOffer==null){
            freePcs = 0;
            crossPcs = 0;
            discount = 0;
            crossProduct = null;
        }
        else {
            // Logs the offer's four thresholds and amounts under separate debug tags.
            LoggerUtil.debug("MATADORoffQ", String.valueOf(this.productOffer.quantityOfFreeItems));
            LoggerUtil.debug("MATADORforOff", String.valueOf(this.productOffer.minQuantityRequiredForOffer));
            LoggerUtil.debug("MATADORdisc", String.valueOf(this.productOffer.discountAmount));
            LoggerUtil.debug("MATADORforDisc", String.valueOf(this.productOffer.minQuantityRequiredForDiscount));

            // A zero threshold turns the rule off, which also keeps the division below from
            // dividing by zero.
            if (this.productOffer.minQuantityRequiredForOffer==0)
                freePcs = 0;
            else if (this.quantity >= this.productOffer.minQuantityRequiredForOffer)
            {
                // Free items are granted per full multiple of the threshold, e.g. quantity 25,
                // threshold 10 and 2 free items give 25/10 = 2 multiples, so 4 free.
                freePcs = (int)(this.productOffer.quantityOfFreeItems * Math.floor(this.quantity / this.productOffer.minQuantityRequiredForOffer));
            }
            else
                freePcs = 0;

            if (this.productOffer.minQuantityRequiredForDiscount == 0)
                discount = 0;
            else if (this.quantity >= this.productOffer.minQuantityRequiredForDiscount)
            {
                // Discount also scales per full multiple, e.g. discountAmount 5, threshold 12 and
                // quantity 25 give 25/12 = 2, so 10.
                discount = this.productOffer.discountAmount * Math.floor(this.quantity / this.productOffer.minQuantityRequiredForDiscount);
            }
            else
                discount = 0;

            if(this.productOffer.crossBaseQty==0)
            {
                crossPcs = 0;
            }
            else if(this.quantity>= this.productOffer.crossBaseQty)
            {
                // Cross pieces follow the same rule, e.g. crossBaseQty 6, crossFreeQty 1 and
                // quantity 13 give 2 pieces of the cross product.
                crossPcs = (int)(this.productOffer.crossFreeQty * Math.floor(this.quantity / this.productOffer.crossBaseQty));
                crossProduct = this.productOffer.crossProduct;
            }
            else
                crossPcs = 0;

        }

        // Line total is the product's tp times quantity; the discount is kept in its own field and
        // is not subtracted here, and product must be non-null.
        this.price = product.tp * quantity;
    }

    /**
     * Recomputes price and all offer values for a new quantity, in the same way as the
     * constructor.
     */
    public void setQuantity(int quantity){
        this.quantity = quantity;
        this.price = product.tp * quantity;
        // Unlike the constructor, this branch and the below-threshold cross branch leave
        // crossProduct at whatever it was before.
        if (this.productOffer==null){
            freePcs = 0;
            crossPcs = 0;
            discount = 0;
        }
        else {
            if (this.productOffer.minQuantityRequiredForOffer==0)
                freePcs = 0;
            else if (this.quantity >= this.productOffer.minQuantityRequiredForOffer)
            {
                freePcs = (int)(this.productOffer.quantityOfFreeItems * Math.floor(this.quantity / this.productOffer.minQuantityRequiredForOffer));
            }
            else
                freePcs = 0;

            if (this.productOffer.minQuantityRequiredForDiscount == 0)
                discount = 0;
            else if (this.quantity >= this.productOffer.minQuantityRequiredForDiscount)
            {
                discount = this.productOffer.discountAmount * Math.floor(this.quantity / this.productOffer.minQuantityRequiredForDiscount);
            }
            else
                discount = 0;

            if(this.productOffer.crossBaseQty==0)
                crossPcs = 0;
            else if(this.quantity>= this.productOffer.crossBaseQty)
            {
                crossPcs = (int)(this.productOffer.crossFreeQty * Math.floor(this.quantity / this.productOffer.crossBaseQty));
                crossProduct = this.productOffer.crossProduct;
            }
            else
                crossPcs = 0;
        }


    }

}
