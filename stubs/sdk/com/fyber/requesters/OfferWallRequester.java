// Stand-in for the Fyber SDK's offer wall requester: answers with an intent for the stand-in
// offer wall screen once a session is started, with an error otherwise.
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fyber.Fyber;
import com.fyber.ads.ofw.OfferWallActivity;

public class OfferWallRequester {
    private final RequestCallback callback;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public void request(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Fyber.isStarted()) {
                    callback.onAdAvailable(new Intent(context, OfferWallActivity.class));
                } else {
                    callback.onRequestError(new RequestError("No Fyber session"));
                }
            }
        });
    }
}
