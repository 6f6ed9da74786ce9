/*
 * Fetches native ad campaigns for one ad unit and handles clicks on them. A caller creates an
 * instance with initWithUnitId, sets a delegate, then calls loadAds. The server reply is turned
 * into NACampaign objects, optionally with their icon or big image requested right away, and the
 * list goes to the delegate. registerViewForInteraction then ties a view to one campaign: a click
 * tells the delegate, asks the server whether the ad is ready, and opens either the returned URL
 * or the app's store page. Both requests read the shared AppConfig singleton and choose their
 * server from PinAd's development type.
 */
package com.brivenor.yuxiaoqing.pinad.nativeAd;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.brivenor.yuxiaoqing.pinad.PinAd;
import com.brivenor.yuxiaoqing.pinad.model.AppConfig;
import com.brivenor.yuxiaoqing.pinad.network.PHttpClient;
import com.brivenor.yuxiaoqing.pinad.network.ResponseCallback;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NAManager {

    /**
     * Optional; every delegate call below is guarded by a null check, so without a delegate the
     * results are dropped silently.
     */
    private NAManagerDelegate delegate = null;
    private Context context;
    private String unitId;
    /**
     * Serialized to JSON by Gson and sent as a single request value in loadAds.
     */
    private List<NATemplate> templates;
    /**
     * When true, loadAds starts downloading each campaign's icon or big image, chosen by its
     * dataTemplate, as soon as the campaign is parsed.
     */
    private boolean preloadImages;
    /**
     * Sent with the request and also stamped on every parsed campaign.
     */
    private int adCategory;
    private List<Object> campaigns;

    private Gson gson = new Gson();

    @Keep
    public void setDelegate(NAManagerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Stores the arguments as given, without checks; set a delegate with setDelegate before
     * loadAds if results are wanted.
     */
    @Keep
    public static NAManager initWithUnitId(Context context, String unitId, List<NATemplate> templates, boolean preloadImages, int adCategory) {
        NAManager naManager = new NAManager();

        if (naManager != null) {
            naManager.context = context;
            naManager.unitId = unitId;
            naManager.templates = templates;
            naManager.preloadImages = preloadImages;
            naManager.adCategory = adCategory;
            naManager.campaigns = new ArrayList<>();
        }
        return naManager;
    }

    @Keep
    public void loadAds() {

        AppConfig appConfig = AppConfig.getInstance();


        // Without both ids no request is made and the delegate hears nothing, neither success nor
        // error.
        if (appConfig.deviceId == null || appConfig.appId == null) {
            // ERROR: Default device id or default appId did not set
            return;
        }

        String baseApiUrl = null;

        // Development type 0 picks the staging server and 1 picks the production server; each base
        // URL can be overridden by a JVM system property and otherwise uses a built-in default.
        switch (PinAd.getInstance(context).getDevType()) {
            case 0:
                baseApiUrl = System.getProperty("pinad.native.staging.url", "http://staging.adserver.example:8015");
                break;
            case 1:
                baseApiUrl = System.getProperty("pinad.native.url", "https://api.adserver.example");
                break;
        }

        baseApiUrl += "/api/v1/nativeAd";

        // Values go out as strings: for example adCategory 3 becomes "3", and a single template of
        // type 1 asking for 2 ads becomes the JSON text of a one-element array holding those two
        // numbers.
        Map params = new HashMap<>();
        params.put("appId", appConfig.appId);
        params.put("deviceId", appConfig.deviceId);
        params.put("sdkVersion", PinAd.getInstance(context).getSDKVersion());
        params.put("platform", appConfig.platform);
        params.put("unitId", unitId);
        params.put("templates", gson.toJson(templates));
        params.put("adCategory", adCategory+"");

        PHttpClient.getWithParams(baseApiUrl, params, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures reach the delegate as an Error that carries the exception
                // text.
                if (NAManager.this.delegate != null) {
                    NAManager.this.delegate.nativeAdsFailedToLoadWithError(new Error(e.toString()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An OkHttp body can be read only once, so it is kept as a string and used for
                // both logging and parsing.
                String jSonPayload = response.body().string();

                Log.d("NAManager", "onResponse: " + jSonPayload);

                JsonParser parser = new JsonParser();
                JsonObject jsonObj = null;

                try {
                    jsonObj = (JsonObject) parser.parse(jSonPayload);

                    // The server wraps results as meta.code plus data; only code 200 counts as
                    // success, and any other code is reported as meta code N, so for example 404
                    // arrives as "meta code 404".
                    int statusCode = jsonObj.get("meta")
                            .getAsJsonObject()
                            .get("code")
                            .getAsInt();

                    if (statusCode == 200) {
                        JsonArray jsonArray = jsonObj.get("data").getAsJsonArray();

                        List<NACampaign> campaigns = new ArrayList<>();

                        for (int i = 0; i < jsonArray.size(); i++) {
                            final JsonObject obj = jsonArray.get(i).getAsJsonObject();

                            final NACampaign campaign = new NACampaign();

                            // Each key is read without a presence check, so every entry of data is
                            // expected to carry all of them.
                            campaign.unitId = obj.get("unitId").getAsString();
                            campaign.adId = obj.get("adId").getAsString();
                            campaign.packageName = obj.get("packageName").getAsString();
                            campaign.appName = obj.get("appName").getAsString();
                            campaign.appDesc = obj.get("appDesc").getAsString();
                            campaign.appSize = obj.get("appSize").getAsString();
                            campaign.appStar = obj.get("appStar").getAsDouble();
                            campaign.downloadUrl = obj.get("downloadUrl").getAsString();
                            campaign.iconUrl = obj.get("iconUrl").getAsString();
                            campaign.imageUrl = obj.get("imageUrl").getAsString();
                            campaign.adCall = obj.get("adCall").getAsString();
                            campaign.sourceType = obj.get("sourceType").getAsInt();
                            campaign.timestamp = obj.get("timestamp").getAsDouble();
                            campaign.dataTemplate = obj.get("dataTemplate").getAsInt();
                            // Copied from this manager's request rather than read from the reply.
                            campaign.adCategory = NAManager.this.adCategory;

                            // Preloading follows dataTemplate: 1 fetches only the icon, 2 fetches
                            // only the big image, and any other value fetches nothing.
                            if (preloadImages == true) {
                                if (campaign.dataTemplate == 1) {   // only icon

                                    // Load Icon Image
                                    PHttpClient.getWithUrl(campaign.iconUrl, new ResponseCallback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            // A failed preload is only logged; the campaign stays
                                            // in the list with its bitmap still null.
                                            Log.d("NAManager", "onFailure: " + e);
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            InputStream inputStream = response.body().byteStream();
                                            campaign.icon = BitmapFactory.decodeStream(inputStream);
                                        }
                                    });

                                } else if (campaign.dataTemplate == 2) { // big image

                                    // Load Image
                                    PHttpClient.getWithUrl(campaign.imageUrl, new ResponseCallback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            Log.d("NAManager", "onFailure: " + e);
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            InputStream inputStream = response.body().byteStream();
                                            campaign.image = BitmapFactory.decodeStream(inputStream);
                                        }
                                    });
                                }
                            }
                            // Nothing here waits for the preload callbacks, so icon or image may
                            // still be null when the delegate gets the list; NACampaign's load
                            // methods return the bitmap once it has arrived, or fetch it
                            // themselves.
                            campaigns.add(campaign);
                        }

                        // An empty data array still counts as success and delivers an empty list.
                        if (NAManager.this.delegate != null) {
                            NAManager.this.delegate.nativeAdsLoaded(campaigns);
                        }
                    } else if (NAManager.this.delegate != null) {
                        NAManager.this.delegate.nativeAdsFailedToLoadWithError(new Error("meta code " + statusCode));
                    }

                } catch (JsonIOException e) {
                    // Malformed JSON is only printed, and the delegate gets neither callback.
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Keep
    public void registerViewForInteraction(View view, final NACampaign campaign) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With a null campaign the click does nothing.
                if (campaign != null) {
                    // The delegate is told before the server round trip, so it learns of the click
                    // even when the config check or the request below fails.
                    if (delegate != null) {
                        delegate.nativeAdDidClick(campaign);
                    }

                    final String packageName = campaign.packageName;

                    AppConfig appConfig = AppConfig.getInstance();
                    // Same precondition as loadAds; without both ids the click only reaches the
                    // delegate.
                    if (appConfig.deviceId == null || appConfig.appId == null) {
                        // ERROR: Default device id or default appId did not set
                        return;
                    }

                    String baseApiUrl = null;

                    switch (PinAd.getInstance(context).getDevType()) {
                        case 0:
                            baseApiUrl = System.getProperty("pinad.native.staging.url", "http://staging.adserver.example:8015");
                            break;
                        case 1:
                            baseApiUrl = System.getProperty("pinad.native.url", "https://api.adserver.example");
                            break;
                    }

                    // The click report goes to the start endpoint under the same base URL that
                    // loadAds uses, and identifies the clicked ad by adId.
                    baseApiUrl += "/api/v1/nativeAd/start";

                    Map<String, String> params = new HashMap<>();
                    params.put("appId", appConfig.appId);
                    params.put("deviceId", appConfig.deviceId);
                    params.put("sdkVersion", PinAd.getInstance(context).getSDKVersion());
                    params.put("userId", appConfig.userId);
                    params.put("adId", campaign.adId);

                    PHttpClient.postWithParams(baseApiUrl, params, new ResponseCallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String jSonPayload = response.body().string();

                            Log.d("NAManager", "onResponse: " + jSonPayload);

                            JsonParser parser = new JsonParser();
                            JsonObject jsonObj = null;

                            try {
                                jsonObj = (JsonObject) parser.parse(jSonPayload);
                                jsonObj = jsonObj.get("data").getAsJsonObject();

                                if (jsonObj != null) {
                                    // result is the server's readiness flag; false sends the user
                                    // straight to the store page.
                                    boolean isReady = jsonObj.get("result").getAsBoolean();

                                    // Opening order: when result is true, a non-empty url wins,
                                    // then the store page for packageName; when result is false,
                                    // only the store page is tried; if both url and packageName
                                    // are empty, nothing opens.
                                    if (isReady) {
                                        String adCall = jsonObj.get("url").getAsString();

                                        if (adCall != null && adCall.length() > 0 ) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adCall));
                                            // startActivity from a Context that is not an Activity
                                            // requires FLAG_ACTIVITY_NEW_TASK, and context here
                                            // may be any Context.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        } else if (packageName != null && !packageName.equals("")) { // adCall is empty, 2nd priority: packageName
                                            // The market scheme is tried first so an installed
                                            // store app handles it; if no activity accepts it,
                                            // ActivityNotFoundException falls through to the web
                                            // store page for the same package id.
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            } catch (android.content.ActivityNotFoundException anfe) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            }
                                        }
                                    } else {
                                        if (packageName != null && !packageName.equals("")) { // ad isn't ready, 1st priority: packageName
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            } catch (android.content.ActivityNotFoundException anfe) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            }
                                        }
                                    }
                                }

                            } catch (JsonIOException e) {
                                e.printStackTrace();
                            } catch (JsonSyntaxException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Clears whatever click listener the view has, not only one set by registerViewForInteraction.
     */
    @Keep
    public void unregisterView(View view) {
        view.setOnClickListener(null);
    }

}
