// Stand-in for the Facebook Audience Network's ad listener under its obfuscated name.
package com.facebook.ads;

public interface d_2 {
    void onError(a_2 ad, c_2 error);

    void onAdLoaded(a_2 ad);

    void onAdClicked(a_2 ad);

    void onLoggingImpression(a_2 ad);
}
