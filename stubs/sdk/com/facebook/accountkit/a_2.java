// Stand-in for the Facebook Account Kit SDK's AccountKit (obfuscated a_2): keeps the account signed in through the login screen stand-in.
package com.facebook.accountkit;

import android.app.Activity;
import android.content.Intent;

import com.facebook.accountkit.ui.AccountKitActivity;

public final class a_2 {

    private static AccessToken currentAccessToken;
    private static Account currentAccount;

    private a_2() {
    }

    /** getCurrentAccessToken */
    public static synchronized AccessToken d() {
        return currentAccessToken;
    }

    /** getCurrentAccount: answers with the signed-in account, or an error when nobody is signed in. */
    public static void a(b_2<Account> callback) {
        Account account;
        synchronized (a_2.class) {
            account = currentAccessToken != null ? currentAccount : null;
        }
        if (account != null) {
            callback.a(account);
        } else {
            callback.a(new AccountKitError(AccountKitError.NO_ACCESS_TOKEN, "No account is signed in"));
        }
    }

    /** loginResultWithIntent */
    public static AccountKitLoginResult a(Intent data) {
        if (data == null) {
            return null;
        }
        if (data.getBooleanExtra(AccountKitActivity.EXTRA_CANCELLED, false)) {
            return new AccountKitLoginResult(null, null, true);
        }
        String error = data.getStringExtra(AccountKitActivity.EXTRA_ERROR);
        if (error != null) {
            return new AccountKitLoginResult(null, new AccountKitError(AccountKitError.LOGIN_INVALIDATED, error), false);
        }
        return new AccountKitLoginResult(d(), null, false);
    }

    /** Called by the login screen stand-in once the person has entered a phone number. */
    public static synchronized void logIn(PhoneNumber phoneNumber) {
        currentAccount = new Account(phoneNumber);
        currentAccessToken = new AccessToken("ak." + phoneNumber.c(), new java.util.Date());
    }

    public static synchronized void logOut() {
        currentAccount = null;
        currentAccessToken = null;
    }
}
