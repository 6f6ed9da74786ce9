package com.brivenor.yuxiaoqing.pinad.network;

import android.util.Log;

import d.aa;
import d.ab;
import d.ac;
import d.e_2;
import d.f_2;
import d.v;
import d.x;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class PHttpClient {
    public static final v JSON_MEDIA_TYPE = v.a("application/json; charset=utf-8");

    /**
     * The same map supplies both the query string and the signing fields.
     */
    public static void getWithParams(String url, Map<String, String> pairs, final ResponseCallback callback) {

        Log.d("PHttpClient", "getWithUrl: "+url);
        if (pairs != null) {
            if (pairs.size() > 0) {
                // The "?" is added only for a non-empty map, so an empty map leaves the URL
                // unchanged.
                url = url + "?";
            }

            int position = 0;
            for (Map.Entry<String, String> entry : pairs.entrySet()) {
                // The separator goes before every entry after the first. For example, {a=1, b=2}
                // gives url?a=1&b=2, in map iteration order.
                if (position != 0) {
                    url = url + "&";
                }
                url = url + entry.getKey() + "=" + entry.getValue();
                position++;
            }
        }
        x okHttpClient = new x();

        // A missing appId, deviceId or sdkVersion entry passes null to the native signer.
        String signature = buildSignature(pairs.get("appId"), pairs.get("deviceId"), pairs.get("sdkVersion"));
        aa request = new aa.a_2().b("Sesame-Signature", signature).a(url).a();
        // Both outcomes go to the caller's callback unchanged.
        okHttpClient.a(request).a(new f_2() {

            @Override
            public void a(e_2 call, IOException ie) {
                callback.onFailure(call, ie);
            }

            @Override
            public void a(e_2 call, ac response) throws IOException {
                callback.onResponse(call, response);
            }
        });
    }

    public static void postWithParams(String url, Map<String, String> param, final ResponseCallback callback) {
        // With a null map no request is sent and the callback is never invoked.
        if (param != null) {
            Log.d("PHttpClient", "postWithUrl: "+url);
            // The whole map becomes the JSON body, so the signing fields are sent there as well.
            JSONObject jsonObject = new JSONObject(param);
            String jsonString = jsonObject.toString();
            ab body = ab.a(JSON_MEDIA_TYPE, jsonString);
            x okHttpClient = new x();

            String signature = buildSignature(param.get("appId"), param.get("deviceId"), param.get("sdkVersion"));

            aa request = new aa.a_2()
                    .b("Sesame-Signature", signature)
                    .a(url)
                    .a(body)
                    .a();
            okHttpClient.a(request).a(new f_2() {
                @Override
                public void a(e_2 call, IOException ie) {
                    callback.onFailure(call, ie);
                }

                @Override
                public void a(e_2 call, ac response) throws IOException {
                    callback.onResponse(call, response);
                }
            });
        }
    }

    /**
     * This request carries no Sesame-Signature header.
     */
    public static void getWithUrl(String url, final ResponseCallback callback) {

        x okHttpClient = new x();
        aa request = new aa.a_2().a(url).a();
        okHttpClient.a(request).a(new f_2() {

            @Override
            public void a(e_2 call, IOException ie) {
                callback.onFailure(call, ie);
            }

            @Override
            public void a(e_2 call, ac response) throws IOException {
                callback.onResponse(call, response);
            }
        });
    }

    /**
     * Argument order matters: deviceId goes into the native parameter named sesame, and appId into
     * datamap.
     */
    private static String buildSignature(String appId, String deviceId, String sdkVersion) {
       return PAcrypto.createSignature(appId, deviceId, sdkVersion);
    }
}
