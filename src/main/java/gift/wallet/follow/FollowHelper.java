/*
 * Routes follow requests from Lua to one Android activity per platform and carries each result
 * back to Lua. init must run first, because show, deliverGLLuaCallback and showFollowBonus all use
 * the stored host activity. show saves the Lua callback handle in a static field and starts the
 * matching activity. That activity later calls sendFollowResult, which packs the platform and
 * result into a map and posts it to the GL thread. There the map becomes a JSON string, is passed
 * to the Lua function, and the handle is released. Only one handle is held, so a second show
 * before the first result replaces it.
 */
package gift.wallet.follow;

import android.content.Intent;
import android.widget.Toast;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class FollowHelper {

    /**
     * Stays null until init runs; while it is null, deliverGLLuaCallback drops results without
     * reporting anything.
     */
    private static Cocos2dxActivity mActivity;
    private static int mCallback;

    public static void init(Cocos2dxActivity activity)
    {
        mActivity = activity;

    }

    public static void show(HashMap<String, String> shareInfos, int callback)
    {
        // The type is matched case-sensitively. An unknown type returns without starting anything,
        // but mCallback has already been overwritten by then.
        String followType = shareInfos.get("type");
        mCallback = callback;

        Intent intent = null;

        if (followType.equals("Facebook")){
            intent = new Intent(mActivity, FacebookFollowHelper.class);
        }
        else if (followType.equals("Twitter")){
            intent = new Intent(mActivity, TwitterFollowHelper.class);
        }
        else if (followType.equals("Instagram")){
            intent = new Intent(mActivity, InstagramFollowHelper.class);
        }
        else if (followType.equals("GooglePlus")){
            intent = new Intent(mActivity, GooglePlusFollowHelper.class);
        }
        else if (followType.equals("Reddit")){
            intent = new Intent(mActivity, RedditFollowHelper.class);
        }
        else{
            return;
        }
        mActivity.startActivity(intent);
    }

    public static void sendFollowResult(String platform, String result)
    {
        final HashMap<String, String> data = new HashMap<String, String>();
        data.put("result", result);
        data.put("platform", platform);
        // Uses the handle saved by the most recent show call, whichever platform that call was
        // for.
        deliverGLLuaCallback(data, mCallback);
    }

    public static void deliverLuaCallback(final HashMap<String, String> data, final int callback)
    {
        // A map such as result=complete, platform=Twitter becomes a flat JSON object with those
        // two string keys.
        JSONObject obj = new JSONObject(data);
        String json = obj.toString();
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, json);
        // The handle is released right after the call, so each handle should be delivered to only
        // once.
        Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
    }

    public static void deliverGLLuaCallback(final HashMap<String, String> data, final int callback)
    {
        if (mActivity != null)
        {
            // Lua runs on the GL thread, so delivery is posted there instead of running on the
            // calling UI thread.
            mActivity.runOnGLThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Exceptions thrown by the bridge are caught here and not reported further.
                    try{
                        deliverLuaCallback(data, callback);
                    }
                    catch (Exception e){

                    }

                }
            });
        }
    }

    public static void showFollowBonus(){
        // A Toast has to be created on the UI thread, which is why the call is posted with
        // runOnUiThread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity.getApplicationContext(), "Follow success! You've got 2 coins.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
