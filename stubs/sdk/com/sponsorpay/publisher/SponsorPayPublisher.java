// Stand-in for the SponsorPay (Fyber) SDK's publisher calls: the offer wall intent opens a stand-in screen; coins come from an in-memory currency server.
package com.sponsorpay.publisher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.currency.SPCurrencyServerErrorResponse;
import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccesfulResponse;
import com.sponsorpay.publisher.ofw.SPOfferWallActivity;

import java.util.HashMap;

public class SponsorPayPublisher {
    private static double sUnclaimedCoins = 0;
    private static String sLatestTransactionId = "";

    public static Intent getIntentForOfferWallActivity(Context context, Boolean shouldStayOpen, String currencyName, HashMap<String, String> customParams) {
        Intent intent = new Intent(context, SPOfferWallActivity.class);
        intent.putExtra(SPOfferWallActivity.EXTRA_SHOULD_STAY_OPEN, shouldStayOpen);
        intent.putExtra(SPOfferWallActivity.EXTRA_CURRENCY_NAME, currencyName);
        intent.putExtra(SPOfferWallActivity.EXTRA_CUSTOM_PARAMS, customParams);
        return intent;
    }

    /** The in-memory currency server: coins earned since the last request, with their transaction id. */
    public static synchronized void creditCoins(double coins, String transactionId) {
        sUnclaimedCoins += coins;
        sLatestTransactionId = transactionId;
    }

    public static void requestNewCoins(Context context, final SPCurrencyServerListener listener) {
        final double delta;
        final String transactionId;
        synchronized (SponsorPayPublisher.class) {
            delta = sUnclaimedCoins;
            transactionId = sLatestTransactionId;
            if (SponsorPay.isStarted()) sUnclaimedCoins = 0;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!SponsorPay.isStarted()) {
                    listener.onSPCurrencyServerError(new SPCurrencyServerErrorResponse("SDK not started"));
                } else {
                    listener.onSPCurrencyDeltaReceived(new SPCurrencyServerSuccesfulResponse(delta, transactionId));
                }
            }
        });
    }
}
