// Stand-in for the com.logging.core logger: LogPrinter.tag(t).debug(m) prints through the orhanobut Logger (Logger.t(t).d(m)), so its log level applies.
package com.logging.core;

import com.orhanobut.logger.Logger;

public final class LogPrinter {

    private final String tag;

    private LogPrinter(String tag) {
        this.tag = tag;
    }

    public static LogPrinter tag(String tag) {
        return new LogPrinter(tag);
    }

    public void debug(String message) {
        Logger.t(tag).d((Object) message);
    }
}
