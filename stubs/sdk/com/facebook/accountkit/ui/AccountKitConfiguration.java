// Stand-in for the Facebook Account Kit SDK's AccountKitConfiguration: a_2 = Builder (a() = build), h() = isReadPhoneStateEnabled.
package com.facebook.accountkit.ui;

import java.io.Serializable;

public final class AccountKitConfiguration implements Serializable {

    private final y loginType;
    private final AccountKitActivity.a_2 responseType;
    private final boolean readPhoneStateEnabled;

    AccountKitConfiguration(y loginType, AccountKitActivity.a_2 responseType, boolean readPhoneStateEnabled) {
        this.loginType = loginType;
        this.responseType = responseType;
        this.readPhoneStateEnabled = readPhoneStateEnabled;
    }

    public y getLoginType() {
        return loginType;
    }

    public AccountKitActivity.a_2 getResponseType() {
        return responseType;
    }

    /** isReadPhoneStateEnabled (the SDK's default is on) */
    public boolean h() {
        return readPhoneStateEnabled;
    }

    /** AccountKitConfigurationBuilder */
    public static class a_2 {
        private final y loginType;
        private final AccountKitActivity.a_2 responseType;

        public a_2(y loginType, AccountKitActivity.a_2 responseType) {
            this.loginType = loginType;
            this.responseType = responseType;
        }

        /** build */
        public AccountKitConfiguration a() {
            return new AccountKitConfiguration(loginType, responseType, true);
        }
    }
}
