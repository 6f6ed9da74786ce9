// Stand-in for the Parse SDK's analytics: app opens and custom events are kept in memory.
package com.parse;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseAnalytics {

    /** One tracked event: its name and dimensions. */
    public static class Event {
        public final String name;
        public final Map<String, String> dimensions;

        Event(String name, Map<String, String> dimensions) {
            this.name = name;
            this.dimensions = dimensions;
        }

        @Override
        public String toString() {
            return name + dimensions;
        }
    }

    private static final List<Event> sEvents = new ArrayList<Event>();

    public static synchronized void trackAppOpened(Intent intent) {
        sEvents.add(new Event("AppOpened", new HashMap<String, String>()));
    }

    public static synchronized void trackEvent(String name, Map<String, String> dimensions) {
        sEvents.add(new Event(name, dimensions == null ? new HashMap<String, String>() : new HashMap<String, String>(dimensions)));
    }

    public static synchronized List<Event> getTrackedEvents() {
        return new ArrayList<Event>(sEvents);
    }
}
