/*
 * Singleton client for an offer-wall and app-wall ad service. It gathers app and device details
 * into an AppConfig, posts them to a connect endpoint, fetches both wall lists, caches them as
 * JSON array strings and opens web-view activities that receive a cache plus a page URL. The
 * expected order is getInstance, then setAppKey and setUserId, then start to obtain the device id,
 * then connect. A successful connect reply posts handler messages that load any missing list on
 * the main looper, and the show methods either reuse a cache or fetch one first. Starting and
 * finishing campaigns post to their own endpoints, and finishing removes the campaign from the
 * offer cache and refreshes the stored has-data flag.
 */
package com.brivenor.yuxiaoqing.pinad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.brivenor.yuxiaoqing.pinad.activities.AppWallWebViewActivity;
import com.brivenor.yuxiaoqing.pinad.activities.OfferWallWebViewActivity;
import com.brivenor.yuxiaoqing.pinad.device.DeviceInfo2;
import com.brivenor.yuxiaoqing.pinad.model.AppConfig;
import com.brivenor.yuxiaoqing.pinad.model.KeyValuePair;
import com.brivenor.yuxiaoqing.pinad.network.PHttpClient;
import com.brivenor.yuxiaoqing.pinad.network.ResponseCallback;
import com.brivenor.yuxiaoqing.pinad.model2.OfferItem;
import com.brivenor.yuxiaoqing.pinad.model2.OfferListener;
import com.brivenor.yuxiaoqing.pinad.preferences.PinAdPreferences;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PinAd {

    /**
     * Loads the native library at most once per instance. The flag is set only after a successful
     * load, so a failed load is retried on the next call. Catching UnsatisfiedLinkError as well as
     * Exception means a missing library only prints a trace instead of crashing the caller.
     */
    @Keep
    public void loadLibraryOnce() {
        try {
            if (!this.libraryLoaded) {
                System.loadLibrary("pacrypto");
                this.libraryLoaded = true;
            }
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazy singleton. The context is stored only on the first call, and later calls ignore their
     * argument and return the same instance.
     */
    @Keep
    public static PinAd getInstance(Context ctx) {
        if (instance == null) {
            // Must come before construction: the handler field initializer calls
            // PinAd.context.getMainLooper(), so a null context here would throw while building the
            // instance.
            context = ctx;
            instance = new PinAd();
            instance.initConfig();
            PinAdPreferences.getInstance().init(context);
        }
        return instance;
    }

    /**
     * Fills the config from DeviceInfo2 and both wall types from the default 2. appKey, userId and
     * deviceId stay null, so every request method returns early until setAppKey, setUserId and
     * start supply them.
     */
    private void initConfig() {
        DeviceInfo2 sys = DeviceInfo2.getInstance(context);
        this.config = AppConfig.create();
        this.config.appName = sys.getAppName();
        this.config.appVersion = sys.getAppVersion();
        this.config.platform = sys.getSdkType();
        this.config.platformVersion = sys.getOsVersion();
        this.config.location = sys.getCountry2();
        this.config.language = sys.getLanguage2();
        this.config.appWallType = 2;
        this.config.offerWallType = 2;
        this.config.parameters = null;
        this.config.appKey = null;
        this.config.userId = null;
        this.config.deviceId = null;
        this.devType = PinAdDevTypeRelease;
        // Every request URL and web page URL below is this value with an endpoint path appended.
        this.baseUrl = System.getProperty("pinad.base.url", "");
    }


    /**
     * The one value is stored as both appKey and appId, but the requests send appKey under the
     * "appId" parameter.
     */
    @Keep
    public void setAppKey(String s) {
        this.config.appKey = s;
        this.config.appId = s;
    }

    @Keep
    public void setUserId(String s) {
        this.config.userId = s;
    }

    @Keep
    public void setDelegate(PinAdDelegate delegate) {
        this.delegate = delegate;
    }


    /**
     * Only the offer wall list requests in loadOfferWall and showOfferWall_WV send this map, as
     * its toString() under "info" (for example {a=1}); app wall requests and loadOfferList ignore
     * it.
     */
    @Keep
    public void setParameters(Map<String, String> parameters) {
        this.config.parameters = parameters;
    }

    /**
     * Sent as the "appwallType" query value by loadAppWall and showAppWall_WV, so 2 becomes "2".
     */
    @Keep
    public void setAppWallType(int wallType) {
        this.config.appWallType = wallType;
    }

    /**
     * Sent as "offerwallType" by every offer wall list request, so 2 becomes "2".
     */
    @Keep
    public void setOfferWallType(int wallType) {
        this.config.offerWallType = wallType;
    }


    /**
     * When false, connect, the wall loads and shows, startCampaign, finishOffer and startOffer
     * return at once; loadOfferList does not check this flag.
     */
    @Keep
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stores the type and re-reads baseUrl from the pinad.base.url system property; getDevType
     * returns the stored type unchanged.
     */
    @Keep
    public void setDevType(int type) {
        this.devType = type;
        switch (devType) {
            case PinAdDevTypeDebug:
                this.baseUrl = System.getProperty("pinad.base.url", "");
                break;
            case PinAdDevTypeRelease:
                this.baseUrl = System.getProperty("pinad.base.url", "");
                break;
            default:
                this.baseUrl = System.getProperty("pinad.base.url", "");
                break;
        }
    }

    @Keep
    public int getDevType() {
        return this.devType;
    }


    /**
     * Fetches the device id from DeviceInfo2 only while none is stored. Once set, it is never
     * fetched again.
     */
    @Keep
    public void start() {
        if (this.config.deviceId == null) {
            String advertisingid = DeviceInfo2.getInstance(context).getAdSdkInfo();
            Log.e("PinAd", "deviceId = " + advertisingid);
            // A null id leaves deviceId null, so connect and the other requests stay no-ops until
            // a later start call succeeds.
            if (advertisingid == null) {
                Log.d("PinAd", "start: obtain deviceId faild");
                return;
            }
            this.config.deviceId = advertisingid;
        }
    }

    /**
     * True after a connect reply with meta code 200, false after a network failure; a non-200
     * reply or a parse error leaves the previous value.
     */
    @Keep
    public boolean isActivited() {
        return activated;
    }

    /**
     * Posts app, platform and device details to the connect endpoint. It needs enabled, a deviceId
     * and an appKey, but not a userId.
     */
    @Keep
    public void connect() {
        if (!this.enabled) {
            return;
        }
        if (this.config.deviceId == null) {
            return;
        }

        if (this.config.appKey == null) {
            return;
        }

        final String url = this.baseUrl + ApiConnect;

        Map<String, String> params = new HashMap<>();
        params.put("appId", this.config.appKey);
        params.put("platform", this.config.platform);
        params.put("platformVersion", this.config.platformVersion);
        params.put("location", this.config.location);
        params.put("language", this.config.language);
        params.put("sdkVersion", getSDKVersion());
        params.put("deviceId", this.config.deviceId);

        PHttpClient.postWithParams(url, params, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                Log.e("PinAd", "onFailure: " + ex);
                activated = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.d("PinAd", "onResponse: " + resp);
                try {
                    JSONObject respObj = new JSONObject(resp);
                    JSONObject meta = respObj.getJSONObject("meta");
                    int code = meta.getInt("code");
                    // Only code 200 reads data.startInfo and marks the client activated.
                    if (code == 200) {
                        JSONObject data = respObj.getJSONObject("data");
                        JSONArray array = data.getJSONArray("startInfo");
                        List<Map<String, Object>> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); ++i) {
                            JSONObject object = (JSONObject) array.get(i);
                            String bundle = object.getString("appBundleId");
                            int use = object.getInt("appUseSdk");
                            boolean installed = DeviceInfo2.getInstance(context).isPackageInstalled(bundle);
                            // An entry such as {"appBundleId":"x","appUseSdk":0} is forwarded only
                            // when package x is installed; appUseSdk 1 or an absent package skips
                            // it.
                            if (installed && use == 0) {
                                Map<String, Object> map = new HashMap<>();
                                // Every field of the entry is copied as-is, so the delegate sees
                                // the raw JSONObject values under their server keys.
                                Iterator iter = object.keys();
                                while (iter.hasNext()) {
                                    String key = (String) iter.next();
                                    Object val = object.get(key);
                                    map.put(key, val);
                                }
                                if (delegate != null) {
                                    delegate.pinadNotify(map);
                                }
                            }
                        }
                        activated = true;
                    }
                    // Reached for any parsed meta code, not just 200, but skipped when parsing
                    // throws first. The messages hand the list loads to the main looper via
                    // handleMessage, and only the missing caches are requested.
                    if (offerWallCache == null) {
                        handler.sendEmptyMessage(0);
                    }
                    if (appWallCache == null) {
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * Fetches page 0 of the offer wall into offerWallCache. It also needs a userId, so when
     * setUserId has not been called by the time connect replies, the cache stays null until a show
     * call fetches it.
     */
    private void loadOfferWall() {
        if (!this.enabled) {
            return;
        }
        if (this.config.deviceId == null) {
            return;
        }

        if (this.config.appKey == null) {
            return;
        }
        if (this.config.userId == null) {
            return;
        }


        final String url = this.baseUrl + ApiOfferWallList;

        Map<String, String> params = new HashMap<>();
        params.put("appId", this.config.appKey);
        params.put("deviceId", this.config.deviceId);
        params.put("platform", this.config.platform);
        params.put("pageId", "0");
        params.put("userId", this.config.userId);
        params.put("sdkVersion", getSDKVersion());
        params.put("offerwallType", this.config.offerWallType + "");
        if (this.config.parameters != null) {
            params.put("info", this.config.parameters.toString());
        }

        PHttpClient.getWithParams(url, params, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                Log.d("PinAd", "onFailure: " + ex.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.d("PinAd", "onResponse: " + resp);

                // Checked again on arrival because showOfferWall_WV may have filled the cache
                // while this request was in flight; the first reply to arrive wins.
                if (PinAd.this.offerWallCache == null) {
                    try {
                        JSONObject respObj = new JSONObject(resp);
                        JSONObject meta = respObj.getJSONObject("meta");
                        int code = meta.getInt("code");
                        if (code == 200) {

                            // Each element of the data array must be an object, since the cast
                            // below throws otherwise and the whole reply is dropped by the catch.
                            JSONArray array = respObj.getJSONArray("data");

                            List<Map<String, Object>> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); ++i) {
                                JSONObject object = (JSONObject) array.get(i);

                                Map<String, Object> map = new HashMap<>();
                                Iterator iter = object.keys();
                                while (iter.hasNext()) {
                                    String key = (String) iter.next();
                                    Object val = object.get(key);
                                    map.put(key, val);
                                }
                                list.add(map);
                            }
                            // remove installed app info
                            list = DeviceInfo2.getInstance(PinAd.context).removeInstalledMaps(list);

                            // Serialized with Gson as a JSON array of maps, the form the offer
                            // wall activity receives as mainCacheDatas and finishOffer parses
                            // back.
                            PinAd.this.offerWallCache = PinAd.this.gson.toJson(list);
                            // Records whether any offers remain after filtering, which isEmpty
                            // reads.
                            updateState();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });

    }

    /**
     * App wall counterpart of loadOfferWall. It sends no "info", does not filter out installed
     * apps and stores the server's data array verbatim. It does not call updateState, so the
     * has-data flag reflects only the offer wall.
     */
    private void loadAppWall() {
        if (!this.enabled) {
            return;
        }
        if (this.config.deviceId == null) {
            return;
        }

        if (this.config.appKey == null) {
            return;
        }

        if (this.config.userId == null) {
            return;
        }

        final String url = this.baseUrl + ApiAppWallList;

        Map<String, String> params = new HashMap<>();
        params.put("appId", this.config.appKey);
        params.put("deviceId", this.config.deviceId);
        params.put("platform", this.config.platform);
        params.put("pageId", "0");
        params.put("userId", this.config.userId);
        params.put("sdkVersion", getSDKVersion());
        params.put("appwallType", this.config.appWallType + "");

        PHttpClient.getWithParams(url, params, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                Log.d("PinAd", "onFailure: " + ex.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.d("PinAd", "onResponse: " + resp);

                // Skipped when showAppWall_WV has already filled the cache during this request.
                if (PinAd.this.appWallCache == null) {
                    JsonParser parser = new JsonParser();
                    try {
                        JsonObject jobject = (JsonObject) parser.parse(resp);
                        JsonObject meta = jobject.get("meta").getAsJsonObject();
                        int code = meta.get("code").getAsInt();
                        if (code == 200) {
                            JsonArray arr = jobject.get("data").getAsJsonArray();
                            // Compact JSON text of the array, passed unchanged to
                            // AppWallWebViewActivity.
                            PinAd.this.appWallCache = arr.toString();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            }
        });

    }


    /**
     * Opens the offer wall, fetching the list first when nothing is cached. With silent true it
     * only fills the cache and opens no screen. Unlike loadOfferWall, the fetch branch overwrites
     * the cache without re-checking it.
     */
    @Keep
    public void showOfferWall_WV(final boolean silent) {
        if (!this.enabled) {
            return;
        }

        // Once set, offerWallCache is never cleared here, so later calls always take the else
        // branch and reuse the stored list.
        if (this.offerWallCache == null) {
            if (this.config.deviceId == null) {
                return;
            }

            if (this.config.appKey == null) {
                return;
            }
            if (this.config.userId == null) {
                return;
            }

            final String url = this.baseUrl + ApiOfferWallList;

            Map<String, String> params = new HashMap<>();
            params.put("appId", this.config.appKey);
            params.put("deviceId", this.config.deviceId);
            params.put("platform", this.config.platform);
            params.put("pageId", "0");
            params.put("userId", this.config.userId);
            params.put("sdkVersion", getSDKVersion());
            params.put("offerwallType", this.config.offerWallType + "");
            if (this.config.parameters != null) {
                params.put("info", this.config.parameters.toString());
            }

            PHttpClient.getWithParams(url, params, new ResponseCallback() {
                @Override
                public void onFailure(Call call, IOException ex) {
                    Log.d("PinAd", "onFailure: " + ex.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String resp = response.body().string();
                    Log.d("PinAd", "onResponse: " + resp);
                    try {
                        JSONObject respObj = new JSONObject(resp);
                        JSONObject meta = respObj.getJSONObject("meta");
                        int code = meta.getInt("code");
                        if (code == 200) {
                            JSONArray array = respObj.getJSONArray("data");
                            List<Map<String, Object>> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); ++i) {
                                JSONObject object = (JSONObject) array.get(i);
                                Map<String, Object> map = new HashMap<>();
                                Iterator iter = object.keys();
                                while (iter.hasNext()) {
                                    String key = (String) iter.next();
                                    Object val = object.get(key);
                                    map.put(key, val);
                                }
                                list.add(map);
                            }

                            // remove installed app info
                            list = DeviceInfo2.getInstance(PinAd.context).removeInstalledMaps(list);

                            PinAd.this.offerWallCache = PinAd.this.gson.toJson(list);

                            // Runs before the activity starts, so the has-data flag already
                            // matches the list being shown.
                            updateState();

                            if (silent == false) {
                                Intent intent = new Intent(PinAd.context, OfferWallWebViewActivity.class);
                                intent.putExtra("mainCacheDatas", PinAd.this.offerWallCache);
                                intent.putExtra("url", PinAd.this.baseUrl + OfferWallWebUIUrl);
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a
                                // non-Activity context such as the application context stored by
                                // getInstance.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PinAd.context.startActivity(intent);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });

        } else {
            if (silent == false) {
                Intent intent = new Intent(context, OfferWallWebViewActivity.class);
                intent.putExtra("mainCacheDatas", this.offerWallCache);
                intent.putExtra("url", this.baseUrl + OfferWallWebUIUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        }
    }

    /**
     * App wall counterpart of showOfferWall_WV with no silent mode. A cached list opens at once;
     * otherwise the list is fetched, cached and then shown.
     */
    @Keep
    public void showAppWall_WV() {
        if (!this.enabled) {
            return;
        }

        if (this.appWallCache == null) {

            if (this.config.deviceId == null) {
                return;
            }

            if (this.config.appKey == null) {
                return;
            }

            if (this.config.userId == null) {
                return;
            }

            final String url = this.baseUrl + ApiAppWallList;

            Map<String, String> params = new HashMap<>();
            params.put("appId", this.config.appKey);
            params.put("deviceId", this.config.deviceId);
            params.put("platform", this.config.platform);
            params.put("pageId", "0");
            params.put("userId", this.config.userId);
            params.put("sdkVersion", getSDKVersion());
            params.put("appwallType", this.config.appWallType + "");

            PHttpClient.getWithParams(url, params, new ResponseCallback() {
                @Override

                public void onFailure(Call call, IOException ex) {
                    Log.d("PinAd", "onFailure: " + ex.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String resp = response.body().string();
                    Log.d("PinAd", "onResponse: " + resp);
                    JsonParser parser = new JsonParser();

                    try {
                        // The cast throws ClassCastException when the body is not a JSON object,
                        // and that falls to the RuntimeException handler below.
                        JsonObject jobject = (JsonObject) parser.parse(resp);
                        JsonObject meta = jobject.get("meta").getAsJsonObject();
                        int code = meta.get("code").getAsInt();
                        if (code == 200) {
                            JsonArray arr = jobject.get("data").getAsJsonArray();
                            PinAd.this.appWallCache = arr.toString();

                            Intent intent = new Intent(PinAd.context, AppWallWebViewActivity.class);
                            intent.putExtra("mainCacheDatas", PinAd.this.appWallCache);
                            intent.putExtra("url", PinAd.this.baseUrl + AppWallWebUIUrl);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            PinAd.context.startActivity(intent);

                        }
                    } catch (JsonIOException ex) {
                        ex.printStackTrace();
                    } catch (JsonSyntaxException ex) {
                        ex.printStackTrace();
                    } catch (RuntimeException ex) {
                        // Such as a body without a meta object; the other list calls catch these too.
                        ex.printStackTrace();
                    }

                }
            });
        } else {
            // Uses the cache without checking enabled-dependent fields again, because a cache only
            // exists after a successful fetch.
            Intent intent = new Intent(context, AppWallWebViewActivity.class);
            intent.putExtra("mainCacheDatas", PinAd.this.appWallCache);
            intent.putExtra("url", PinAd.this.baseUrl + AppWallWebUIUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Reports the start of a campaign described by a wall entry map. serviceType 0 posts to the
     * offer wall start endpoint and 1 to the app wall start endpoint. The appUrl and bundle
     * captured here are handed back through callback.onResult.
     */
    public void startCampaign(final Map<Object, Object> infoMap, final int serviceType, final RewardCallback callback) {
        if (enabled == false) {
            return;
        }
        if (this.config.deviceId == null) {
            return;
        }

        if (this.config.appKey == null) {
            return;
        }

        if (this.config.userId == null) {
            return;
        }
        final String appUrl = (String) infoMap.get("appUrl");
        final String bundle = (String) infoMap.get("appBundleId");
        final String campaignId = (String) infoMap.get("campaignId");

        String url = null;
        switch (serviceType) {
            case PinAdServiceType_OfferWall:
                url = this.baseUrl + ApiOfferWallStart;
                break;
            case PinAdServiceType_AppWall:
                url = this.baseUrl + ApiAppWallStart;
                break;
            default:
                break;
        }

        Map<String, String> params = new HashMap<>();
        params.put("appId", this.config.appKey);
        params.put("deviceId", this.config.deviceId);
        params.put("userId", this.config.userId);
        params.put("sdkVersion", getSDKVersion());

        params.put("campaignId", campaignId);

        // The reward must be a String or a Double. A String is sent as-is, any other non-null type
        // throws ClassCastException and null throws NullPointerException, so no request is made in
        // those cases.
        Object obj = infoMap.get("reward");
        if (obj instanceof String) {
            params.put("reward", (String) obj);
        } else {
            // Truncates toward zero: 12.7 becomes (int) 12.7 = 12 and is sent as "12".
            params.put("reward", (int) (double) ((Double) obj) + "");
        }

        PHttpClient.postWithParams(url, params, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                // Network failures are the only path to onError.
                if (callback != null) {
                    callback.onError();
                }
                Log.d("PinAd", "onFailure: " + ex.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.d("PinAd", "onResponse: " + resp);
                JsonParser parser = new JsonParser();
                try {
                    JsonObject jobject = (JsonObject) parser.parse(resp);
                    // A missing data object or result field throws and is swallowed by the empty
                    // catch, so the callback then gets neither onResult nor onError.
                    JsonObject data = (JsonObject) jobject.get("data").getAsJsonObject();
                    if (data != null) {
                        boolean result = data.get("result").getAsBoolean();
                        if (callback != null) {
                            callback.onResult(result, appUrl, bundle);
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
    }


    public void openLink(String link, String bundle, FragmentManager supportFragmentManager) {

        try {
            if (TextUtils.isEmpty(link)) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri
                        .parse("market://details?id=" + bundle));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent("android.intent.action.VIEW", Uri
                        .parse(link));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * True when the flag last written by updateState through PinAdPreferences says there were no
     * offers.
     */
    public boolean isEmpty() {
        boolean result = !PinAdPreferences.getInstance().hadData();
        return result;
    }


    /**
     * The flag is false for a null cache or the literal "[]". For example, "[]" stores false and
     * "[{\"campaignId\":\"7\"}]" stores true.
     */
    private void updateState() {
        if (this.offerWallCache != null && !this.offerWallCache.equals("[]")) {
            PinAdPreferences.getInstance().setHadData(true);
        } else {
            PinAdPreferences.getInstance().setHadData(false);
        }
    }

    /**
     * Pairs the offer wall page URL with the cached JSON, the same two values the offer wall
     * activity receives. The value is null before any offer list has loaded.
     */
    public KeyValuePair getOfferWallPage() {
        return new KeyValuePair(this.baseUrl + OfferWallWebUIUrl, this.offerWallCache);
    }

    /**
     * Tells the server a campaign is finished and, when the reply is code 200 with data true,
     * removes that campaign from the cached offer list.
     */
    private void finishOffer(final String campaignId) {
        if (!this.enabled) {
            return;
        }

        if (this.config.deviceId == null) {
            return;
        }

        if (this.config.appKey == null) {
            return;
        }

        if (this.config.userId == null) {
            return;
        }
        String url = this.baseUrl + ApiOfferWallFinish;

        Map<String, String> params = new HashMap<>();
        params.put("appId", this.config.appKey);
        params.put("deviceId", this.config.deviceId);
        params.put("userId", this.config.userId);
        params.put("sdkVersion", getSDKVersion());
        params.put("campaignId", campaignId);

        PHttpClient.postWithParams(url, params, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                Log.d("PinAd", "onFailure: " + ex.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.d("PinAd", "onResponse: " + resp);
                JsonParser parser = new JsonParser();
                try {
                    JsonObject jobject = (JsonObject) parser.parse(resp);
                    JsonObject meta = jobject.get("meta").getAsJsonObject();
                    int code = meta.get("code").getAsInt();
                    if (code == 200) {
                        boolean data = (boolean) jobject.get("data").getAsBoolean();
                        if (data) {
                            // drop the finished campaign from the cached offer list
                            ArrayList<Map<String, Object>> list = new ArrayList<>();
                            // The raw ArrayList class makes Gson build an ArrayList of
                            // LinkedTreeMap with numbers as Double. Gson returns null for a null
                            // cache, which the check below skips.
                            List<Map<String, Object>> result = PinAd.this.gson.fromJson(PinAd.this.offerWallCache, list.getClass());
                            if (result != null) {
                                for (Map<String, Object> map : result) {
                                    // Matches campaignId by equals on the stored value, so the
                                    // cached entry must hold it as a String for the removal to
                                    // happen.
                                    if (map.get("campaignId").equals(campaignId)) {
                                        result.remove(map);
                                        // Stopping right after the removal avoids the
                                        // ConcurrentModificationException that the for-each
                                        // iterator would throw if it continued over the modified
                                        // list. Only the first matching entry is removed.
                                        break;
                                    }
                                }
                                // The cache is rewritten even when no entry matched, and
                                // updateState then re-derives the has-data flag.
                                PinAd.this.offerWallCache = PinAd.this.gson.toJson(result);
                                updateState();
                            }
                        }

                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports an offer as finished once its app, named by appBundleId in the map, is installed. A
     * null map or an app that is not installed does nothing.
     */
    @Keep
    public void openAppWithData(Map<String, Object> dateMap) {
        if (dateMap != null) {
            String bundle = (String) dateMap.get("appBundleId");
            String campaignId = (String) dateMap.get("campaignId");
            boolean installed = DeviceInfo2.getInstance(context).isPackageInstalled(bundle);
            if (installed) {
                finishOffer(campaignId);
            }
        }
    }


    /**
     * Fixed SDK identity values.
     */
    @Keep
    public String getSDKName() {
        return "PinAd";
    }

    @Keep
    public String getSDKPlatform() {
        return "android";
    }

    /**
     * Sent as "sdkVersion" by every request in this class.
     */
    @Keep
    public String getSDKVersion() {
        return "1.0";
    }


    /**
     * Typed alternative to the offer wall cache. It fetches the offer list, turns each element
     * into an OfferItem with Gson, drops installed apps and passes the result to the listener. It
     * does not check enabled, sends no pageId or info and never touches offerWallCache. The
     * listener receives null on network failure, a non-200 code or a parse error.
     */
    public void loadOfferList(final OfferListener listener) {
        if (listener == null) {
            return;
        }
        if (this.config.deviceId == null) {
            return;
        }

        if (this.config.appKey == null) {
            return;
        }

        if (this.config.userId == null) {
            return;
        }

        final String url = this.baseUrl + ApiOfferWallList;

        Map<String, String> params = new HashMap<>();
        params.put("appId", this.config.appKey);
        params.put("deviceId", this.config.deviceId);
        params.put("platform", this.config.platform);
        params.put("userId", this.config.userId);
        params.put("sdkVersion", getSDKVersion());
        params.put("offerwallType", String.valueOf(this.config.offerWallType));

        PHttpClient.getWithParams(url, params, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                Log.d("PinAd", "onFailure: " + ex.toString());
                listener.onOffers(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.d("PinAd", "onResponse: " + resp);

                try {
                    JSONObject respObj = new JSONObject(resp);
                    Gson gson = new Gson();
                    JSONObject meta = respObj.getJSONObject("meta");
                    int code = meta.getInt("code");
                    if (code == 200) {
                        JSONArray array = respObj.getJSONArray("data");
                        List<OfferItem> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); ++i) {
                            JSONObject object = (JSONObject) array.get(i);
                            OfferItem item = gson.fromJson(object.toString(), OfferItem.class);
                            list.add(item);
                        }

                        // remove installed app.
                        List<OfferItem> items = DeviceInfo2.getInstance(PinAd.context).removeInstalledItems(list);

                        listener.onOffers(items);
                        // Returning here skips the fallback null notification below, so a
                        // successful reply is reported only once.
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                listener.onOffers(null);
            }
        });
    }

    /**
     * OfferItem version of startCampaign for the offer wall only. The reward is sent as
     * String.valueOf(item.reward), and parse errors are printed with no callback made.
     */
    public void startOffer(final OfferItem item, final RewardCallback callback) {
        if (enabled == false || item == null) {
            return;
        }
        if (this.config.deviceId == null) {
            return;
        }

        if (this.config.appKey == null) {
            return;
        }

        if (this.config.userId == null) {
            return;
        }

        final String appUrl = item.appUrl;
        final String bundle = item.appBundleId;
        final String campaignId = item.campaignId;

        String url = this.baseUrl + ApiOfferWallStart;

        Map<String, String> params = new HashMap<>();
        params.put("appId", this.config.appKey);
        params.put("deviceId", this.config.deviceId);
        params.put("userId", this.config.userId);
        params.put("sdkVersion", getSDKVersion());
        params.put("campaignId", campaignId);
        params.put("reward", String.valueOf(item.reward));

        PHttpClient.postWithParams(url, params, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                if (callback != null) {
                    callback.onError();
                }
                Log.d("PinAd", "onFailure: " + ex.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                Log.d("PinAd", "onResponse: " + resp);
                JsonParser parser = new JsonParser();
                try {
                    JsonObject jobject = (JsonObject) parser.parse(resp);
                    JsonObject data = (JsonObject) jobject.get("data").getAsJsonObject();
                    if (data != null) {
                        boolean result = data.get("result").getAsBoolean();
                        if (callback != null) {
                            callback.onResult(result, appUrl, bundle);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }


    /**
     * Values for setDevType.
     */
    @Keep
    public static final int PinAdDevTypeDebug = 0;

    @Keep
    public static final int PinAdDevTypeRelease = 1;


    /**
     * Values for startCampaign's serviceType: 0 picks the offer wall start endpoint and 1 the app
     * wall one.
     */
    private static final int PinAdServiceType_OfferWall = 0;
    private static final int PinAdServiceType_AppWall = 1;


    /**
     * Set once by getInstance and shared by every instance method to start activities and query
     * DeviceInfo2.
     */
    private static Context context = null;
    private static PinAd instance = null;
    private AppConfig config = null;
    private int devType;
    private boolean enabled = true;
    /**
     * Written from the connect response callbacks and read by isActivited.
     */
    private boolean activated = false;
    private String baseUrl = null;
    /**
     * JSON array text of offer maps, null until the first successful offer list reply. It is
     * rewritten by finishOffer and never reset to null afterwards.
     */
    private String offerWallCache = null;
    /**
     * Server data array text for the app wall. It is written only while null, so the first
     * successful list reply is kept for later showAppWall_WV calls.
     */
    private String appWallCache = null;
    private boolean libraryLoaded = false;


    /**
     * Receives pinadNotify calls from connect's response handling; null means those entries are
     * dropped.
     */
    private PinAdDelegate delegate = null;
    /**
     * Shared by the offer cache writers and finishOffer, so the cache is serialized and parsed
     * with the same settings.
     */
    private Gson gson = new Gson();

    // message 0 loads the offer wall list, message 1 the app wall list
    private Handler handler = new Handler(PinAd.context.getMainLooper()) {
        // Runs on the main looper of the stored context, so the list loads started by connect
        // begin on the main thread whatever thread delivered the connect reply.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    PinAd.this.loadOfferWall();
                    break;
                case 1:
                    PinAd.this.loadAppWall();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Endpoint paths appended to baseUrl by the request methods.
     */
    private static final String ApiConnect = "/api/v1/connect";
    private static final String ApiOfferWallList = "/api/v1/offerwall/list";
    private static final String ApiAppWallList = "/api/v1/appwall/list";
    private static final String ApiOfferWallStart = "/api/v1/offerwall/start";
    private static final String ApiAppWallStart = "/api/v1/appwall/start";
    private static final String ApiOfferWallFinish = "/api/v1/offerwall/finish";

    /**
     * Page paths appended to baseUrl and passed as the activities' "url" extra.
     */
    private static final String OfferWallWebUIUrl = "/offerwall_webview.html";
    private static final String AppWallWebUIUrl = "/appwall_webview.html";

    /**
     * Result of a start request: onError for network failure, and onResult with the server's
     * result plus the entry's appUrl and bundle, which match openLink's link and bundle
     * parameters.
     */
    public interface RewardCallback {
        void onError();

        void onResult(boolean result, String appUrl, String bundle);
    }

}
