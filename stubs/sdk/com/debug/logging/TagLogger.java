// Stand-in for the debug-logging library's tag logger: TagLogger.tag(tag).debug(obj), passed on to the served orhanobut Logger.t(tag).d(obj).
package com.debug.logging;

import com.orhanobut.logger.Logger;

public class TagLogger {

    private final String tag;

    private TagLogger(String tag) {
        this.tag = tag;
    }

    public static TagLogger tag(String tag) {
        return new TagLogger(tag);
    }

    public void debug(Object object) {
        Logger.t(tag).d(object);
    }
}
