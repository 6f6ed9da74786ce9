// Stand-in for the PinAd ad server (offer wall, app wall and native-ad hosts): serves what a test hands it and records every request.
package com.brivenor.yuxiaoqing.pinad.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A plain HTTP/1.1 server on an ephemeral 127.0.0.1 port. It speaks HTTP over a ServerSocket
 * itself because the SDK sends query values unencoded (userId "…|Android_Wallet", the native-ad
 * templates JSON), which the JDK's com.sun.net.httpserver rejects as a bad request line.
 *
 * Point the app at it with System.setProperty("pinad.base.url", server.baseUrl()) and
 * System.setProperty("pinad.native.url", server.baseUrl()) before PinAd.getInstance.
 */
public class PinAdServer {

    /** One request as the server received it. */
    public static class Request {
        public final String method;
        public final String path;
        /** The raw query string, or null. */
        public final String query;
        /** The query parameters, decoded. */
        public final Map<String, String> params;
        /** Header names in lower case. */
        public final Map<String, String> headers;
        public final String body;

        Request(String method, String path, String query, Map<String, String> params,
                Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.params = params;
            this.headers = headers;
            this.body = body;
        }

        /** The Sesame-Signature header, or null. */
        public String signature() {
            return headers.get("sesame-signature");
        }

        /** The JSON body as a map (empty without a body). */
        public Map<String, Object> json() {
            if (body == null || body.isEmpty()) {
                return new LinkedHashMap<>();
            }
            return GSON.fromJson(body, new TypeToken<Map<String, Object>>() { }.getType());
        }

        @Override
        public String toString() {
            return method + " " + path + (query != null ? "?" + query : "") + (body.isEmpty() ? "" : " " + body);
        }
    }

    private static final Gson GSON = new Gson();
    /** A 1x1 PNG, served for any /images/ path (the native ads' icon and image URLs). */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP4z8DwHwAFAAH/VscvDQAAAABJRU5ErkJggg==");

    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private volatile List<Map<String, Object>> startInfo = new ArrayList<>();
    private volatile List<Map<String, Object>> offers = new ArrayList<>();
    private volatile List<Map<String, Object>> appWallApps = new ArrayList<>();
    private volatile List<Map<String, Object>> nativeAds = new ArrayList<>();
    private volatile boolean startResult = true;
    private volatile boolean finishResult = true;
    private volatile boolean nativeAdStartResult = true;
    private volatile String nativeAdStartUrl = "";

    private ServerSocket serverSocket;
    private ExecutorService pool;

