package com.lorvivia.solarhelpscout.model;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class Product {
    @a_2
    @c_2(a = "product_type")
    private String productType;

    @a_2
    @c_2(a = "product_name")
    private String productName;

    @a_2
    @c_2(a = "product_model")
    private String productModel;

    @a_2
    @c_2(a = "capacity")
    private String capacity;

    @a_2
    @c_2(a = "product_image_url")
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
