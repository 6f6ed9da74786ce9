/*
 * Bridges Lua script code in a Cocos2d-x activity to the Parse SDK and Flurry analytics through
 * static methods. init must run first, because it stores the activity, application context and
 * launch intent that initParseWithOptions and callback delivery rely on. Asynchronous Parse work
 * reports back to Lua as a JSON object of string pairs, usually "result" and "error".
 * deliverGLLuaCallback posts that object to the GL thread and hands it to a Lua function
 * reference, which is then released. The logged-in user is cached in the static currentUser, which
 * the sign-up and login paths, the user-info accessors and saveCurrentUser all share.
 */
package com.prilanor.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.parse.ConfigCallback;
import com.parse.FindCallback;
import com.parse.LogInCallback;
import com.parse.Parse;
import com.parse.ParseAnalytics;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;

import gift.wallet.parse.Build;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class ParseTransferLayer {

    private static Context sAppContext;
    private static Intent sAppIntent;
    /**
     * Needed to post Lua callbacks onto the GL thread; it must be set by init before any callback
     * is delivered.
     */
    private static Cocos2dxActivity mActivity = null;
    /**
     * Boxed flag that stays null until init sets it to false; initParseWithOptions unboxes it, so
     * init has to be called before it.
     */
    private static Boolean sParseInited;//是否已经初始化Parse

    /**
     * Resetting the flag here means a later init call lets initParseWithOptions initialize Parse
     * again.
     */
    public static void init(Cocos2dxActivity act) {
        sParseInited = false;
        mActivity = act;
        sAppContext = act.getApplicationContext();
        sAppIntent = act.getIntent();
    }

    /**
     * Asks Lua to start Parse setup by calling the global InitParseInAndroid with an empty JSON
     * object, "{}".
     */
    public static void entrustLuaCallInitParse() {
        HashMap<String, String> data = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject(data); //map to  JSON
        String jsonStr = jsonObject.toString(); //json String
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("InitParseInAndroid", jsonStr);
    }

    /**
     * Runs at most once per init. It initializes Parse, saves the installation, then fetches the
     * config, and only after that sends deviceToken and installationId to the Lua callback. The
     * callback is delivered only when the installation save succeeds.
     */
    public static void initParseWithOptions(String applicationId, String clientKey, final int callback) {
        if (!sParseInited) {
            // Parse.initialize has to come before trackAppOpened and getCurrentInstallation, which
            // use the initialized SDK.
            Parse.initialize(sAppContext, applicationId, clientKey);
            ParseAnalytics.trackAppOpened(sAppIntent);
            ParseInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null) {
                        try {
                            Log.d("ParseInstallation", "setDefaultPushCallback success.");
                            // The fetch outcome is only logged; the callback below fires whether
                            // the fetch succeeded or Parse fell back to the cached config.
                            ParseConfig.getInBackground(new ConfigCallback() {
                                @Override
                                public void done(ParseConfig config, ParseException e) {
                                    if (e == null) {
                                        Log.e("TAG", "Yay! Config was fetched from the server.");
                                    } else {
                                        Log.e("TAG", "Failed to fetch. Using Cached Config.");
                                    }
                                    HashMap<String, String> data = new HashMap<String, String>();
                                    data.put("deviceToken", ParseInstallation.getCurrentInstallation().getString("deviceToken"));
                                    data.put("installationId", ParseInstallation.getCurrentInstallation().getInstallationId());
                                    ParseTransferLayer.deliverGLLuaCallback(data, callback);
                                }
                            });
                        } catch (Exception ex) {
                            Log.e("ParseInstallation", ex.getLocalizedMessage());
                        }
                    }
                }
            });
            // Picks up a user persisted by an earlier session, so alreadyLogin can return true
            // right after initialization without any login call.
            currentUser = ParseUser.getCurrentUser();
            // Set while the installation save is still in flight, so a second call returns at once
            // instead of starting a second save.
            sParseInited = true;
        }
    }

    /**
     * Refreshes the config in the background. The getters below read ParseConfig.getCurrentConfig,
     * so they see new values only after this fetch completes.
     */
    public static void fetchParseConfig(String callback) {
        Log.e("TAG", "Getting the latest config...");
        ParseConfig.getInBackground(new ConfigCallback() {
            @Override
            public void done(ParseConfig config, ParseException e) {
                if (e == null) {
                    Log.e("TAG", "Yay! Config was fetched from the server.");
                } else {
                    Log.e("TAG", "Failed to fetch. Using Cached Config.");
                }
            }
        });
    }

    /**
     * Reads the locally held current config with no network call; the two getters below work the
     * same way.
     */
    public static String getStringConfig(String key) {
        ParseConfig config = ParseConfig.getCurrentConfig();
        String result = config.getString(key);
        return result;
    }

    public static int getNumberConfig(String key) {
        ParseConfig config = ParseConfig.getCurrentConfig();
        int result = config.getInt(key);
        return result;
    }

    public static boolean getBooleanConfig(String key) {
        ParseConfig config = ParseConfig.getCurrentConfig();
        boolean result = config.getBoolean(key);
        return result;
    }

    /**
     * Unlike the init path, this turns a null token into an empty string. It reports through the
     * fixed Lua global PFPushRegisterInfoDidReceive rather than a callback reference, so nothing
     * is released.
     */
    public static void pFPushRegisterInfoDidReceive() {
        String installationId = ParseInstallation.getCurrentInstallation().getInstallationId();
        String deviceToken = ParseInstallation.getCurrentInstallation().getString("deviceToken");
        Log.e("ParseTransferLayer", installationId + " deviceToken " + deviceToken);
        HashMap<String, String> data = new HashMap<String, String>();
        if (deviceToken == null) {
            deviceToken = "";
        }
        data.put("deviceToken", deviceToken);
        data.put("installationId", installationId);
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("PFPushRegisterInfoDidReceive", new JSONObject(data).toString());
    }

    /**
     * Copies dimensions into a fresh map and sends the same event to both Parse Analytics and
     * Flurry.
     */
    public static void trackEventInBackground(String event, HashMap<String, String> dimensions) {
        Map<String, String> map = new HashMap<String, String>(dimensions);
        ParseAnalytics.trackEvent(event, map);
        FlurryAgent.logEvent(event, map);
    }

    public static void trackEventInBackground(String event, HashMap<String, String> dimensions, SaveCallback callback) {
        Map<String, String> map = new HashMap<String, String>(dimensions);
        ParseAnalytics.trackEvent(event, map);
        FlurryAgent.logEvent(event, map);
    }

    /**
     * Shared logged-in user, null until a persisted session or a login path sets it. getUserId,
     * setUserInfo and saveCurrentUser dereference it directly, so they require a login first.
     */
    static ParseUser currentUser;

    /**
     * Takes username, email and password from the map and copies every other entry onto the user
     * as an extra field. For example, {username:a, email:b, password:c, nick:d} signs up user a
     * and stores nick=d as a custom column.
     */
    public static void signUp(final HashMap<String, String> signUpInfos, final int callback) {
        String username = signUpInfos.get("username");
        String email = signUpInfos.get("email");
        String password = signUpInfos.get("password");
        ParseUser user = new ParseUser();
        user.setUsername(username);
        user.setPassword(password);
        user.setEmail(email);
        // These removals change the caller's map, so the three credential keys are gone from it
        // after the call.
        signUpInfos.remove("username");
        signUpInfos.remove("email");
        signUpInfos.remove("password");
        for (String key : signUpInfos.keySet()) {
            user.put(key, signUpInfos.get(key));
        }
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(ParseException e) {
                String result = "false";
                String error = "";
                if (e == null) {
                    result = "true";
                    // After a successful sign-up, Parse's current user is the new account, and it
                    // is cached for the other accessors.
                    currentUser = ParseUser.getCurrentUser();
                } else {
                    error = e.getLocalizedMessage();
                }
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("result", result);
                data.put("error", error);
                ParseTransferLayer.deliverGLLuaCallback(data, callback);
            }
        });
    }

    /**
     * Success is judged by a non-null user; otherwise the exception's message becomes the "error"
     * value.
     */
    public static void signIn(String username, String password, final int callback) {
        ParseUser.logInInBackground(username, password, new LogInCallback() {
            @Override
            public void done(ParseUser user, ParseException e) {
                String result = "false";
                String error = "";
                if (user != null) {
                    result = "true";
                    currentUser = ParseUser.getCurrentUser();
                } else {
                    error = e.getLocalizedMessage();
                }
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("result", result);
                data.put("error", error);
                ParseTransferLayer.deliverGLLuaCallback(data, callback);
            }
        });
    }

    /**
     * Queries users whose fields equal every map entry, with all conditions combined. With no
     * match it logs in anonymously, copies the map onto that user and saves it. Otherwise it takes
     * the first match as currentUser and reports success. An empty map adds no conditions, so any
     * readable user can match.
     */
    public static void ALogin(final HashMap<String, String> signUpInfos, final int callback) {
        ParseQuery<ParseUser> query = ParseUser.getQuery();
        for (String key : signUpInfos.keySet()) {
            query.whereEqualTo(key, signUpInfos.get(key));
        }
        query.findInBackground(new FindCallback<ParseUser>() {
            public void done(List<ParseUser> objects, ParseException e) {
                if (e == null) {
                    // No existing user matched, so a new anonymous account is created to carry
                    // these fields.
                    if (objects.size() == 0) {
                        ParseAnonymousUtils.logIn(new LogInCallback() {
                            @Override
                            public void done(ParseUser user, ParseException e) {
                                if (e == null) {
                                    currentUser = user;
                                    Log.d("Wallet", "Anonymous user logged in.");
                                    for (String key : signUpInfos.keySet()) {
                                        currentUser.put(key, signUpInfos.get(key));
                                    }
                                    // The result is delivered from saveCurrentUser, so Lua hears
                                    // of success only after the copied fields are stored.
                                    ParseTransferLayer.saveCurrentUser(callback);
                                } else {
                                    Log.d("Wallet", "Anonymous login failed.");
                                    HashMap<String, String> data = new HashMap<String, String>();
                                    data.put("result", "false");
                                    data.put("error", e.getLocalizedMessage());
                                    ParseTransferLayer.deliverGLLuaCallback(data, callback);
                                }
                            }
                        });
                    } else {
                        // Only currentUser is reassigned here; no Parse login call is made in this
                        // branch.
                        currentUser = objects.get(0);
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("result", "true");
                        data.put("error", "");
                        ParseTransferLayer.deliverGLLuaCallback(data, callback);
                    }
                } else {
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("result", "false");
                    data.put("error", e.getLocalizedMessage());
                    ParseTransferLayer.deliverGLLuaCallback(data, callback);
                }
            }
        });
    }

    /**
     * True once a persisted session or any login path has set currentUser.
     */
    public static boolean alreadyLogin() {
        return currentUser != null;
    }

    public static String getUserId() {
        // A user that has not been saved yet has no object id, and this method returns "" in that
        // case.
        String value = currentUser.getObjectId();
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * Returns "" both when no user is logged in and when the field is absent, so Lua never
     * receives null.
     */
    public static String getStringUserInfo(String name) {
        String value = "";
        if (currentUser == null) {
            value = "";
        } else {
            value = currentUser.getString(name);
            if(value == null){
                value = "";
            }
        }
        return value;
    }

    /**
     * Puts every entry onto currentUser and saves it in the background. The outcome is only
     * logged; no Lua callback is made.
     */
    public static void setUserInfo(final HashMap<String, String> userInfos) {
        for (String key : userInfos.keySet()) {
            String value = userInfos.get(key);
            currentUser.put(key, value);
        }
        currentUser.saveInBackground(
                new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e != null) {
                            Log.e("ParseTransferLayer", "Save current user backgoud FAILED. " + e.toString());
                        } else {
                            Log.d("ParseTransferLayer", "Save current user backgoud SUCC.");
                        }
                    }
                }
        );
    }

    /**
     * Copies only the userId, fingerPrint and product keys into a new Build record and ignores
     * other keys. The background save's outcome is only logged.
     */
    public static void addBuildData(final HashMap<String, String> buildInfo) {
        Build build = new Build();
        for (String key : buildInfo.keySet()) {
            String value = buildInfo.get(key);
            if (key.equals("userId"))
                build.setUserId(value);
            else if (key.equals("fingerPrint"))
                build.setFingerPrint(value);
            else if (key.equals("product"))
                build.setProduct(value);
        }
        build.saveInBackground(
                new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e != null) {
                            Log.e("ParseTransferLayer", "Save build backgoud FAILED. " + e.toString());
                        } else {
                            Log.d("ParseTransferLayer", "Save build backgoud SUCC.");
                        }
                    }
                }
        );
    }

    /**
     * Reports result "true" with an empty error unless the save fails, in which case it reports
     * "false" and the exception message.
     */
    public static void saveCurrentUser(final int callback) {
        currentUser.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                String result = "true";
                String error = "";
                if (e != null) {
                    result = "false";
                    error = e.getLocalizedMessage();
                }
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("result", result);
                data.put("error", error);
                ParseTransferLayer.deliverGLLuaCallback(data, callback);
            }
        });
    }

    /**
     * Releases the Lua function reference right after calling it, so each callback id takes
     * exactly one delivery.
     */
    public static void deliverLuaCallback(HashMap<String, String> data, int callback) {
        JSONObject obj = new JSONObject(data);
        String r = obj.toString();
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, r);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
    }

    /**
     * Moves to the Cocos2d-x GL thread before calling into Lua. Every Parse completion handler
     * above reports through here.
     */
    public static void deliverGLLuaCallback(final HashMap<String, String> data, final int callback) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                deliverLuaCallback(data, callback);
            }
        });
    }

}
