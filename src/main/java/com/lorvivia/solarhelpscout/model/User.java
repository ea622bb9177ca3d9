package com.lorvivia.solarhelpscout.model;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Profile shared by the load and update calls. Fields with only a getter (code, role, image URL,
 * active status) stay at null or 0 on a User built locally for an update.
 */
public class User {
    /**
     * An int id defaults to 0 when never set, so a User built without setUserId carries id 0.
     */
    @a_2
    @c_2(a = "user_id")
    private int userId;

    @a_2
    @c_2(a = "user_code")
    private String userCode;

    @a_2
    @c_2(a = "first_name")
    private String firstName;

    @a_2
    @c_2(a = "last_name")
    private String lastName;

    @a_2
    @c_2(a = "user_email")
    private String userEmail;

    @a_2
    @c_2(a = "mobile_number")
    private String mobileNumber;

    @a_2
    @c_2(a = "role_id")
    private int roleId;

    @a_2
    @c_2(a = "role_name")
    private String roleName;

    /**
     * The picker on the profile screen writes this as yyyy-MM-dd, but a loaded value is shown
     * exactly as received.
     */
    @a_2
    @c_2(a = "dob")
    private String dob;

    @a_2
    @c_2(a = "user_profile_image_url")
    private String userProfileImageUrl;

    @a_2
    @c_2(a = "address")
    private String address;

    @a_2
    @c_2(a = "district")
    private String district;

    @a_2
    @c_2(a = "state")
    private String state;

    @a_2
    @c_2(a = "pincode")
    private String pincode;

    @a_2
    @c_2(a = "country")
    private String country;

    /**
     * Stored as strings because the profile screen copies them unchanged from the map screen's
     * string extras, null when no map pick was made.
     */
    @a_2
    @c_2(a = "latitude")
    private String latitude;

    @a_2
    @c_2(a = "longitude")
    private String longitude;

    @a_2
    @c_2(a = "active_status")
    private String activeStatus;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getUserProfileImageUrl() {
        return userProfileImageUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getActiveStatus() {
        return activeStatus;
    }
}
