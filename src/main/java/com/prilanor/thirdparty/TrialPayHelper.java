/*
 * Sets up Trialpay with an app ID and a user ID, and shows its rewards on demand. initParams must
 * follow init and come before showTrialPay, because it creates the "OfferWall" event that
 * showTrialPay fires before showing the rewards.
 */
package com.prilanor.thirdparty;

import com.trialpay.android.Trialpay;
import com.trialpay.android.TrialpayEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TrialPayHelper {

    private static String mAppId = "";
    private static String mAppKey = "";
    private static String mUserId = "";

    private static int mHelperListener = 0;
    private static Cocos2dxActivity mActivity;
    private static TrialpayEvent tpOfferWallEvent;




    public static void init(Cocos2dxActivity activity){
        mActivity = activity;
    }

    public static void initParams(
            String appid,
            String userid,
            int helperListener
    ){
        mAppId = appid;
        mUserId = userid;
        mHelperListener = helperListener;

        Trialpay.initApp(mActivity, mAppId);
        Trialpay.setSid(mUserId);
        // Created once here, then fired again on every showTrialPay call.
        tpOfferWallEvent = Trialpay.createEvent("OfferWall");
    }

    public static void showTrialPay(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread and fires the event before the rewards are shown.
                tpOfferWallEvent.fire();
                Trialpay.showRewards();
            }
        });
    }

    /**
     * The rewarded video and lifecycle methods have no body.
     */
    public static void showRewardedVideo(){

    }

    public static void onCreate(){
    }

    public static void onResume(){
    }

    public static void onPause(){
    }
}