    public synchronized PinAdServer start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        pool = Executors.newCachedThreadPool();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                acceptLoop(serverSocket);
            }
        });
        return this;
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        if (pool != null) {
            pool.shutdownNow();
        }
        serverSocket = null;
        pool = null;
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort();
    }

    /** connect's data.startInfo: the campaigns the device started ({appBundleId, appUseSdk, campaignId, ...}). */
    public void setStartInfo(List<Map<String, Object>> startInfo) {
        this.startInfo = new ArrayList<>(startInfo);
    }

    /** The offer wall list (and loadOfferList's offers). */
    public void setOffers(List<Map<String, Object>> offers) {
        this.offers = new ArrayList<>(offers);
    }

    /** The app wall list. */
    public void setAppWallApps(List<Map<String, Object>> apps) {
        this.appWallApps = new ArrayList<>(apps);
    }

    /** data.result of offerwall/start and appwall/start (true unless set). */
    public void setStartResult(boolean result) {
        this.startResult = result;
    }

    /** data of offerwall/finish (true unless set). */
    public void setFinishResult(boolean result) {
        this.finishResult = result;
    }

    /** nativeAd's data: the ads ({unitId, adId, packageName, ..., dataTemplate}). */
    public void setNativeAds(List<Map<String, Object>> ads) {
        this.nativeAds = new ArrayList<>(ads);
    }

    /** nativeAd/start's data: {result, url}. */
    public void setNativeAdStart(boolean result, String url) {
        this.nativeAdStartResult = result;
        this.nativeAdStartUrl = url;
    }

    /** Every request received, in order. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The requests made to one path, in order. */
    public List<Request> requests(String path) {
        List<Request> list = new ArrayList<>();
        for (Request request : requests()) {
            if (request.path.equals(path)) {
                list.add(request);
            }
        }
        return list;
    }

    /**
     * The URL the pages' script loads to raise a Jockey event: jockey://event/&lt;id&gt;?&lt;the
     * URI-encoded JSON {id, type, host, payload}&gt;.
     */
    public static String jockeyEventUrl(int id, String type, String host, Object payload) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("id", id);
        envelope.put("type", type);
        envelope.put("host", host);
        envelope.put("payload", payload);
        try {
            String json = URLEncoder.encode(GSON.toJson(envelope), "UTF-8").replace("+", "%20");
            return "jockey://event/" + id + "?" + json;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptLoop(ServerSocket socket) {
        while (!socket.isClosed()) {
            final Socket connection;
            try {
                connection = socket.accept();
            } catch (IOException e) {
                return;
            }
            ExecutorService executor = pool;
            if (executor == null) {
                closeQuietly(connection);
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    serve(connection);
                }
            });
        }
    }

    private void serve(Socket connection) {
        try {
            InputStream in = connection.getInputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            String[] parts = requestLine.split(" ");
            String method = parts[0];
            String target = parts.length > 1 ? parts[1] : "/";
            Map<String, String> headers = new LinkedHashMap<>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                }
            }
            byte[] body = new byte[0];
            if (headers.containsKey("content-length")) {
                body = readBytes(in, Integer.parseInt(headers.get("content-length")));
            }
            int q = target.indexOf('?');
            String path = q >= 0 ? target.substring(0, q) : target;
            String query = q >= 0 ? target.substring(q + 1) : null;
            Request request = new Request(method, path, query, parseQuery(query), headers,
                    new String(body, StandardCharsets.UTF_8));
            requests.add(request);
            respond(connection.getOutputStream(), request);
        } catch (IOException ignored) {
        } finally {
            closeQuietly(connection);
        }
    }

    private void respond(OutputStream out, Request request) throws IOException {
        String path = request.path;
        if (path.startsWith("/images/")) {
            write(out, 200, "image/png", PNG);
            return;
        }
        Object data;
        switch (path) {
            case "/api/v1/connect":
                Map<String, Object> connectData = new LinkedHashMap<>();
                connectData.put("startInfo", startInfo);
                data = connectData;
                break;
            case "/api/v1/offerwall/list":
                data = offers;
                break;
            case "/api/v1/appwall/list":
                data = appWallApps;
                break;
            case "/api/v1/offerwall/start":
            case "/api/v1/appwall/start":
                Map<String, Object> startData = new LinkedHashMap<>();
                startData.put("result", startResult);
                data = startData;
                break;
            case "/api/v1/offerwall/finish":
                data = finishResult;
                break;
            case "/api/v1/nativeAd":
                data = nativeAds;
                break;
            case "/api/v1/nativeAd/start":
                Map<String, Object> nativeStart = new LinkedHashMap<>();
                nativeStart.put("result", nativeAdStartResult);
                nativeStart.put("url", nativeAdStartUrl);
                data = nativeStart;
                break;
            case "/offerwall_webview.html":
                write(out, 200, "text/html; charset=utf-8", page("Offer wall", true).getBytes(StandardCharsets.UTF_8));
                return;
            case "/appwall_webview.html":
                write(out, 200, "text/html; charset=utf-8", page("App wall", false).getBytes(StandardCharsets.UTF_8));
                return;
            default:
                write(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("code", 200);
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("meta", meta);
        envelope.put("data", data);
        write(out, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The wall page: lists the offers the app hands it (web_loaded) and raises the Jockey events
     * pinad_load, pinad_download, pinad_close and, on the offer wall, pinad_list and pinad_back.
     */
    private static String page(String title, boolean offerWall) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title>"
                + "<style>body{font-family:sans-serif;margin:0}header{background:#DB7769;color:#fff;padding:12px}"
                + "li{padding:8px;border-bottom:1px solid #ddd;list-style:none}ul{padding:0;margin:0}</style></head>\n"
                + "<body><header><b>" + title + "</b> <button id=\"close\">Close</button></header>\n"
                + (offerWall ? "<div><button id=\"top\">Top rewards</button> <button id=\"all\">All offers</button></div>\n" : "")
                + "<ul id=\"offers\"></ul><p id=\"note\"></p>\n"
                + "<script>\n"
                + "var Jockey = {listeners: {}, callbacks: {}, messageCount: 0,\n"
                + "  on: function(type, fn) { (this.listeners[type] = this.listeners[type] || []).push(fn); },\n"
                + "  send: function(type, payload, complete) {\n"
                + "    var id = this.messageCount++;\n"
                + "    if (complete) { this.callbacks[id] = complete; }\n"
                + "    this.dispatch('event', {id: id, type: type, host: window.location.host, payload: payload});\n"
                + "  },\n"
                + "  dispatch: function(kind, envelope) {\n"
                + "    var iframe = document.createElement('iframe');\n"
                + "    iframe.style.display = 'none';\n"
                + "    iframe.src = 'jockey://' + kind + '/' + envelope.id + '?' + encodeURIComponent(JSON.stringify(envelope));\n"
                + "    document.body.appendChild(iframe);\n"
                + "    setTimeout(function() { iframe.parentNode.removeChild(iframe); }, 0);\n"
                + "  },\n"
                + "  trigger: function(type, messageId, json) {\n"
                + "    var list = this.listeners[type] || [];\n"
                + "    for (var i = 0; i < list.length; i++) { list[i](json); }\n"
                + "    this.dispatch('callback', {id: messageId});\n"
                + "  },\n"
                + "  triggerCallback: function(id) {\n"
                + "    var fn = this.callbacks[id];\n"
                + "    if (fn) { delete this.callbacks[id]; fn(); }\n"
                + "  }\n"
                + "};\n"
                + "var offers = [];\n"
                + "function note(text) { document.getElementById('note').textContent = text; }\n"
                + "function render(list) {\n"
                + "  var ul = document.getElementById('offers');\n"
                + "  while (ul.firstChild) { ul.removeChild(ul.firstChild); }\n"
                + "  for (var i = 0; i < list.length; i++) { (function(offer) {\n"
                + "    var li = document.createElement('li');\n"
                + "    li.appendChild(document.createTextNode(offer.appName + ' +' + offer.reward + ' '));\n"
                + "    var get = document.createElement('button');\n"
                + "    get.textContent = 'Get';\n"
                + "    get.onclick = function() { Jockey.send('pinad_download', {appBundleId: offer.appBundleId,"
                + " campaignId: offer.campaignId, appUrl: offer.appUrl, reward: offer.reward}); };\n"
                + "    li.appendChild(get);\n"
                + "    ul.appendChild(li);\n"
                + "  })(list[i]); }\n"
                + "}\n"
                + "Jockey.on('web_loaded', function(data) { offers = data || []; render(offers); });\n"
                + "Jockey.on('pinad_existed', function() { note('Already installed'); });\n"
                + "document.getElementById('close').onclick = function() { Jockey.send('pinad_close'); };\n"
                + (offerWall
                ? "document.getElementById('top').onclick = function() {\n"
                + "  var top = offers.slice().sort(function(a, b) { return b.reward - a.reward; }).slice(0, 3);\n"
                + "  Jockey.send('pinad_list', top); Jockey.send('pinad_load');\n"
                + "};\n"
                + "document.getElementById('all').onclick = function() { Jockey.send('pinad_back'); Jockey.send('pinad_load'); };\n"
                : "")
                + "window.onload = function() { Jockey.send('pinad_load'); };\n"
                + "</script></body></html>\n";
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(decode(key), decode(value));
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return text;
        }
    }

    private static void write(OutputStream out, int code, String contentType, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: " + contentType + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(bytes, read, length - read);
            if (n == -1) {
                throw new SocketException("body ended early");
            }
            read += n;
        }
        return bytes;
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
