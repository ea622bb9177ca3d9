package com.lorvivia.solarhelpscout.model;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Read-only pairing of a product id with its model; it has no setters.
 */
public class ProductSummary {
    @a_2
    @c_2(a = "product_id")
    private int productId;

    @a_2
    @c_2(a = "product_model")
    private String productModel;

    public int getProductId() {
        return productId;
    }

    public String getProductModel() {
        return productModel;
    }
}
