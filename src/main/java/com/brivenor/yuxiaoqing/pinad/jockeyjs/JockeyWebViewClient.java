package com.brivenor.yuxiaoqing.pinad.jockeyjs;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebViewClient that Jockey installs: it takes the page's jockey: URLs and hands everything
 * else to the client set through Jockey.setWebViewClient.
 */
class JockeyWebViewClient extends WebViewClient {

    private final JockeyImpl jockey;
    private WebViewClient delegate;

    JockeyWebViewClient(JockeyImpl jockey) {
        this.jockey = jockey;
    }

    void setDelegate(WebViewClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (jockey.handles(url)) {
            try {
                jockey.processUrl(view, url);
            } catch (HostValidationException e) {
                Log.e("JockeyWebViewClient", "host rejected: " + url);
            }
            return true;
        }
        if (delegate != null) {
            return delegate.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (delegate != null) {
            delegate.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (delegate != null) {
            delegate.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
    }
}
