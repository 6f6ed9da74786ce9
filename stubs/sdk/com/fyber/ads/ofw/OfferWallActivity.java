// Stand-in for the Fyber SDK's offer wall screen: it shows no offers and closes at once.
package com.fyber.ads.ofw;

import android.app.Activity;
import android.os.Bundle;

public class OfferWallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
