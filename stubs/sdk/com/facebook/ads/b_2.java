// Stand-in for the Facebook Audience Network's AdChoices view under its obfuscated name.
package com.facebook.ads;

import android.content.Context;

public class b_2 extends AdChoicesView {
    public b_2(Context context, NativeAd nativeAd, boolean expandable) {
        super(context, nativeAd, expandable);
    }
}
