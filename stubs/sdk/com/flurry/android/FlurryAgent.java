// Stand-in for the Flurry analytics agent: sessions and logged events are kept in memory, nothing is sent.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlurryAgent {

    /** One logged event: its name and parameters. */
    public static class Event {
        public final String name;
        public final Map<String, String> parameters;

        Event(String name, Map<String, String> parameters) {
            this.name = name;
            this.parameters = parameters;
        }

        @Override
        public String toString() {
            return name + parameters;
        }
    }

    private static final List<Event> sEvents = new ArrayList<Event>();
    private static int sOpenSessions = 0;

    public static synchronized void onStartSession(Context context) {
        sOpenSessions++;
    }

    public static synchronized void onEndSession(Context context) {
        if (sOpenSessions > 0) sOpenSessions--;
    }

    public static synchronized void logEvent(String eventId, Map<String, String> parameters) {
        sEvents.add(new Event(eventId, parameters == null ? new HashMap<String, String>() : new HashMap<String, String>(parameters)));
    }

    public static synchronized boolean isSessionActive() {
        return sOpenSessions > 0;
    }

    public static synchronized List<Event> getLoggedEvents() {
        return new ArrayList<Event>(sEvents);
    }
}
