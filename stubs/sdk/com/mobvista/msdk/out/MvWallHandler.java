// Stand-in for the MobVista SDK's app wall handler: startWall opens the stand-in wall screen.
package com.mobvista.msdk.out;

import android.content.Context;
import android.content.Intent;

import com.mobvista.msdk.shell.MVActivity;

import java.util.HashMap;
import java.util.Map;

public class MvWallHandler {
    private final Map<String, Object> properties;
    private final Context context;

    public MvWallHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
        this.context = context;
    }

    public static Map<String, Object> getWallProperties(String unitId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("unit_id", unitId);
        return map;
    }

    public void startWall() {
        Intent intent = new Intent(context, MVActivity.class);
        Object unitId = properties.get("unit_id");
        intent.putExtra("unit_id", unitId == null ? null : unitId.toString());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
