// Stand-in for the Supersonic SDK's offerwall interface (obfuscated name).
package com.supersonic.b.e;

import android.app.Activity;

public interface p {
    void setOfferwallListener(k listener);

    void initOfferwall(Activity activity, String appKey, String userId);

    void showOfferwall();

    boolean isOfferwallAvailable();

    void onPause(Activity activity);

    void onResume(Activity activity);
}
