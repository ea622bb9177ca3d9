/*
 * Pairs a product id with its model name from JSON; if the product_id key is absent, the int id
 * stays 0.
 */
package com.lorvivia.solarhelpscout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductSummary {
    @Expose
    @SerializedName("product_id")
    private int productId;

    @Expose
    @SerializedName("product_model")
    private String productModel;

    public int getProductId() {
        return productId;
    }

    public String getProductModel() {
        return productModel;
    }
}
