/*
 * Connects a Cocos2d-x game to the SponsorPay offer wall and passes virtual-currency gains to a
 * Lua function. init stores the activity, and initWithOptions then stores the credentials and the
 * Lua handle, builds the currency listener and calls onActivityResume. onActivityResume starts the
 * SponsorPay session and asks for new coins. The listener turns each positive coin delta into a
 * JSON string and hands it to Lua on the GL thread. All state is static, so init must run before
 * the other methods.
 */
package com.prilanor.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.currency.SPCurrencyServerErrorResponse;
import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccesfulResponse;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class SponsorPayHelper {

    /**
     * Empty until initWithOptions sets them; onActivityResume reads the app ID, user ID and token,
     * and showSponsorPay reads the app ID and Android ID.
     */
    private static String SPONSORPAY_APPID = "";
    private static String SPONSORPAY_SECURITY_TOKEN = "";
    private static String SPONSORPAY_USERID = "";
    private static String SPONSORPAY_ANDROIDID = "";

    /**
     * Fixed values: the client name and device ID go into the offer wall's custom parameters, and
     * the currency name goes to the offer wall intent.
     */
    private static String SP_CLIENT_NAME = "Android_Wallet";
    private static String SP_CURRENCY_NAME = "coins";
    private static String SP_DEVICE_ID = "X";

    /**
     * showSponsorPay and the listener use this directly, and onActivityResume does nothing while
     * it is null, so init must come first.
     */
    static Cocos2dxActivity mActivity;
    private static SPCurrencyServerListener mSPCurrencyServerListener;
    /**
     * Lua function handle, where 0 means none is set: checkSponsorPayCredits then makes no coin
     * request, and the listener makes no Lua call.
     */
    static int mOnFreeCreditsGet = 0;


    public static void init(Cocos2dxActivity activity){
        mActivity = activity;
    }

    public static void initWithOptions(
            String appId,
            String token,
            String userid,
            String androidid,
            int onFreeCreditsGet
    ){
        SPONSORPAY_APPID = appId;
        SPONSORPAY_SECURITY_TOKEN = token;
        SPONSORPAY_USERID = userid;
        SPONSORPAY_ANDROIDID = androidid;

        Log.i("SponsorPayHelper", "init sponsorpay!");
        Log.i("SponsorPayHelper", "appid: " + SPONSORPAY_APPID);
        Log.i("SponsorPayHelper", "userid: " + SPONSORPAY_USERID);
        Log.i("SponsorPayHelper", "androidid: " + SPONSORPAY_ANDROIDID);

        mOnFreeCreditsGet = onFreeCreditsGet;
        // The listener has to exist before onActivityResume, because the coin request made there
        // passes mSPCurrencyServerListener as its callback.
        initSPCurrencyServerListener();
        onActivityResume();
    }

    /**
     * Builds and starts the offer wall on the UI thread, with four custom parameters taken from
     * the stored IDs and the fixed constants; the result comes back to the activity under request
     * code 1000.
     */
    public static void showSponsorPay(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("SponsorPayHelper", "start sponsorpay offerwall activity!");
                HashMap<String, String> customParams = new HashMap<String, String>();
                customParams.put("pub0", SPONSORPAY_APPID);
                customParams.put("pub1", SPONSORPAY_ANDROIDID);
                customParams.put("pub2", SP_DEVICE_ID);
                customParams.put("pub3", SP_CLIENT_NAME);
                Intent offerWallIntent = SponsorPayPublisher.getIntentForOfferWallActivity(
                        mActivity,
                        true,
                        SP_CURRENCY_NAME,
                        customParams);

                // then start offer wall activity with above created intent
                mActivity.startActivityForResult(offerWallIntent, 1000);
            }
        });
    }

    /**
     * Only requests the coin delta when a Lua handle is set, and the listener receives the answer;
     * a RuntimeException from the SDK is caught here so it does not reach the caller.
     */
    public static void checkSponsorPayCredits(Context ctx){
        try {
            // passing the mSPCurrencyServerListener as a callback
            if (mOnFreeCreditsGet != 0) {
                SponsorPayPublisher.requestNewCoins(ctx, mSPCurrencyServerListener);
            }
        } catch (RuntimeException e) {

        }
    }

    /**
     * Also called at the end of initWithOptions; it does nothing before init because mActivity is
     * still null, and otherwise it starts the session with the stored credentials and then checks
     * for credits.
     */
    public static void onActivityResume(){
        try {
            if (mActivity != null) {
                Log.i("SponsorPayHelper", "start sponsorpay!");
                Log.i("SponsorPayHelper", "appid: "+SPONSORPAY_APPID);
                Log.i("SponsorPayHelper", "userid: "+SPONSORPAY_USERID);
                SponsorPay.start(SPONSORPAY_APPID, SPONSORPAY_USERID, SPONSORPAY_SECURITY_TOKEN, mActivity);

                checkSponsorPayCredits(mActivity);
            }
        } catch (RuntimeException e){

        }
    }

    private static void initSPCurrencyServerListener(){
        mSPCurrencyServerListener = new SPCurrencyServerListener() {

            @Override
            public void onSPCurrencyServerError(SPCurrencyServerErrorResponse response) {}

            @Override
            public void onSPCurrencyDeltaReceived(SPCurrencyServerSuccesfulResponse spcSsRsp) {
                // The delta is cast to int, and only a positive result is reported, so a delta of
                // zero or less sends nothing to Lua.
                int credits = (int)spcSsRsp.getDeltaOfCoins();
                if (credits > 0) {
                    String transactionId = spcSsRsp.getLatestTransactionId();
                    // Declared final so the GL runnable can capture it; the values are strings,
                    // for example {"credits":"5","transactionId":"..."}.
                    final HashMap<String, String> infoMap = new HashMap<String, String>();
                    infoMap.put("credits", String.valueOf(credits));
                    infoMap.put("transactionId", transactionId);

                    // Cocos2d-x runs Lua on the GL thread, so the call is posted there rather than
                    // made on the thread that delivered the delta.
                    mActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // The handle is read again when the runnable runs, not when it is
                            // posted.
                            if (mOnFreeCreditsGet != 0) {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
                                        mOnFreeCreditsGet,
                                        new JSONObject(infoMap).toString());
                            }
                        }
                    });
                }
            }
        };
    }
}
