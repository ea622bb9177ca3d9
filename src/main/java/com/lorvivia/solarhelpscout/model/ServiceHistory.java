package com.lorvivia.solarhelpscout.model;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Read-only service entry joined with its product's name, model and capacity. Date, time and
 * capacity are all plain strings.
 */
public class ServiceHistory {
    @a_2
    @c_2(a = "service_record_date")
    private String serviceRecordDate;

    @a_2
    @c_2(a = "service_record_time")
    private String serviceRecordTime;

    @a_2
    @c_2(a = "service_record_description")
    private String serviceRecordDescription;

    @a_2
    @c_2(a = "product_name")
    private String productName;

    @a_2
    @c_2(a = "product_model")
    private String productModel;

    @a_2
    @c_2(a = "capacity")
    private String capacity;

    public String getServiceRecordDate() {
        return serviceRecordDate;
    }

    public String getServiceRecordTime() {
        return serviceRecordTime;
    }

    public String getServiceRecordDescription() {
        return serviceRecordDescription;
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
}
