/*
 * Holds a person's name, mobile number and address plus a branch name as Gson reads them from
 * JSON, with each field tied to the snake_case key in its @SerializedName. There are only getters
 * here, so values arrive through deserialization and any absent key leaves its field null.
 */
package com.lorvivia.solarhelpscout.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactDetails {
    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    @Expose
    @SerializedName("mobile_number")
    private String mobileNumber;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("branch_name")
    private String branchName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getBranchName() {
        return branchName;
    }
}
