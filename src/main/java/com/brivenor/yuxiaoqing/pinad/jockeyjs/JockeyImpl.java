package com.brivenor.yuxiaoqing.pinad.jockeyjs;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Jockey bridge of one WebView. The page raises an event by loading
 * jockey://event/&lt;id&gt;?&lt;JSON {id, type, host, payload}&gt; (and answers a native event's
 * callback with jockey://callback/&lt;id&gt;); native code raises a page event with
 * javascript:Jockey.trigger("type", id, json) and completes a page event with
 * javascript:Jockey.triggerCallback("id"). An object payload reaches the handlers as a Map; an
 * array payload as a Map from each index to its element, in order.
 */
public class JockeyImpl implements Jockey {

    private static final String TAG = "JockeyImpl";
    private static final String SCHEME = "jockey";

    private final Map<String, List<JockeyHandler>> listeners = new HashMap<>();
    private final SparseArray<JockeyCallback> callbacks = new SparseArray<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final JockeyWebViewClient client = new JockeyWebViewClient(this);
    private final Gson gson = new Gson();
    private OnValidateListener onValidateListener;
    private int messageCount = 0;

    public static Jockey getDefault() {
        return new JockeyImpl();
    }

    @Override
    public boolean handles(String url) {
        return url != null && url.startsWith(SCHEME + ":");
    }

    @Override
    public void on(String event, JockeyHandler... handlers) {
        List<JockeyHandler> list = listeners.get(event);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(event, list);
        }
        for (JockeyHandler handler : handlers) {
            list.add(handler);
        }
    }

    @Override
    public void off(String event) {
        listeners.remove(event);
    }

    @Override
    public void send(String event, WebView webView) {
        send(event, webView, null, null);
    }

    @Override
    public void send(String event, WebView webView, Object payload) {
        send(event, webView, payload, null);
    }

    @Override
    public void send(String event, WebView webView, JockeyCallback callback) {
        send(event, webView, null, callback);
    }

    @Override
    public void send(String event, WebView webView, Object payload, JockeyCallback callback) {
        int callbackId;
        synchronized (callbacks) {
            callbackId = messageCount++;
            if (callback != null) {
                callbacks.put(callbackId, callback);
            }
        }
        String json = payload == null ? "null" : gson.toJson(payload);
        loadUrl(webView, "javascript:Jockey.trigger(" + gson.toJson(event) + ", " + callbackId + ", " + json + ")");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void configure(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(client);
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        client.setDelegate(webViewClient);
    }

    @Override
    public void setOnValidateListener(OnValidateListener validate) {
        this.onValidateListener = validate;
    }

    @Override
    public void triggerCallbackOnWebView(WebView webView, int callbackId) {
        loadUrl(webView, "javascript:Jockey.triggerCallback(\"" + callbackId + "\")");
    }

    /**
     * Handles a jockey: URL the page loaded.
     */
    void processUrl(WebView webView, String url) throws HostValidationException {
        Uri uri = Uri.parse(url);
        String kind = uri.getHost();
        if ("event".equals(kind)) {
            String query = uri.getEncodedQuery();
            if (query == null) {
                return;
            }
            JockeyWebViewPayload envelope;
            try {
                envelope = parseEnvelope(Uri.decode(query));
            } catch (RuntimeException e) {
                Log.e(TAG, "bad jockey url: " + url, e);
                return;
            }
            String pageUrl = webView.getUrl();
            String pageHost = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
            if (onValidateListener != null && !onValidateListener.validate(pageHost)) {
                throw new HostValidationException();
            }
            triggerEventFromWebView(webView, envelope);
        } else if ("callback".equals(kind)) {
            List<String> segments = uri.getPathSegments();
            if (!segments.isEmpty() && segments.get(0).matches("\\d+")) {
                triggerCallbackForMessage(Integer.parseInt(segments.get(0)));
            }
        }
    }

    private JockeyWebViewPayload parseEnvelope(String json) {
        JsonObject object = new JsonParser().parse(json).getAsJsonObject();
        JockeyWebViewPayload envelope = new JockeyWebViewPayload();
        envelope.id = object.has("id") ? object.get("id").getAsInt() : 0;
        envelope.type = object.has("type") ? object.get("type").getAsString() : null;
        envelope.host = object.has("host") && !object.get("host").isJsonNull() ? object.get("host").getAsString() : null;
        envelope.payload = toPayload(object.get("payload"));
        return envelope;
    }

    @SuppressWarnings("unchecked")
    private Map<Object, Object> toPayload(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            return gson.fromJson(element, Map.class);
        }
        if (element.isJsonArray()) {
            List<Object> items = gson.fromJson(element, List.class);
            Map<Object, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < items.size(); i++) {
                map.put(i, items.get(i));
            }
            return map;
        }
        Map<Object, Object> map = new LinkedHashMap<>();
        map.put(0, gson.fromJson(element, Object.class));
        return map;
    }

    private void triggerEventFromWebView(final WebView webView, JockeyWebViewPayload envelope) {
        List<JockeyHandler> handlers = listeners.get(envelope.type);
        if (handlers == null || handlers.isEmpty()) {
            Log.d(TAG, "no handler for " + envelope.type);
            return;
        }
        final int messageId = envelope.id;
        final AtomicInteger pending = new AtomicInteger(handlers.size());
        JockeyHandler.CompletionListener listener = new JockeyHandler.CompletionListener() {
            @Override
            public void onComplete() {
                if (pending.decrementAndGet() == 0) {
                    triggerCallbackOnWebView(webView, messageId);
                }
            }
        };
        for (JockeyHandler handler : new ArrayList<>(handlers)) {
            handler.perform(envelope.payload, listener);
        }
    }

    private void triggerCallbackForMessage(int messageId) {
        JockeyCallback callback;
        synchronized (callbacks) {
            callback = callbacks.get(messageId);
            callbacks.remove(messageId);
        }
        if (callback != null) {
            callback.call();
        }
    }

    private void loadUrl(final WebView webView, final String url) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl(url);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }
}
