// Stand-in for the SponsorPay (Fyber) SDK's offer wall screen: shows no offers and closes at once with RESULT_OK.
package com.sponsorpay.publisher.ofw;

import android.app.Activity;
import android.os.Bundle;

public class SPOfferWallActivity extends Activity {
    public static final String EXTRA_SHOULD_STAY_OPEN = "EXTRA_SHOULD_STAY_OPEN";
    public static final String EXTRA_CURRENCY_NAME = "EXTRA_CURRENCY_NAME";
    public static final String EXTRA_CUSTOM_PARAMS = "EXTRA_CUSTOM_PARAMS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
    }
}
