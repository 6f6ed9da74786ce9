// Stand-in for the Parse SDK's ParseObject: fields in a map, saved objects kept in an in-memory store by class name.
package com.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ParseObject {
    private static final Map<String, List<ParseObject>> sStore = new HashMap<String, List<ParseObject>>();

    private final String className;
    final Map<String, Object> data = new HashMap<String, Object>();
    private String objectId;

    protected ParseObject() {
        ParseClassName name = getClass().getAnnotation(ParseClassName.class);
        if (name == null) {
            throw new IllegalArgumentException("No ParseClassName annotation on " + getClass());
        }
        this.className = name.value();
    }

    public ParseObject(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public String getObjectId() {
        return objectId;
    }

    public void put(String key, Object value) {
        synchronized (sStore) {
            data.put(key, value);
        }
    }

    public Object get(String key) {
        synchronized (sStore) {
            return data.get(key);
        }
    }

    public String getString(String key) {
        Object value = get(key);
        return value instanceof String ? (String) value : null;
    }

    public void saveInBackground(final SaveCallback callback) {
        final ParseException error = save();
        if (callback != null) {
            Parse.deliver(new Runnable() {
                @Override
                public void run() {
                    callback.done(error);
                }
            });
        }
    }

    /** Stores the object (a new one gets its objectId); returns the backend's error, or null. */
    ParseException save() {
        synchronized (sStore) {
            if (objectId == null) {
                objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
                List<ParseObject> objects = sStore.get(className);
                if (objects == null) {
                    objects = new ArrayList<ParseObject>();
                    sStore.put(className, objects);
                }
                objects.add(this);
            }
            return null;
        }
    }

    /** The saved objects of a class whose fields equal every given value. */
    static List<ParseObject> find(String className, Map<String, Object> equalTo) {
        List<ParseObject> result = new ArrayList<ParseObject>();
        synchronized (sStore) {
            List<ParseObject> objects = sStore.get(className);
            if (objects == null) return result;
            for (ParseObject object : objects) {
                boolean matches = true;
                for (Map.Entry<String, Object> entry : equalTo.entrySet()) {
                    Object value = object.data.get(entry.getKey());
                    if (value == null ? entry.getValue() != null : !value.equals(entry.getValue())) {
                        matches = false;
                        break;
                    }
                }
                if (matches) result.add(object);
            }
        }
        return result;
    }

    /** Every saved object of a class, for a run or test to read what the app stored. */
    public static List<ParseObject> getSavedObjects(String className) {
        return find(className, new HashMap<String, Object>());
    }
}
