// Stand-in for the Facebook Account Kit SDK's PhoneNumber: a() = country code, b() = number, c() = raw "+<code><number>".
package com.facebook.accountkit;

public final class PhoneNumber {

    private final String countryCode;
    private final String phoneNumber;

    public PhoneNumber(String countryCode, String phoneNumber) {
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }

    /** getCountryCode */
    public String a() {
        return countryCode;
    }

    /** getPhoneNumber */
    public String b() {
        return phoneNumber;
    }

    /** getRawPhoneNumber */
    public String c() {
        return "+" + countryCode + phoneNumber;
    }

    @Override
    public String toString() {
        return c();
    }
}
