/*
 * Connects to Tapjoy and shows an offer wall placement behind a loading dialog. init stores the
 * activity, and initParams stores the key, user ID and placement name, then connects on the UI
 * thread. The connect listener records success in isRegisterFinish. showOfferWall checks that
 * flag, shows the dialog, creates a placement and requests its content. The placement listener
 * dismisses the dialog when the request fails, when no content is available, or when content is
 * ready, which it then shows.
 */
package com.prilanor.thirdparty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class TapjoyHelper {
    static Activity mActivity;

    private static String PLACEMENT_ID = "";
    static String CLIENT_SECURITY_KEY = "";
    static String USER_ID = "";
    static String PLACEMENT_NAME = "";

    private static String LOG_TAG = "Tapjoy";


    /**
     * Set to true only by onConnectSuccess and set back to false by onConnectFailure;
     * showOfferWall shows a toast instead of the wall while it is false.
     */
    static boolean isRegisterFinish = false;

    /**
     * Replaced with a new placement on each showOfferWall call.
     */
    static TJPlacement offerwallPlacement;

    /**
     * Shared between showOfferWall and the placement listener callbacks that dismiss it.
     */
    static ProgressDialog myDialog;


    public static void init(Activity activity){
        mActivity = activity;
    }

    public static void initParams(
            String appkey,
            String userId,
            String placementName,
            int helperListener
    ){

        CLIENT_SECURITY_KEY = appkey;
        USER_ID = userId;
        PLACEMENT_NAME = placementName;

        Tapjoy.setDebugEnabled(true);

        // The connection is posted to the UI thread and finishes asynchronously, so initParams
        // returns first, and a showOfferWall call made before success sees the flag as false.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Hashtable<String,Object> connectFlags = new Hashtable<String, Object>();
                // The user ID is passed to Tapjoy as a connect option under this key.
                connectFlags.put("TJC_OPTION_USER_ID", USER_ID);

                Tapjoy.connect(mActivity, CLIENT_SECURITY_KEY, connectFlags, new TJConnectListener() {
                    @Override
                    public void onConnectSuccess() {
                        isRegisterFinish = true;
                    }

                    @Override
                    public void onConnectFailure() {
                        isRegisterFinish = false;
                    }
                });
            }
        });
    }

    /**
     * Builds a new placement on every call. The loading dialog is dismissed in
     * onContentReady, which then shows the content, or when no content can be shown.
     */
    public static void showOfferWall(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isRegisterFinish) {
                    myDialog = new ProgressDialog(mActivity);
                    myDialog.setMessage("loading...");
                    myDialog.show();

                    offerwallPlacement = new TJPlacement(mActivity, PLACEMENT_NAME, new TJPlacementListener() {
                        @Override
                        public void onRequestSuccess(TJPlacement tjPlacement) {
                            // When content is available, the dialog stays open until
                            // onContentReady dismisses it.
                            if (!tjPlacement.isContentAvailable()) {
                                // content not available
                                Log.e(LOG_TAG, "No Offerwall content available");
                                myDialog.dismiss();
                            }
                        }

                        @Override
                        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                            Log.e(LOG_TAG, "Offerwall request failed: " + tjError.message);
                            myDialog.dismiss();
                        }

                        @Override
                        public void onContentReady(TJPlacement tjPlacement) {
                            /*
                             * Called when the content is ready to be displayed after TJPlacement.requestContent().
                             * Hide the loading dialog and display the offerwall by calling TJPlacement.showContent().
                             */
                            Log.e(LOG_TAG, "onContentReady for placement " + tjPlacement.getName());
                            myDialog.dismiss();
                            tjPlacement.showContent();
                        }

                        // Content show and dismiss, purchase requests and reward requests are not
                        // handled here.
                        @Override
                        public void onContentShow(TJPlacement tjPlacement) {

                        }

                        @Override
                        public void onContentDismiss(TJPlacement tjPlacement) {

                        }

                        @Override
                        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String productId) {

                        }

                        @Override
                        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity) {

                        }
                    });

                    /*
                     * Request the offerwall content; the listener is notified asynchronously,
                     * and onContentReady() shows it.
                     */
                    offerwallPlacement.requestContent();

                } else {
                    // Covers both a connection still in progress and a connection that failed.
                    Toast.makeText(mActivity.getApplicationContext(), "Sorry, Tapjoy is not ready.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
