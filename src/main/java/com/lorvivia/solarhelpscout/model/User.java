/*
 * Maps a user's account, contact and address details to JSON keys for Gson and is used in both
 * directions. ViewProfileActivity reads it from the profile response and also builds a fresh one
 * to send back on update. Five fields have getters only: user code, role id, role name, profile
 * image URL and active status. They are filled only by deserialization, so in a newly built User
 * they stay null, or 0 for role id.
 */
package com.lorvivia.solarhelpscout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {
    /**
     * userId is an int, so a response lacking user_id leaves it 0; updates set it from the id
     * stored in preferences.
     */
    @Expose
    @SerializedName("user_id")
    private int userId;

    @Expose
    @SerializedName("user_code")
    private String userCode;

    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    @Expose
    @SerializedName("user_email")
    private String userEmail;

    @Expose
    @SerializedName("mobile_number")
    private String mobileNumber;

    @Expose
    @SerializedName("role_id")
    private int roleId;

    @Expose
    @SerializedName("role_name")
    private String roleName;

    /**
     * Kept as a string. The profile screen writes it as yyyy-MM-dd when it is picked there, but a
     * value from the server is shown as received.
     */
    @Expose
    @SerializedName("dob")
    private String dob;

    /**
     * ViewProfileActivity appends this value directly to ServerConfig.baseUrl to load the picture.
     */
    @Expose
    @SerializedName("user_profile_image_url")
    private String userProfileImageUrl;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("district")
    private String district;

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("pincode")
    private String pincode;

    @Expose
    @SerializedName("country")
    private String country;

    /**
     * Coordinates are strings copied straight from the map screen's result extras, with no numeric
     * parsing on the way in.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;

    @Expose
    @SerializedName("longitude")
    private String longitude;

    @Expose
    @SerializedName("active_status")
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
