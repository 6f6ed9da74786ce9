/*
 * Handles Parse push payloads, taken either from a broadcast or from the activity's own intent,
 * and turns them into Lua UI calls and AppsFlyer events. When Wallet.appInForeground is false, the
 * payload is only stored in mLastPushData. A later call that finds no data of its own, such as
 * checkPushMessage, replays the stored payload. init must set the activity before any message is
 * handled, because checkPushMessage and both display helpers post work through it.
 */
package com.prilanor.thirdparty;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import gift.wallet.Wallet;
import gift.wallet.track.AppsFlyerHelper;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class PushBroadcastReceiver extends BroadcastReceiver {

    /**
     * Shared activity used for the UI and GL thread hops; set by init.
     */
    static Cocos2dxActivity mActivity = null;
    static Intent sendIntent = null;
    static Dialog pushDialog = null;
    /**
     * Payload received while the app was in the background. It is replayed by the next foreground
     * call that has no data of its own, then cleared.
     */
    static String mLastPushData = null;

    public static void init(Cocos2dxActivity activity) {
        mActivity = activity;
    }

    public PushBroadcastReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handlePushMessage(intent);
    }

    /**
     * Re-reads the activity's current intent on the UI thread. Because handled extras are blanked,
     * repeat calls fall back to mLastPushData.
     */
    public static void checkPushMessage() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handlePushMessage(mActivity.getIntent());
            }
        });
    }

    public static void handlePushMessage(Intent intent) {
        String action = null;
        String channel = null;
        String data = null;
        // A missing extras bundle throws here and is ignored, which leaves data null so the stored
        // payload is used.
        try {
            action = intent.getAction();
            channel = intent.getExtras().getString("com.parse.Channel");
            data = intent.getExtras().getString("com.parse.Data");
        } catch (Exception e) {

        }
        try {
            // If nothing is stored either, parsing throws and the catch at the end logs it.
            if (data == null || data.isEmpty()) {
                data = mLastPushData;
            }
            JSONObject json = new JSONObject(data);
            boolean appInForeground = Wallet.appInForeground;
            if (appInForeground) {
                // Blanks the extras so a later checkPushMessage on the same intent does not handle
                // this push again.
                intent.putExtra("com.parse.Channel", "");
                intent.putExtra("com.parse.Data", "");
                // In the foreground, an offerwall push is ignored unless a background payload is
                // waiting in mLastPushData.
                if (mLastPushData == null && json.has("offerwall")) {
                    return;
                }
                // Clearing here means a stored payload is replayed at most once.
                mLastPushData = null;
                if (data != null) {
                    Log.i("PushBrodcastReceiver", " action: " + action + " channel: " + channel + " data: " + json.toString());
                    if (json.has("balance")) {
                        JSONObject balanceJSON = (JSONObject) json.get("balance");
                        // All four fields are required; if any is missing, no alert or event is
                        // produced.
                        if (!balanceJSON.has("timestamp") || !balanceJSON.has("reason") || !balanceJSON.has("balance") || !balanceJSON.has("change")) {
                            return;
                        }
                        int timestamp = balanceJSON.getInt("timestamp");
                        String reason = balanceJSON.getString("reason");
                        int currentBalan = balanceJSON.getInt("balance");
                        int change = balanceJSON.getInt("change");
                        String offerWall = null;
                        // Lowercasing makes the match case-insensitive, and the first name found
                        // wins. For example, reason "Fyber_Bonus" becomes "fyber_bonus" and maps
                        // to "Fyber".
                        reason = reason.toLowerCase();
                        if (reason.contains("adcolony")) {
                            offerWall = "AdColony";
                        } else if (reason.contains("fyber")) {
                            offerWall = "Fyber";
                        } else if (reason.contains("supersonic")) {
                            offerWall = "SuperSonic";
                        } else if (reason.contains("aarki")) {
                            offerWall = "Aarki";
                        } else if (reason.contains("nativex")) {
                            offerWall = "NativeX";
                        } else if (reason.contains("tapjoy")) {
                            offerWall = "Tapjoy";
                        } else if (reason.contains("adxmi")) {
                            offerWall = "Adxmi";
                        } else if (reason.contains("trialpay")) {
                            offerWall = "TrialPay";
                        } else if (reason.contains("gaomobi")) {
                            offerWall = "GaoMobi";
                        }
                        // A zero change shows no alert and tracks no event.
                        if (change != 0) {
                            String shareMsg = "✨✨\uD83D\uDC49I've got " + change + " coins by using Gift Wallet!" + "I can get free gift cards soon. Use my link to " + "register and you can get 100 coins as " + "bonus:http://referral.example/link1";
                            String msg = "You've got " + change + " coins from " + offerWall + " offer.";
                            showPushAlert(msg, shareMsg);
                            HashMap<String, Object> eventValue = new HashMap<>();
                            // The coin change is tracked as revenue with a quantity of 1, and the
                            // offer-wall name is the content type.
                            eventValue.put("af_revenue", change);
                            eventValue.put("af_content_type", offerWall);
                            eventValue.put("af_quantity", 1);
                            AppsFlyerHelper.trackEvent("af_purchase", eventValue);
                        }
                    } else if (json.has("order")) {
                        JSONObject orderJSON = (JSONObject) json.get("order");
                        if (!orderJSON.has("item")) {
                            return;
                        }
                        JSONObject itemJSON = (JSONObject) orderJSON.get("item");
                        if (!orderJSON.has("status") || !itemJSON.has("name") || !itemJSON.has("price")) {
                            return;
                        }
                        int status = orderJSON.getInt("status");
                        String itemName = itemJSON.getString("name");
                        int itemPrice = itemJSON.getInt("price");
                        // Only status 1 produces the delivery alert and the tracked spend; any
                        // other status is ignored.
                        if (status == 1) {
                            String shareMsg = "✨✨\uD83D\uDC49I got " + itemName + " gift card for FREE by using Gift Wallet! Use my link to register the app and you get 100 coins as bonus \uD83D\uDCB8\uD83D\uDCB8\uD83D\uDCB8:" + "http://referral.example/link2";
                            String msg = "Your " + itemName + " has been delivered. Please check your email.";
                            HashMap<String, Object> eventValue = new HashMap<>();
                            eventValue.put("af_price", itemPrice);
                            eventValue.put("af_content_type", itemName);
                            AppsFlyerHelper.trackEvent("af_spent_credits", eventValue);
                            showPushAlert(msg, shareMsg);
                        }

                    } else if (json.has("offerwall")) {
                        String offerwall = json.getString("offerwall");
                        showOfferWall(offerwall);
                    } else if (data != null && data.contains("friend") && json.has("alert")) {
                        String msg = json.getString("alert");
                        showPushAlert(msg, "");
                    }
                }
            } else {
                // Only the latest background payload is kept; an earlier stored one is
                // overwritten.
                mLastPushData = data;
            }
        } catch (Exception e) {
            Log.e("PushBroadcastReceiver", e.toString());
        }
    }

    /**
     * Calls the Lua global G_ShowPushCongView on the GL thread. The type is always "coins", even
     * for order and friend alerts.
     */
    public static void showPushAlert(final String msg, final String shareMsg) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("type", "coins");
                data.put("congText", msg);
                data.put("shareText", shareMsg);
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("G_ShowPushCongView", new JSONObject(data).toString());
            }
        });
    }

    /**
     * Calls the Lua global G_ShowPushOfferwall on the GL thread with the offer-wall name as
     * "target", and with the type spelled "offerall".
     */
    public static void showOfferWall(final String offerwall) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("type", "offerall");
                data.put("target", offerwall);
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("G_ShowPushOfferwall", new JSONObject(data).toString());
            }
        });
    }
}
