// Stand-in for the Facebook Account Kit SDK's LoginType (obfuscated y).
package com.facebook.accountkit.ui;

public enum y {
    EMAIL,
    PHONE
}
