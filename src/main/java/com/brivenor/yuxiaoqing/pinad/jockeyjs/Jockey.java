package com.brivenor.yuxiaoqing.pinad.jockeyjs;

import android.support.annotation.Keep;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Inject Jockey into the WebView by calling the {@link #configure(android.webkit.WebView)}
 * method.
 */
@Keep
public interface Jockey {

    /**
     * Checks whether or not the url should be passed onto this instance of Jockey.
     *
     * @param url the url that is about to be triggered
     * @return true if the URL passes
     */
    public boolean handles(String url);

    /**
     * Use this to handle an event triggered by the JockeyJavascript implementation.
     *
     * @param event    the name of the event
     * @param handlers as many handlers as needed
     */
    public void on(String event, JockeyHandler... handlers);

    /**
     * Removes the handlers for the provided event.
     */
    public void off(String event);

    /**
     * Sends an event with no data.
     */
    public void send(String event, final WebView webView);

    /**
     * Sends an event with a payload.
     */
    public void send(String event, final WebView webView, Object payload);

    /**
     * Sends an event with a payload and a {@link JockeyCallback}.
     */
    public void send(String event, final WebView webView, Object payload, JockeyCallback callback);

    /**
     * Sends an event with a callback.
     */
    public void send(String event, final WebView webView, JockeyCallback callback);

    /**
     * Initializes this Jockey instance on the given webView.
     */
    public void configure(WebView webView);

    /**
     * Lets callers supply their own WebViewClient instead of replacing the one that configure sets
     * up.
     */
    public void setWebViewClient(WebViewClient webViewClient);

    /**
     * Receives a host string and answers with a boolean.
     */
    public void setOnValidateListener(OnValidateListener validate);

    /**
     * Identifies the callback by its int id rather than by a JockeyCallback object;
     * JockeyWebViewPayload.id is also an int.
     */
    public void triggerCallbackOnWebView(WebView webView, int callbackId);

    public interface OnValidateListener {
        public boolean validate(String host);
    }
}
