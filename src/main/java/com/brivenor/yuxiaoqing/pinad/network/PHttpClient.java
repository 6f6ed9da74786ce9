/*
 * Sends HTTP requests asynchronously with OkHttp and hands each outcome, failure or response, to a
 * ResponseCallback. The GET-with-parameters path appends the map as a query string, and the POST
 * path serializes the map to a JSON body. Both of these paths add a Sesame-Signature header built
 * by the native routine from the appId, deviceId and sdkVersion entries. getWithUrl sends a bare
 * GET with no header. Each call builds its own OkHttpClient, and callbacks run on OkHttp's
 * background threads, not the caller's.
 */
package com.brivenor.yuxiaoqing.pinad.network;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class PHttpClient {
    /**
     * Content type for the JSON bodies sent by postWithParams.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Keys and values are concatenated as given. For example, base "/ads" with {appId=a,
     * deviceId=d} becomes "/ads?appId=a&deviceId=d", ordered by the map's iteration order.
     */
    public static void getWithParams(String url, Map<String, String> pairs, final ResponseCallback callback) {

        Log.d("PHttpClient", "getWithUrl: "+url);
        if (pairs != null) {
            // The "?" is added only when there is at least one pair, so an empty map leaves the
            // url unchanged.
            if (pairs.size() > 0) {
                url = url + "?";
            }

            int position = 0;
            for (Map.Entry<String, String> entry : pairs.entrySet()) {
                // position counts the pairs already written, so "&" goes between pairs but never
                // before the first.
                if (position != 0) {
                    url = url + "&";
                }
                url = url + entry.getKey() + "=" + entry.getValue();
                position++;
            }
        }
        OkHttpClient okHttpClient = new OkHttpClient();

        // A null map signs with three nulls, and a map lacking one of the keys passes null for
        // that key.
        String signature = pairs != null
                ? buildSignature(pairs.get("appId"), pairs.get("deviceId"), pairs.get("sdkVersion"))
                : buildSignature(null, null, null);
        Request request = new Request.Builder().header("Sesame-Signature", signature).url(url).build();
        // enqueue returns at once, and the callback is invoked later from a background thread.
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException ie) {
                callback.onFailure(call, ie);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(call, response);
            }
        });
    }

    /**
     * The map becomes a flat JSON object, e.g. {"appId":"a"}. A null map sends nothing, and the
     * callback is never called.
     */
    public static void postWithParams(String url, Map<String, String> param, final ResponseCallback callback) {
        if (param != null) {
            Log.d("PHttpClient", "postWithUrl: "+url);
            JSONObject jsonObject = new JSONObject(param);
            String jsonString = jsonObject.toString();
            RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, jsonString);
            OkHttpClient okHttpClient = new OkHttpClient();

            String signature = buildSignature(param.get("appId"), param.get("deviceId"), param.get("sdkVersion"));

            Request request = new Request.Builder()
                    .header("Sesame-Signature", signature)
                    .url(url)
                    .post(body)
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException ie) {
                    callback.onFailure(call, ie);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    callback.onResponse(call, response);
                }
            });
        }
    }

    /**
     * Sends no signature header and no parameters.
     */
    public static void getWithUrl(String url, final ResponseCallback callback) {

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException ie) {
                callback.onFailure(call, ie);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(call, response);
            }
        });
    }

    /**
     * appId fills the native datamap argument and deviceId fills the sesame argument.
     */
    private static String buildSignature(String appId, String deviceId, String sdkVersion) {
       return PAcrypto.createSignature(appId, deviceId, sdkVersion);
    }
}
