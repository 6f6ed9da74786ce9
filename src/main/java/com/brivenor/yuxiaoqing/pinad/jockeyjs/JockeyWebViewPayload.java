/*
 * Data holder for one web page event, with its id, type, payload map and host.
 */
package com.brivenor.yuxiaoqing.pinad.jockeyjs;

import android.support.annotation.Keep;

import java.util.Map;

@Keep
public class JockeyWebViewPayload {
    public int id;
    public String type;
    public Map<Object, Object> payload;
    String host;

}
