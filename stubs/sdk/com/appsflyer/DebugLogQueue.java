// Stand-in for the AppsFlyer SDK's debug log queue: keeps the pushed lines in memory.
package com.appsflyer;

import java.util.ArrayList;
import java.util.List;

public class DebugLogQueue {
    private static final DebugLogQueue INSTANCE = new DebugLogQueue();
    private final List<String> mMessages = new ArrayList<String>();

    public static DebugLogQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void push(String message) {
        mMessages.add(message);
    }

    public synchronized List<String> getMessages() {
        return new ArrayList<String>(mMessages);
    }
}
