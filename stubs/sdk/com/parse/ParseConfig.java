// Stand-in for the Parse SDK's ParseConfig: fetching copies the in-memory backend's values into the current config.
package com.parse;

import java.util.HashMap;
import java.util.Map;

public class ParseConfig {
    private static final Map<String, Object> sServerParams = new HashMap<String, Object>();
    private static ParseConfig sCurrentConfig = new ParseConfig(new HashMap<String, Object>());

    private final Map<String, Object> params;

    private ParseConfig(Map<String, Object> params) {
        this.params = params;
    }

    /** The in-memory backend's config value for a key, which the next fetch returns. */
    public static synchronized void setServerParam(String key, Object value) {
        sServerParams.put(key, value);
    }

    public static synchronized ParseConfig getCurrentConfig() {
        return sCurrentConfig;
    }

    public static void getInBackground(final ConfigCallback callback) {
        final ParseConfig config;
        synchronized (ParseConfig.class) {
            config = new ParseConfig(new HashMap<String, Object>(sServerParams));
            sCurrentConfig = config;
        }
        Parse.deliver(new Runnable() {
            @Override
            public void run() {
                callback.done(config, null);
            }
        });
    }

    public String getString(String key) {
        Object value = params.get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Object value = params.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String key) {
        Object value = params.get(key);
        return value instanceof Boolean ? (Boolean) value : false;
    }
}
