/*
 * Hosts a full-screen WebView that loads the "url" intent extra, with a loading overlay on top
 * until the page signals it is ready. Event handlers registered on a Jockey instance let the page
 * do three things: close the activity, get back the "mainCacheDatas" extra (parsed with Gson and
 * sent as "web_loaded"), and start a download campaign through PinAd. The WebViewClient and all
 * three handlers are set up before loadUrl is called.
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
import com.brivenor.yuxiaoqing.pinad.jockeyjs.Jockey;
import com.brivenor.yuxiaoqing.pinad.jockeyjs.JockeyHandler;
import com.brivenor.yuxiaoqing.pinad.jockeyjs.JockeyImpl;

import java.util.Map;

public class AppWallWebViewActivity extends AppCompatActivity{

    private WebView webView;
    private Jockey jockey;
    /**
     * Raw JSON string from the "mainCacheDatas" extra; it is null when the extra is absent, and
     * then pinad_load sends nothing back to the page.
     */
    private String cacheData = null;
    private Activity activity = null;
    private String url;
    private LoadingView loadingView;
    /**
     * Created with the activity on the main thread, so handleMessage runs on the UI thread and may
     * touch loadingView; a message whose what is 0 hides the overlay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                loadingView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("AppWallActivity", "onCreate: ");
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
        // The loading view is added after the WebView, so the RelativeLayout draws it on top and
        // it hides the page until it is set to GONE.
        loadingView.setBackgroundColor(Color.parseColor("#DB7769"));
        mainLayout.addView(loadingView);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        cacheData = intent.getStringExtra("mainCacheDatas");
        // Kept so the anonymous bridge handlers can call finish() on this activity.
        activity = this;

        // The bridge is bound to this WebView by configure, and the WebViewClient below is handed
        // to the bridge rather than set on the WebView directly.
        jockey = JockeyImpl.getDefault();
        jockey.configure(webView);
        jockey.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
                boolean ret = true;
                if (!requestUrl.startsWith("jockey")) {
                    ret = true;
                }
                else {
                    Log.d("AppWallActivity", "shouldOverrideUrlLoading: url = " + requestUrl);
                    ret = super.shouldOverrideUrlLoading(view, requestUrl);
                }
                return ret;
            }
        });

        // The page asks to close the wall; the payload is only logged.
        jockey.on("pinad_close", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                Log.d("AppWallActivity", "doPerform: " + payload);
                activity.finish();
            }
        });

        jockey.on("pinad_load", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                // The cached JSON is parsed into generic Gson maps and lists and pushed back to
                // the page as "web_loaded"; with no cache the page gets no reply.
                if (cacheData != null) {
                    Gson gson = new Gson();
                    Object data = gson.fromJson(cacheData, Object.class);
                    jockey.send("web_loaded", webView, data);
                }
                // The overlay is hidden 500 ms later rather than at once; once it is already GONE,
                // this check keeps a repeated pinad_load from queuing another hide.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessageDelayed(msg, 500);
                }
            }
        });

        jockey.on("pinad_download", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                Log.d("AppWallActivity", "doPerform: " + payload);
                // The whole payload goes to startCampaign with 1 as its second argument, where the
                // offer wall passes 0; onResult opens the returned bundleId and appUrl through
                // openLink whatever isOpen holds.
                PinAd.getInstance(getApplicationContext()).startCampaign(payload, 1, new PinAd.RewardCallback() {
                    @Override
                    public void onResult(boolean isOpen, String bundleId, String appUrl) {
                        PinAd.getInstance(getApplicationContext()).openLink(bundleId, appUrl, getSupportFragmentManager());
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("AppWallActivity", "onStart: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
