/*
 * Bridges Supersonic rewarded video, interstitial and offer wall events to a single Lua function.
 * init stores the activity and creates the publisher. initParams then stores the app key, user ID
 * and Lua handle, reports the app start and registers the rewarded video and interstitial
 * listeners. showSuperSonic opens the offer wall with a loading dialog. Every SDK event ends in a
 * static method that builds a string map, whose "callback" key names the event and whose other
 * keys hold optional details. onCallbackReceived sends that map to Lua as JSON on the GL thread.
 * The lifecycle methods forward to the publisher only when both it and the activity are set.
 */
package com.prilanor.thirdparty;

import android.app.ProgressDialog;
import android.os.Build;

import com.supersonicads.sdk.SSAAdvertiser;
import com.supersonicads.sdk.SSAFactory;
import com.supersonicads.sdk.SSAPublisher;
import com.supersonicads.sdk.data.AdUnitsReady;
import com.supersonicads.sdk.listeners.OnInterstitialListener;
import com.supersonicads.sdk.listeners.OnOfferWallListener;
import com.supersonicads.sdk.listeners.OnRewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class SuperSonicHelper {

    /**
     * Set by initParams and passed to the rewarded video, interstitial and offer wall calls.
     */
    private static String mAppKey = "";
    private static String mUserId = "";

    /**
     * Stays null below API level 11 and before init; showRewardedVideo and the lifecycle methods
     * check for null, but initParams and showSuperSonic call it directly.
     */
    private static SSAPublisher mSSAPublisher;
    private static SSAAdvertiser mSSAAdvertiser;

    /**
     * Lua function handle; while it is 0, onCallbackReceived sends nothing and every event is
     * lost.
     */
    private static int mHelperListener = 0;

    static Cocos2dxActivity mActivity;
    /**
     * Shared between showSuperSonic, which replaces it on each call, and the offer wall show
     * callbacks, which dismiss it.
     */
    static ProgressDialog myDialog;


    public static void init(Cocos2dxActivity activity){
        mActivity = activity;
        // The publisher is only created from API level 11 upward; on older devices it is left
        // null, so the publisher-dependent methods that check for null become no-ops.
        if (Build.VERSION.SDK_INT >= 11) {
            mSSAPublisher = SSAFactory.getPublisherInstance(mActivity);
        } else {
            mSSAPublisher = null;
        }
    }

    /**
     * Must follow init, because it uses mActivity and mSSAPublisher; each init call gets an empty
     * extra-parameters map.
     */
    public static void initParams(
            String appkey,
            String userid,
            int helperListener
    ){
        mAppKey = appkey;
        mUserId = userid;
        mHelperListener = helperListener;

        // The advertiser instance is fetched here and used only to report the app start for the
        // stored activity.
        mSSAAdvertiser = SSAFactory.getAdvertiserInstance();
        mSSAAdvertiser.reportAppStarted(mActivity);

        // As with the offer wall, each listener hands its events to the static methods below.
        mSSAPublisher.initRewardedVideo(mAppKey, mUserId, new HashMap<String, String>(), new OnRewardedVideoListener() {
            @Override
            public void onRVInitSuccess(AdUnitsReady adUnitsReady) {
                SuperSonicHelper.onRVInitSuccess(adUnitsReady);
            }

            @Override
            public void onRVInitFail(String errMsg) {
                SuperSonicHelper.onRVInitFail(errMsg);
            }

            @Override
            public void onRVNoMoreOffers() {
                SuperSonicHelper.onRVNoMoreOffers();
            }

            @Override
            public void onRVAdCredited(int credits) {
                SuperSonicHelper.onRVAdCredited(credits);
            }

            @Override
            public void onRVAdClosed() {
                SuperSonicHelper.onRVAdClosed();
            }
        });
        mSSAPublisher.initInterstitial(mAppKey, mUserId, new HashMap<String, String>(), new OnInterstitialListener() {
            @Override
            public void onInterstitialInitSuccess() {
                SuperSonicHelper.onInterstitialInitSuccess();
            }

            @Override
            public void onInterstitialInitFail(String errMsg) {
                SuperSonicHelper.onInterstitialInitFail(errMsg);
            }

            @Override
            public void onInterstitialAvailability(boolean isAvailable) {
                SuperSonicHelper.onInterstitialAvailability(isAvailable);
            }

            @Override
            public void onInterstitialShowSuccess() {
                SuperSonicHelper.onInterstitialShowSuccess();
            }

            @Override
            public void onInterstitialShowFail(String errMsg) {
                SuperSonicHelper.onInterstitialShowFail(errMsg);
            }

            @Override
            public void onInterstitialAdClicked() {
                SuperSonicHelper.onInterstitialAdClicked();
            }

            @Override
            public void onInterstitialAdClosed() {
                SuperSonicHelper.onInterstitialAdClosed();
            }
        });
    }

    /**
     * The loading dialog is posted to the UI thread, while the offer wall request runs on the
     * calling thread without waiting for it. onOWShowSuccess and onOWShowFail dismiss the dialog.
     */
    public static void showSuperSonic(){
        // Passed empty to showOfferWall.
        Map<String, String> extraParams = new HashMap<String, String>();

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog is built on each call, and the field is pointed at it so the
                // listener callbacks dismiss the latest one.
                myDialog = new ProgressDialog(mActivity);
                myDialog.setMessage("loading...");
                myDialog.show();
            }
        });
        // This inline listener hands each event to the static onOW* methods below, which build
        // the Lua messages.
        mSSAPublisher.showOfferWall(mAppKey, mUserId, extraParams, new OnOfferWallListener() {

            @Override
            public void onOWShowSuccess() {
                // Android requires dialog changes on the UI thread, so the dismissal is posted
                // there; the null check covers a callback that arrives before any dialog was
                // created.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    }
                });
                SuperSonicHelper.onOWShowSuccess();
            }

            @Override
            public void onOWShowFail(String errMsg) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                    }
                });
                SuperSonicHelper.onOWShowFail(errMsg);
            }

            // Generic offer wall events are not forwarded to Lua.
            @Override
            public void onOWGeneric(String eventId, String description) {

            }

            @Override
            public boolean onOWAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                // Returns whatever onOWAdCredited returns, which is always true.
                return SuperSonicHelper.onOWAdCredited(credits, totalCredits, totalCreditsFlag);
            }

            @Override
            public void onOWAdClosed() {
                SuperSonicHelper.onOWAdClosed();
            }

            @Override
            public void onGetOWCreditsFailed(String errMsg) {
                SuperSonicHelper.onGetOWCreditsFailed(errMsg);
            }
        });
    }

    /**
     * Does nothing when the activity or the publisher is unset; otherwise the show call runs on
     * the UI thread.
     */
    public static void showRewardedVideo(){
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mSSAPublisher != null) {
                        mSSAPublisher.showRewardedVideo();
                    }
                }
            });
        }
    }

    /**
     * Forwards the resume to the publisher with the stored activity, and does nothing below API 11
     * or before init.
     */
    public static void onResume(){
        if (mSSAPublisher != null && mActivity != null) {
            mSSAPublisher.onResume(mActivity);
        }
    }

    public static void onPause(){
        if (mSSAPublisher != null && mActivity != null) {
            mSSAPublisher.onPause(mActivity);
        }
    }

    /**
     * Releases the publisher but leaves the fields set, so later calls still see a non-null
     * publisher.
     */
    public static void onDestroy(){
        if (mSSAPublisher != null && mActivity != null) {
            mSSAPublisher.release(mActivity);
        }
    }

    /**
     * call this function to let lua know we have got the callback;
     * the message map is passed to lua as a JSON string on the GL thread
     * @param msgMap callback name and its details
     */
    private static void onCallbackReceived(final HashMap<String, String> msgMap){
        // An activity and a non-zero handle are both required; without them the message is
        // dropped, not queued.
        if (mActivity != null && mHelperListener != 0) {
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // For example, onRVAdCredited(5) reaches Lua as
                    // {"callback":"onRVAdCredited","credits":"5"}, with every value a string.
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
                            mHelperListener,
                            new JSONObject(msgMap).toString());
                }
            });
        }
    }

    /**
     * A null argument sends nothing at all, unlike the other events. Each string field is added
     * only when it is non-null, and isNumOfAdUnitsExist is added only when it is true, so Lua sees
     * a missing key for false.
     */
    public static void onRVInitSuccess(AdUnitsReady adUnitsReady){
        if (adUnitsReady != null) {
            final HashMap<String, String> msgMap = new HashMap<String, String>();
            msgMap.put("callback", "onRVInitSuccess");

            if (adUnitsReady.getType() != null) {
                msgMap.put("type", adUnitsReady.getType());
            }
            if (adUnitsReady.getProductType() != null) {
                msgMap.put("productType", adUnitsReady.getProductType());
            }
            if (adUnitsReady.getNumOfAdUnits() != null) {
                msgMap.put("numOfAdUnits", adUnitsReady.getNumOfAdUnits());
            }
            if (adUnitsReady.getFirstCampaignCredits() != null) {
                msgMap.put("firstCampaignCredits", adUnitsReady.getFirstCampaignCredits());
            }
            if (adUnitsReady.getTotalNumberCredits() != null) {
                msgMap.put("totalNumberCredits", adUnitsReady.getTotalNumberCredits());
            }
            if (adUnitsReady.isNumOfAdUnitsExist()) {
                msgMap.put("isNumOfAdUnitsExist", "true");
            }
            onCallbackReceived(msgMap);
        }
    }

    /**
     * When the message is null, Lua gets only the callback name.
     */
    public static void onRVInitFail(String errorMessage){
        final HashMap<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("callback", "onRVInitFail");
        if (errorMessage != null) {
            msgMap.put("errMsg", errorMessage);
        }
        onCallbackReceived(msgMap);
    }

    public static void onRVNoMoreOffers(){
        final HashMap<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("callback", "onRVNoMoreOffers");
        onCallbackReceived(msgMap);
    }

    /**
     * A negative amount is left out, so onRVAdCredited(-1) sends only
     * {"callback":"onRVAdCredited"}.
     */
    public static void onRVAdCredited(int credits){
        final HashMap<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("callback", "onRVAdCredited");
        if (credits >= 0) {
            msgMap.put("credits", String.valueOf(credits));
        }
        onCallbackReceived(msgMap);
    }

    public static void onRVAdClosed(){
        final HashMap<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("callback", "onRVAdClosed");
        onCallbackReceived(msgMap);
    }

    public static void onInterstitialInitSuccess(){
        final HashMap<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("callback", "onInterstitialInitSuccess");
        onCallbackReceived(msgMap);
    }

    public static void onInterstitialInitFail(String errorMessage){
        final HashMap<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("callback", "onInterstitialInitFail");
        if (errorMessage != null) {
            msgMap.put("errMsg", errorMessage);
        }
        onCallbackReceived(msgMap);
    }

    public static void onInterstitialShowSuccess(){
        final HashMap<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("callback", "onInterstitialShowSuccess");
        onCallbackReceived(msgMap);
    }

    public static void onInterstitialShowFail(String errorMessage){
        final HashMap<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("callback", "onInterstitialShowFail");
        if (errorMessage != null) {
            msgMap.put("errMsg", errorMessage);
        }
        onCallbackReceived(msgMap);
    }

    /**
     * The availability key is present only when the value is true; for false, Lua gets only the
     * callback name.
     */
    public static void onInterstitialAvailability(boolean isAvailable){
        final HashMap<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("callback", "onInterstitialAvailability");
        if (isAvailable) {
            msgMap.put("availability", "true");
        }
        onCallbackReceived(msgMap);
    }

    public static void onInterstitialAdClosed(){
        final HashMap<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("callback", "onInterstitialAdClosed");
        onCallbackReceived(msgMap);
    }

    public static void onInterstitialAdClicked(){
        final HashMap<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("callback", "onInterstitialAdClicked");
        onCallbackReceived(msgMap);
    }

    public static void onOWShowSuccess(){
        final HashMap<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("callback", "onOWShowSuccess");
        onCallbackReceived(msgMap);
    }

    public static void onOWShowFail(String errorMessage){
        final HashMap<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("callback", "onOWShowFail");
        if (errorMessage != null) {
            msgMap.put("errMsg", errorMessage);
        }
        onCallbackReceived(msgMap);
    }

    /**
     * Each number is left out on its own when negative, so (10, -1, false) sends
     * {"callback":"onOWAdCredited","credits":"10"}; the method returns true after posting the
     * message, whatever its input.
     */
    public static boolean onOWAdCredited(int credits, int totalCredits, boolean totalCreditsFlag){
        final HashMap<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("callback", "onOWAdCredited");
        if (credits >= 0) {
            msgMap.put("credits", String.valueOf(credits));
        }
        if (totalCredits >= 0) {
            msgMap.put("totalCredits", String.valueOf(totalCredits));
        }
        if (totalCreditsFlag) {
            msgMap.put("totalCreditsFlag", "true");
        }
        onCallbackReceived(msgMap);
        return true;
    }

    /**
     * Reached from the offer wall listener; a null error message leaves only the callback name.
     */
    public static void onGetOWCreditsFailed(String errorMessage){
        final HashMap<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("callback", "onGetOWCreditsFailed");
        if (errorMessage != null) {
            msgMap.put("errMsg", errorMessage);
        }
        onCallbackReceived(msgMap);
    }

    /**
     * Sent with no extra fields when the offer wall listener reports the wall closed.
     */
    public static void onOWAdClosed(){
        final HashMap<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("callback", "onOWAdClosed");
        onCallbackReceived(msgMap);
    }
}
