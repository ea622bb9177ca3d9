/*
 * Carries one product's type, name, model, capacity and image URL as Gson reads them through the
 * @SerializedName keys. There are getters only, so a missing key leaves its field null. Capacity
 * is a string, so whatever text or units the server sends pass through unchanged.
 */
package com.lorvivia.solarhelpscout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product {
    @Expose
    @SerializedName("product_type")
    private String productType;

    @Expose
    @SerializedName("product_name")
    private String productName;

    @Expose
    @SerializedName("product_model")
    private String productModel;

    @Expose
    @SerializedName("capacity")
    private String capacity;

    @Expose
    @SerializedName("product_image_url")
    private String productImageUrl;

    public String getProductType() {
        return productType;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }
}
