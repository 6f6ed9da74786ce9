// Stand-in for the Facebook Account Kit SDK's AccountKitCallback (obfuscated b_2): a(result) on success, a(error) on failure.
package com.facebook.accountkit;

public interface b_2<RESULT> {
    void a(RESULT result);

    void a(AccountKitError error);
}
