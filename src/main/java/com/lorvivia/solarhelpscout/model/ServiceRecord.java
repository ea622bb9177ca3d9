/*
 * Builds a service request on the client for Gson to serialize, which is why it has setters only.
 * The JSON keys come from @SerializedName, and @Expose takes effect only when the Gson instance is
 * set to require it. Under Gson's default settings, string fields left unset stay null and are
 * left out of the JSON, while the three int fields are always written, as 0 when never set.
 */
package com.lorvivia.solarhelpscout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceRecord {
    @Expose
    @SerializedName("service_type_master_id")
    private int serviceTypeMasterId;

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
    @SerializedName("service_product_id")
    private int serviceProductId;

    @Expose
    @SerializedName("customer_id")
    private int customerId;

    /**
     * The location fields hold the same address parts User carries (district, state, pincode,
     * country and coordinates), all as strings.
     */
    @Expose
    @SerializedName("service_location")
    private String serviceLocation;

    @Expose
    @SerializedName("service_district")
    private String serviceDistrict;

    @Expose
    @SerializedName("service_state")
    private String serviceState;

    @Expose
    @SerializedName("service_pincode")
    private String servicePincode;

    @Expose
    @SerializedName("service_country")
    private String serviceCountry;

    /**
     * Latitude and longitude are strings, like User's coordinates, so values pass through without
     * any numeric parsing.
     */
    @Expose
    @SerializedName("service_latitude")
    private String serviceLatitude;

    @Expose
    @SerializedName("service_longitude")
    private String serviceLongitude;

    public void setServiceTypeMasterId(int serviceTypeMasterId) {
        this.serviceTypeMasterId = serviceTypeMasterId;
    }

    public void setServiceRecordDate(String serviceRecordDate) {
        this.serviceRecordDate = serviceRecordDate;
    }

    public void setServiceProductId(int serviceProductId) {
        this.serviceProductId = serviceProductId;
    }

    public void setServiceRecordTime(String serviceRecordTime) {
        this.serviceRecordTime = serviceRecordTime;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setServiceRecordDescription(String serviceRecordDescription) {
        this.serviceRecordDescription = serviceRecordDescription;
    }

    public void setServiceLocation(String serviceLocation) {
        this.serviceLocation = serviceLocation;
    }

    public void setServiceDistrict(String serviceDistrict) {
        this.serviceDistrict = serviceDistrict;
    }

    public void setServiceState(String serviceState) {
        this.serviceState = serviceState;
    }

    public void setServicePincode(String servicePincode) {
        this.servicePincode = servicePincode;
    }

    public void setServiceCountry(String serviceCountry) {
        this.serviceCountry = serviceCountry;
    }

    public void setServiceLatitude(String serviceLatitude) {
        this.serviceLatitude = serviceLatitude;
    }

    public void setServiceLongitude(String serviceLongitude) {
        this.serviceLongitude = serviceLongitude;
    }
}
