// Stand-in for the MobVista SDK's main object: init records the app id, preload answers through the
// preload_result_listener in its map (failing without a unit id). Nothing is sent.
package com.mobvista.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobvista.msdk.out.PreloadListener;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {

    public enum PLUGIN_LOAD_STATUS {
        INITIAL,
        LOADING,
        COMPLETED
    }

    private PLUGIN_LOAD_STATUS status = PLUGIN_LOAD_STATUS.INITIAL;
    private String appId;

    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> config, Context context) {
        appId = config.get("appId");
        status = PLUGIN_LOAD_STATUS.COMPLETED;
    }

    public void preload(Map<String, Object> params) {
        final Object listener = params.get("preload_result_listener");
        final Object unitId = params.get("unit_id");
        if (!(listener instanceof PreloadListener)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (status == PLUGIN_LOAD_STATUS.COMPLETED && unitId != null && unitId.toString().length() > 0) {
                    ((PreloadListener) listener).onPreloadSucceed();
                } else {
                    ((PreloadListener) listener).onPreloadFaild("No unit id or SDK not initialised");
                }
            }
        });
    }

    public PLUGIN_LOAD_STATUS getStatus() {
        return status;
    }

    public String getAppId() {
        return appId;
    }
}
