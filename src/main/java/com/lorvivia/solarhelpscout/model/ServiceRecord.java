package com.lorvivia.solarhelpscout.model;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Write-only record built on the device; it has setters and no getters. Unset int ids stay 0, and
 * unset strings stay null.
 */
public class ServiceRecord {
    @a_2
    @c_2(a = "service_type_master_id")
    private int serviceTypeMasterId;

    /**
     * Date and time are kept as separate strings, and no format is enforced here.
     */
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
    @c_2(a = "service_product_id")
    private int serviceProductId;

    @a_2
    @c_2(a = "customer_id")
    private int customerId;

    @a_2
    @c_2(a = "service_location")
    private String serviceLocation;

    @a_2
    @c_2(a = "service_district")
    private String serviceDistrict;

    @a_2
    @c_2(a = "service_state")
    private String serviceState;

    @a_2
    @c_2(a = "service_pincode")
    private String servicePincode;

    @a_2
    @c_2(a = "service_country")
    private String serviceCountry;

    /**
     * Coordinates are strings, not numbers, so the text is passed through as given with no range
     * check.
     */
    @a_2
    @c_2(a = "service_latitude")
    private String serviceLatitude;

    @a_2
    @c_2(a = "service_longitude")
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
