// Stand-in for the DebugLog printer library: tag(String).log(String) writes to android.util.Log.
package com.debuglog.printer;

import android.util.Log;

public class DebugLog {

    private final String tag;

    private DebugLog(String tag) {
        this.tag = tag;
    }

    public static DebugLog tag(String tag) {
        return new DebugLog(tag == null || tag.isEmpty() ? "DebugLog" : tag);
    }

    public void log(String message) {
        Log.d(tag, String.valueOf(message));
    }
}
