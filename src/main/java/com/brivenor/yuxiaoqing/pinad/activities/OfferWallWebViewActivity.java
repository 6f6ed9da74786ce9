/*
 * Hosts a full-screen WebView offer wall behind a loading overlay and talks to the page through a
 * Jockey bridge. Two copies of the "mainCacheDatas" JSON are kept. cacheData is set only in
 * onCreate, while currentData is what pinad_load sends back as "web_loaded". pinad_list replaces
 * currentData with the result of removeInstalledMaps on the page's list, and pinad_back restores
 * the original. pinad_download answers "pinad_existed" when DeviceInfo2 reports the bundle
 * installed; otherwise it hands the payload to PinAd.
 */
package com.brivenor.yuxiaoqing.pinad.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.brivenor.yuxiaoqing.pinad.PinAd;
import com.brivenor.yuxiaoqing.pinad.loading.LoadingView;
import com.brivenor.yuxiaoqing.pinad.loading.renderer.impl.LoadingRenderer;
import com.brivenor.yuxiaoqing.pinad.device.DeviceInfo2;
import com.brivenor.yuxiaoqing.pinad.jockeyjs.Jockey;
import com.brivenor.yuxiaoqing.pinad.jockeyjs.JockeyHandler;
import com.brivenor.yuxiaoqing.pinad.jockeyjs.JockeyImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OfferWallWebViewActivity extends AppCompatActivity{

    private WebView webView;
    private Jockey jockey;
    private String cacheData = null;
    /**
     * Starts equal to cacheData, so it is null if the extra was absent; pinad_load then sends
     * nothing until pinad_list assigns it.
     */
    private String currentData = null;

    private Activity activity = null;
    private String url;
    private LoadingView loadingView;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                loadingView.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Serializer used by pinad_list to turn the filtered list back into a JSON string.
     */
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("OfferWallActivity", "onCreate: ");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout mainLayout = new RelativeLayout(this);
        ViewGroup.LayoutParams mainLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(mainLayoutParams);
        setContentView(mainLayout);

        webView = new WebView(this);
        RelativeLayout.LayoutParams lpWeb = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lpWeb);
        mainLayout.addView(webView);

        loadingView = new LoadingView(this);
        loadingView.setLoadingRenderer(new LoadingRenderer(this));
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(lp2);
        // Added after the WebView so it covers the page until it is hidden.
        loadingView.setBackgroundColor(Color.parseColor("#DB7769"));
        mainLayout.addView(loadingView);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        cacheData = intent.getStringExtra("mainCacheDatas");
        currentData = cacheData;
        activity = this;

        jockey = JockeyImpl.getDefault();
        jockey.configure(webView);
        jockey.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
                boolean ret = true;
                // Same rule as the app wall: returning true keeps the WebView from loading any URL
                // that does not start with "jockey", and bridge URLs go to the base client.
                if (!requestUrl.startsWith("jockey")) {
                    ret = true;
                }
                else {
                    ret = super.shouldOverrideUrlLoading(view, requestUrl);
                }
                return ret;
            }
        });

        jockey.on("pinad_download", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                Log.d("OfferWallActivity", "doPerform: " + payload);
                // The payload's "appBundleId" value must be a String or the cast throws
                // ClassCastException; a missing key yields null, which is passed straight to
                // isPackageInstalled.
                String bundleId = (String) payload.get("appBundleId");
                boolean isInstalled = DeviceInfo2.getInstance(getApplicationContext()).isPackageInstalled(bundleId);
                if (isInstalled) {
                    // Tells the page the app is already present instead of starting a campaign; no
                    // data is attached.
                    jockey.send("pinad_existed", webView);
                } else{
                    // Uses 0 as the second argument where the app wall passes 1; onResult opens
                    // the returned bundleId and appUrl through openLink regardless of isOpen.
                    PinAd.getInstance(getApplicationContext()).startCampaign(payload, 0, new PinAd.RewardCallback() {
                        @Override
                        public void onResult(boolean isOpen, String bundleId, String appUrl) {
                            PinAd.getInstance(getApplicationContext()).openLink(bundleId, appUrl, getSupportFragmentManager());
                        }

                        @Override
                        public void onError() {
                        }
                    });
                }
            }
        });

        jockey.on("pinad_close", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                Log.d("OfferWallActivity", "doPerform: " + payload);
                activity.finish();
            }
        });

        jockey.on("pinad_list", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                Log.d("OfferWallActivity", "doPerform: " + payload);
                // Only the payload's values are kept, in the map's iteration order; the keys are
                // dropped before the list goes to removeInstalledMaps.
                List cacheList = new ArrayList(payload.values());
                List<Map<Object, Object>> maps = DeviceInfo2.getInstance(getApplicationContext()).removeInstalledMaps(cacheList);

                // 更新的移除过后的数据
                currentData = gson.toJson(maps);
            }
        });

        // Undoes any pinad_list change, so the next pinad_load sends the data as first received.
        jockey.on("pinad_back", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                // 当前的数据重新设置为一开始的数据
                currentData = cacheData;
            }
        });

        jockey.on("pinad_load", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                // Sends currentData, so after pinad_list the page receives the filtered list and
                // after pinad_back the original; the JSON is parsed into generic maps and lists
                // before sending.
                if (currentData != null) {
                    Gson gson = new Gson();
                    Object data = gson.fromJson(currentData, Object.class);
                    jockey.send("web_loaded", webView, data);
                    Log.d("OfferWallActivity", "doPerform: 207 ---" + currentData);
                }

                // Unlike the app wall, a hide is queued on every pinad_load, 1000 ms later,
                // whether or not the overlay is still visible; setting GONE again has no further
                // effect.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessageDelayed(msg, 1000);
            }
        });
        // The page is loaded only after all bridge handlers are registered.
        webView.loadUrl(url);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("OfferWallActivity", "onStart: ");
    }
}
