/*
 * Describes one past service entry as Gson reads it: the recorded date, time and description,
 * together with the serviced product's name, model and capacity. Date and time are separate
 * strings kept in whatever format the server sends, and since there are getters only, an absent
 * key leaves its field null.
 */
package com.lorvivia.solarhelpscout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceHistory {
    @Expose
    @SerializedName("service_record_date")
    private String serviceRecordDate;

    @Expose
    @SerializedName("service_record_time")
    private String serviceRecordTime;

    @Expose
    @SerializedName("service_record_description")
    private String serviceRecordDescription;

    @Expose
    @SerializedName("product_name")
    private String productName;

    @Expose
    @SerializedName("product_model")
    private String productModel;

    @Expose
    @SerializedName("capacity")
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
