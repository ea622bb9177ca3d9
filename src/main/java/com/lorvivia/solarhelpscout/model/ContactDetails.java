package com.lorvivia.solarhelpscout.model;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Read-only contact record; every field is a string and has only a getter.
 */
public class ContactDetails {
    @a_2
    @c_2(a = "first_name")
    private String firstName;

    @a_2
    @c_2(a = "last_name")
    private String lastName;

    @a_2
    @c_2(a = "mobile_number")
    private String mobileNumber;

    @a_2
    @c_2(a = "address")
    private String address;

    @a_2
    @c_2(a = "branch_name")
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
