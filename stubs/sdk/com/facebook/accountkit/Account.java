// Stand-in for the Facebook Account Kit SDK's Account: a() = phone number.
package com.facebook.accountkit;

public final class Account {

    private final PhoneNumber phoneNumber;

    public Account(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** getPhoneNumber */
    public PhoneNumber a() {
        return phoneNumber;
    }
}
