// Stand-in for the TrialPay SDK's event: firing it asks the listener whether to open and, if so,
// opens the (empty) offer flow and closes it. Without an initialised app or an event name it is
// unavailable.
package com.trialpay.android;

import android.os.Handler;
import android.os.Looper;

public class TrialpayEvent {
    private final String name;

    TrialpayEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void fire() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Trialpay.EventListener listener = Trialpay.listener;
                if (listener == null) {
                    return;
                }
                if (!Trialpay.initialized || name == null || name.length() == 0) {
                    listener.onUnavailable(TrialpayEvent.this);
                    return;
                }
                if (listener.shouldOpen(TrialpayEvent.this)) {
                    listener.onClosed(TrialpayEvent.this);
                }
            }
        });
    }
}
