// Stand-in for the Fyber SDK's offer wall requester under its obfuscated name: a(callback) = create,
// a(context) = request.
package com.fyber.h;

import android.content.Context;
import android.content.Intent;

import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;

public class b_2 {
    private final c_2 callback;

    private b_2(c_2 callback) {
        this.callback = callback;
    }

    public static b_2 a(c_2 callback) {
        return new b_2(callback);
    }

    public void a(Context context) {
        OfferWallRequester.create(new RequestCallback() {
            @Override
            public void onAdAvailable(Intent intent) {
                callback.a(intent);
            }

            @Override
            public void onRequestError(RequestError error) {
                callback.a(new d_2(error.getDescription()));
            }
        }).request(context);
    }
}
