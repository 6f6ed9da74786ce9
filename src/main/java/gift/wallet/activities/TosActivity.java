/*
 * Shows the terms of service page named by the tos_url string in a WebView with JavaScript on. It
 * reports page start and end to MobclickAgent on resume and pause.
 */
package gift.wallet.activities;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;

import gift.wallet.R;

public class TosActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tos);
        // The hooks run in this order so that onDataReady finds webView before onRefreshed sets it
        // up.
        onActivityReady();
        onDataReady();
        onRefreshed();
    }

    @Override
    protected void setupViews() {
        toolbar.setBackVisible(true);
        toolbar.setTitleRes(R.string.tos_name);
    }

    @Override
    protected void onActivityReady() {
        super.onActivityReady();
    }

    @Override
    protected void onDataReady() {
        super.onDataReady();
        webView = (WebView) findViewById(R.id.tos_webview);
    }

    @Override
    protected void onRefreshed() {
        super.onRefreshed();
        // A plain WebViewClient keeps link taps inside this WebView instead of passing them to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_DEFAULT uses a valid cached copy and loads from the network otherwise.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.loadUrl(getString(R.string.tos_url));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TosActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TosActivity");
        MobclickAgent.onPause(this);
    }
}
