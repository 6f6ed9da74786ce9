// Stand-in for the Supersonic Ads SDK's factory of its publisher and advertiser instances.
package com.supersonicads.sdk;

import android.app.Activity;

public class SSAFactory {
    private static SSAPublisher sPublisher;
    private static SSAAdvertiser sAdvertiser;

    public static synchronized SSAPublisher getPublisherInstance(Activity activity) {
        if (sPublisher == null) {
            sPublisher = new SSAPublisher(activity);
        }
        return sPublisher;
    }

    public static synchronized SSAAdvertiser getAdvertiserInstance() {
        if (sAdvertiser == null) {
            sAdvertiser = new SSAAdvertiser();
        }
        return sAdvertiser;
    }
}
