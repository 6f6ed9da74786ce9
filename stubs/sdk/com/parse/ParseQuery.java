// Stand-in for the Parse SDK's ParseQuery: equality constraints over the in-memory store.
package com.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseQuery<T extends ParseObject> {
    private final String className;
    private final Map<String, Object> equalTo = new HashMap<String, Object>();

    public ParseQuery(String className) {
        this.className = className;
    }

    public ParseQuery<T> whereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public void findInBackground(final FindCallback<T> callback) {
        final List<T> result = new ArrayList<T>();
        for (ParseObject object : ParseObject.find(className, equalTo)) {
            result.add((T) object);
        }
        Parse.deliver(new Runnable() {
            @Override
            public void run() {
                callback.done(result, null);
            }
        });
    }
}
